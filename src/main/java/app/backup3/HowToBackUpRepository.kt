/*
 * Fulfils the backup-setting contract by passing reads and writes to the settings helper and
 * change announcements to the notifier.
 */
package app.backup3

import app.backup4.HowToBackUpNotifier
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

class HowToBackUpRepository(
    private val settingHelper: HowToBackUpSettingHelper,
    private val howToBackUpSettingPublisher: HowToBackUpNotifier
) : HowToBackUpContract {
    override fun notifyChanged() {
        howToBackUpSettingPublisher.notifyObservers()
    }

    override fun getSetting(): HowToBackUpSetting {
        return settingHelper.readSetting()
    }

    /**
     * Writing alone does not notify observers, so call notifyChanged afterwards when they must see
     * the change.
     */
    override fun setSetting(setting: HowToBackUpSetting) {
        settingHelper.writeSetting(setting)
    }
}
