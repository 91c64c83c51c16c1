/*
 * Maps lifecycle begin and end to pausing and resuming Localytics data uploading. Uploads stay
 * paused until end() is called.
 */
package app.analytics2

import app.analytics.Lifecycle
import com.localytics.androidx.Localytics
import com.minonia.android.util.Logger

class LifecycleSessionHandler(private val log: Logger) : Lifecycle {

    override fun begin() {
        log.debug(TAG, "onShouldPause()")
        Localytics.pauseDataUploading(true)
    }

    override fun end() {
        log.debug(TAG, "onShouldResume()")
        Localytics.pauseDataUploading(false)
    }

    private companion object {
        /**
         * Resolves to the companion's binary name,
         * app.analytics2.LifecycleSessionHandler$Companion.
         */
        private val TAG = Companion::class.java.name
    }
}
