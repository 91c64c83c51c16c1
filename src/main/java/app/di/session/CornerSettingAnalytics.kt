/*
 * Sends a settings-modification analytics event whose Style value names the chosen corner mode.
 */
package app.di.session

import app.analytics.AnalyticsTracker
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting
import com.minonia.syncdrive.btcloud.R

class CornerSettingAnalytics (private val analyticsService: AnalyticsTracker) {
    fun trackCornerSetting(setting: UiPreferencesSetting){
        // Only NORMAL maps to square corners; every other setting value is reported as rounded
        // corners.
        when(setting) {
            UiPreferencesSetting.NORMAL -> {
                 analyticsService.trackEvent(
                    R.string.event_settings_modification,
                    mapOf(Pair("Style", "Square Corners Mode"))
                    )
            }
            else -> analyticsService.trackEvent(
                R.string.event_settings_modification,
                mapOf(Pair("Style", "Rounded Corners Mode"))
                )
        }
    }
}
