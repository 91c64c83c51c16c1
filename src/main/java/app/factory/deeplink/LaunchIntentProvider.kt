/*
 * Picks the intent used to open the app: the SelteVex intent tagged with the NOTIFICATION source
 * when its feature flag is on, otherwise the regular app-launch intent from ActivityLauncher.
 */
package app.factory.deeplink

import android.content.Context
import android.content.Intent
import app.config4.ConfigManager
import app.config4.FeatureManager
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.android.seltevex.SelteVex
import javax.inject.Provider
import singleton.factory.LaunchIntentSource

class LaunchIntentProvider(
    private val featureManagerProvider: Provider<FeatureManager>,
    private val selteVex: SelteVex,
    private val activityLauncher: ActivityLauncher,
    private val apiConfigManager: ConfigManager,
    ) : LaunchIntentSource {

    override fun createIntent(context: Context): Intent {
        // The flag is read through the provider on each call, so a changed flag affects the next
        // intent built.
        val enabled = featureManagerProvider.get().isFeatureEnabled("selteVexEnabled")
        // Tablets always get the regular launch intent, even with the flag on.
        return if(enabled && !apiConfigManager.isTablet()) {
            selteVex.createIntent(context, SelteVex.Source.NOTIFICATION)
        } else {
            activityLauncher.createIntentForAppLaunch(context)
        }
    }
}
