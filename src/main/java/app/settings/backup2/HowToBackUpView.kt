/*
 * Contract for the backup network setting screen: it shows a setting, and its Listener hears
 * readiness and user picks.
 */
package app.settings.backup2

import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

interface HowToBackUpView {

    interface Listener {
        fun onViewReady()
        fun onSettingSelected(setting: HowToBackUpSetting)
    }

    fun setSetting(setting: HowToBackUpSetting)
}
