package app.di.singleton

import android.app.Activity
import android.content.Context
import android.content.Intent
import feature.AppFeature

/**
 * No-op implementation of [AppFeature]: the feature is neither supported nor enabled,
 * only empty intents are created and activity validation does nothing.
 */
class NoOpShareHandler : AppFeature {
    /**
     * Reports the feature as unsupported, and isEnabled is always false.
     */
    override fun isSupported(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean =
        false

    /**
     * Always returns a new, empty intent.
     */
    override fun createIntent(context: Context): Intent {
        return Intent()
    }

    /**
     * Does nothing, so any activity and request code are accepted.
     */
    override fun launch(activity: Activity, requestCode: Int) {}
}
