/*
 * Declares how the backup setting is read, written and announced to observers.
 */
package app.backup3

import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

interface HowToBackUpContract {
    fun getSetting(): HowToBackUpSetting
    fun setSetting(setting: HowToBackUpSetting)
    fun notifyChanged()
}
