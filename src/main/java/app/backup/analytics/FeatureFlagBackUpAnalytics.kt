/*
 * Mirrors the how-to-back-up setting into an analytics user property, but only while the
 * "sendHowToBackUpProfile" feature flag is on.
 */
package app.backup.analytics

import app.analytics.AnalyticsTracker
import app.backup4.HowToBackUpObserver
import app.featureflags.FeatureFlagStore
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

class FeatureFlagBackUpAnalytics(
    private val analyticsService: AnalyticsTracker,
    private val featureFlag: FeatureFlagStore
) : HowToBackUpObserver {
    override fun onSettingChanged(setting: HowToBackUpSetting) {
        if (featureFlag.getFlag("sendHowToBackUpProfile")) {
            val backUp = "How To Back Up"
            val cloud = "Mobile"
            val wifi = "Wi-Fi"
            // WIFI sets "Wi-Fi" and WIFI_AND_MOBILE sets "Wi-Fi and Mobile"; any other setting
            // leaves the property as it was.
            if (setting == HowToBackUpSetting.WIFI) {
                analyticsService.setUserProperty(backUp, wifi)
            } else if(setting == HowToBackUpSetting.WIFI_AND_MOBILE) {
                analyticsService.setUserProperty(backUp, "$wifi and $cloud")
            }
        }
    }
}
