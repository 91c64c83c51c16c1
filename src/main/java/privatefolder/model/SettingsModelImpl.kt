package privatefolder.model

import android.content.Context
import app.privatefolder3.SettingsPresenter
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import privatefolder.PrivateFolderAuthenticator

/**
 * The private folder's biometric lock setting. It is the preferred authorization that
 * PrivateFolderAuthorizationManager reads ("private_folder_preferred_authorization" in the general
 * preferences): "id3" (the default) unlocks with the Id3 login, any other value with the device's
 * biometrics when some are enrolled.
 */
class SettingsModelImpl(
    private val preferenceManager: PreferenceManager2,
    private val authenticator: PrivateFolderAuthenticator
) : SettingsModel {

    override val isEnabled: Boolean
        get() = preferenceManager.generalPreferences.getString(PREFERRED_AUTHORIZATION, ID3) != ID3

    override fun loadSettings(presenter: SettingsPresenter, context: Context) {
        presenter.refreshOptions(context)
    }

    override fun isSupported(context: Context): Boolean = authenticator.canAuthorize(context)

    override fun isAuthorized(context: Context): Boolean = authenticator.canUseBiometrics(context)

    override fun setEnabled(enabled: Boolean) {
        preferenceManager.savePrivateFolderAuthorization(if (enabled) BIOMETRIC else ID3)
    }

    companion object {
        private const val PREFERRED_AUTHORIZATION = "private_folder_preferred_authorization"
        private const val ID3 = "id3"
        private const val BIOMETRIC = "biometric"
    }
}
