package app.touch

import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting

/**
 *  View of User Corner Configuration
 *
 */
interface UiPreferencesView {

    /**
     * Update radio button according to internal settings
     */
    fun updateSetting(setting: UiPreferencesSetting)

    /**
     * Receives user choices and notice that the view can accept updateSetting.
     */
    interface Listener {
        fun onSettingSelected(uiPreferencesSetting: UiPreferencesSetting)

        fun onViewReady()
    }
}
