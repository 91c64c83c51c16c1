/*
 * Callback through which the notifier delivers a freshly read backup setting.
 */
package app.backup4

import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

interface HowToBackUpObserver {
    fun onSettingChanged(setting: HowToBackUpSetting)
}
