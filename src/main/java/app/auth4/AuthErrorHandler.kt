/*
 * Implements AuthenticationCallback by delegating each event. Sign-in, retry and network checks go
 * to an AuthStateController fetched from a Provider on every call; failure opens a Wi-Fi screen
 * through NabUtil.
 */
package app.auth4

import android.content.Context
import app.auth3.AuthenticationCallback
import javax.inject.Provider
import app.offline.AuthStateController
import com.bridato.syncdrive.android.model.nab.utils.NabUtil

class AuthErrorHandler(
    private val intentActivityManagerProvider: Provider<AuthStateController>,
    private val nabUtil: NabUtil,
    private val context: Context
) : AuthenticationCallback {

    //region AUTHENTICATION CALLBACK

    override fun handleAuthException(exception: Exception): Boolean {
        // Sign-in is shown for every exception. The return value is true only when the controller
        // classifies the exception as a network error.
        intentActivityManagerProvider.get().showSignIn()
        return intentActivityManagerProvider.get().isNetworkException(exception)
    }

    override fun onAuthFailure() {
        nabUtil.launchWifiActivity(context, "Token expiration")
    }

    override fun onAuthSucceed() {
        intentActivityManagerProvider.get().retry()
    }
    //endregion
}
