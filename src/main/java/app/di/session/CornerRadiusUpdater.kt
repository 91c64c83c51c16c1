/*
 * Listens for UI preference changes and updates the global SeekBarSettings. Every change resets
 * the percentage from the default thumbnail radius dimension. The setting is enabled only when the
 * roundedCornersEnabled feature flag is on and the chosen setting is ROUNDED.
 */
package app.di.session

import android.content.Context
import app.config4.FeatureManager
import app.settings.uipreferences.UiPreferencesSettingListener
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider
import fonts.SeekBarSettings

class CornerRadiusUpdater(private val context: Context, private val featureManagerProvider: Provider<FeatureManager>):
    UiPreferencesSettingListener {
    override fun onSettingChanged(setting: UiPreferencesSetting) {
        SeekBarSettings.setPercentage(context.resources.getDimension(R.dimen.default_thumbnail_round_radius))
        SeekBarSettings.setEnabled(featureManagerProvider.get().isFeatureEnabled("roundedCornersEnabled")
                && setting == UiPreferencesSetting.ROUNDED)
    }
}
