package app.backup.analytics

import app.analytics4.SettingsTracker
import app.backup4.HowToBackUpObserver
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

class BackUpAnalytics(
    private val analyticsSettings: SettingsTracker
) : HowToBackUpObserver {
    /**
     * Any setting other than WIFI is tracked as "Wi-Fi and Mobile", so new setting values land in
     * that bucket.
     */
    override fun onSettingChanged(setting: HowToBackUpSetting) {
        val key = "How To Back Up"
        val vWifi = "Wi-Fi"
        val vWifiCloud = "Wi-Fi and Mobile"
        when(setting) {
            HowToBackUpSetting.WIFI -> analyticsSettings.trackSettingChange(key, vWifi)
            else -> analyticsSettings.trackSettingChange(key, vWifiCloud)
        }
    }
}
