/*
 * Delegates the setting property to a preference store and change announcements to a notifier.
 * Writing the setting does not notify anyone, so callers must call notifyChanged after a write if
 * observers should react.
 */
package app.connect

import app.settings.uipreferences.UiPreferencesSettingNotifier
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting

class UiPreferencesControllerImpl(
    private val settingHelper: UiPreferencesStore,
    private val uiPreferencesSettingPublisher: UiPreferencesSettingNotifier
) : UiPreferencesController {

    override fun notifyChanged() {
        uiPreferencesSettingPublisher.notifyObservers()
    }

    /**
     * This property has no backing field, so each read goes to the store again and each write is
     * persisted at once.
     */
    override var setting: UiPreferencesSetting
        get() = settingHelper.readSetting()
        set(value) = settingHelper.writeSetting(value)

}
