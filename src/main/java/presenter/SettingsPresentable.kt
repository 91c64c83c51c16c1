package presenter

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.privatefolder3.SettingsPresenter
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption

/**
 * The private folder settings presenter as the settings screen drives it, with the biometric
 * switch.
 */
interface SettingsPresentable : SettingsPresenter {

    /** Turns the biometric lock of the private folder on or off. */
    fun setBiometricEnabled(enabled: Boolean)

    /** Opens the system screen where fingerprints or faces are enrolled. */
    fun openBiometricSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun getSettings(): List<SettingOption> = getSettingOptions()
}
