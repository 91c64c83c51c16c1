/*
 * Adapts the what's-new panel to the AppFeature contract: enabled state comes from the panel
 * settings, support is reported as false, and launching starts WhatsNewActivity through an
 * explicit intent.
 */
package app.di.converter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minonia.android.whatsnew.WhatsNewActivity
import feature.AppFeature
import intents.IntentFactory
import app.whatsnew.WhatsNewPanelSettings

class WhatsNewLauncher(
    private val whatsNewConfig: WhatsNewPanelSettings,
    private val intentFactory: IntentFactory
) : AppFeature {
    override fun isEnabled() = whatsNewConfig.isWhatsNewPanelEnabled

    override fun isSupported() = false

    override fun createIntent(context: Context) = intentFactory.let {
        Intent(context, WhatsNewActivity::class.java)
    }

    override fun launch(activity: Activity, requestCode: Int) {
        // requestCode plays no part here, because the activity is started with startActivity.
        activity.startActivity(createIntent(activity))
    }
}
