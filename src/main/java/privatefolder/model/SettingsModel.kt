package privatefolder.model

import android.content.Context
import app.privatefolder3.SettingsPresenter

/**
 * The private folder's settings as the settings screen's presenter reads them: whether the
 * biometric lock is on, whether this device supports it and whether it is authorized.
 */
interface SettingsModel {

    /** Whether the private folder's biometric lock is switched on. */
    val isEnabled: Boolean

    /** Loads the settings and tells the presenter when they are in. */
    fun loadSettings(presenter: SettingsPresenter, context: Context)

    /** Whether this device can lock the private folder with biometrics. */
    fun isSupported(context: Context): Boolean

    /** Whether the user is authorized to use the lock on this device. */
    fun isAuthorized(context: Context): Boolean

    /** Switches the biometric lock on or off (the settings screen's switch). */
    fun setEnabled(enabled: Boolean)
}
