/*
 * Reports backup analytics through two trackers. Each how-to-back-up setting change goes to the
 * settings tracker as a labelled value, and status-icon taps go to the event tracker.
 */
package app.backup.analytics

import app.analytics.AnalyticsTracker
import app.analytics4.SettingsTracker
import app.backup4.HowToBackUpObserver
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting
import com.minonia.syncdrive.btcloud.R

class BackUpAnalytics(
    private val analyticsSettings: SettingsTracker,
    private val analyticsService: AnalyticsTracker
) : HowToBackUpObserver {
    override fun onSettingChanged(setting: HowToBackUpSetting) {
        val key = "How To Back Up"
        val vWifi = "Wi-Fi"
        val vWifiCloud = "Wi-Fi and Mobile"
        // Only WIFI maps to "Wi-Fi"; every other setting value is reported as "Wi-Fi and Mobile".
        when(setting) {
            HowToBackUpSetting.WIFI -> analyticsSettings.trackSettingChange(key, vWifi)
            else -> analyticsSettings.trackSettingChange(key, vWifiCloud)
        }
    }

    /** A tap on the home screen's backup status icon, with the status shown, pending content and the user's backup flag. */
    fun trackStatusIconClick(globalBackupStatus: Int, pendingContent: Boolean, backUpUserFlag: Boolean) {
        // Each value is sent through toString, so a status of 2 with no pending content and backup
        // on becomes "2", "false" and "true".
        analyticsService.trackEvent(R.string.event_backup_status_icon_click, mapOf(
            "Backup Status" to globalBackupStatus.toString(),
            "Pending Content" to pendingContent.toString(),
            "Backup On" to backUpUserFlag.toString()))
    }
}
