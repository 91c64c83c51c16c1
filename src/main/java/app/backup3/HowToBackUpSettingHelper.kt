/*
 * Stores the backup choice as an integer under the settings name is.wifi.on, reading and writing
 * it through SettingsContract.
 */
package app.backup3

import android.content.ContentValues
import android.content.Context
import app.settings3.SettingsContract
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

class HowToBackUpSettingHelper(private val context: Context) {

    // A stored value of 1 means backing up over Wi-Fi only
    fun readSetting() = with(SettingsContract.getValue("is.wifi.on", context)) {
        // Any stored value other than 1, such as 0, reads back as WIFI_AND_MOBILE.
        if (this == 1) HowToBackUpSetting.WIFI else HowToBackUpSetting.WIFI_AND_MOBILE
    }

    fun writeSetting(setting: HowToBackUpSetting) {
        val value = with(setting) {
            // WIFI is written as 1 and every other choice as 0, matching what readSetting expects.
            if (this == HowToBackUpSetting.WIFI) 1 else 0
        }
        val values = ContentValues().apply {
            put("name", "is.wifi.on")
            put("value", value)
        }
        SettingsContract.updateByName("is.wifi.on", values, context)
    }
}
