/*
 * Persists the thumbnail display setting as an integer under one general preference key, where 1
 * means rounded and anything else means normal. When nothing is stored yet, an app boolean
 * resource chooses the default, so reads and writes must use the same key and encoding.
 */
package app.connect

import android.content.Context
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting
import com.minonia.syncdrive.btcloud.R

class UiPreferencesStore(
    private val context: Context,
    private val preferenceManager: PreferenceManager2
) {

    fun readSetting(): UiPreferencesSetting {
        // The default is used only when the key is absent, so the resource stops mattering once
        // any value has been written.
        val defThumbnail = if (context.resources.getBoolean(
                R.bool.default_thumbnail_round_enabled)) 1 else 0
        val option = preferenceManager.getGeneralPreferences()
            .getInt("ui_thumbnail_type", defThumbnail)
        // Only an exact 1 maps to ROUNDED, so a stored 2 or -1 reads back as NORMAL.
        return if (option == 1) UiPreferencesSetting.ROUNDED else UiPreferencesSetting.NORMAL
    }
    fun writeSetting(setting: UiPreferencesSetting) {
        // Every setting other than ROUNDED is written as 0, which matches how readSetting decodes
        // it.
        val option = when (setting) {
            UiPreferencesSetting.ROUNDED -> 1
            else -> 0
        }
        // apply() commits the edit in the background and returns without waiting, so a failed
        // write is not reported here.
        preferenceManager.getGeneralPreferences()
            .edit()
            .putInt("ui_thumbnail_type", option)
            .apply()
    }

}
