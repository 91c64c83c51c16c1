/*
 * Declares how callers read and replace the thumbnail display setting and announce that it
 * changed.
 */
package app.connect

import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting

interface UiPreferencesController {
    fun notifyChanged()

    var setting: UiPreferencesSetting

}
