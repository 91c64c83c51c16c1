/*
 * Callback that receives the current UI-preferences setting each time observers are notified.
 */
package app.settings.uipreferences

import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting

interface UiPreferencesSettingListener  {
    fun onSettingChanged(setting: UiPreferencesSetting)
}
