/*
 * Opens the DradaVo screen from a given activity. Each launch logs a debug line, sends analytics
 * and then starts the screen through the intent factory.
 */
package app.di.settings

import android.app.Activity
import app.analytics.AnalyticsTracker
import intents.IntentFactory
import com.minonia.android.dradavo.ui.DradaVoActivity
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

class DradaVoLauncher(
        private val intentFactory: IntentFactory,
        private val log: Logger,
        private val analyticsService: AnalyticsTracker
) {

    /**
     * Analytics calls run before startActivity, so they are sent even if the new screen fails to
     * open.
     */
    fun launch(activity: Activity) {
        log.debug(TAG, "Launching Space Saver")
        analyticsService.trackValue(
                7,
                "True"
        )
        analyticsService.setSampleRate(R.string.screen_space_saver_overview)
        analyticsService.trackEvent(R.string.event_space_saver_overview,
                emptyMap())
        activity.startActivity(
                intentFactory.getIntent(
                        activity,
                        DradaVoActivity::class.java
                )
        )
    }

    companion object {
        /**
         * The tag is the class's simple name, so renaming the class changes the log tag.
         */
        private val TAG: String = DradaVoLauncher::class.java.simpleName
    }
}
