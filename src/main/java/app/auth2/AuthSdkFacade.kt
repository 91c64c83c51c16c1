/*
 * Gives callers one entry point to the auth SDK by forwarding calls to its collaborators. Observer
 * registration and removal go to the callback wrapper, and feature views go to the ATP config
 * applier. Only those two collaborators are kept after construction.
 */
package app.auth2

import app.auth.atp.AtpConfigApplier
import app.authsdk.AtpConfigurableWrapper
import app.authsdk.AuthSdkCallbackWrapper
import app.feature.FeatureView
import app.service.SsoManager
import callback2.ResultListener

class AuthSdkFacade(
    private val atpManager: AtpConfigApplier,
    private val authSdkCallbackWrapper: AuthSdkCallbackWrapper,
    atpConfigurableWrapper: AtpConfigurableWrapper,
    ssoManager: SsoManager
) {

    fun addAuthSdkObserver(authSdkObserver: ResultListener) {
        authSdkCallbackWrapper.addObserver(authSdkObserver)
    }

    fun registerAtpConfigurable(atpConfigurable: FeatureView) {
        atpManager.configure(atpConfigurable)
    }

    fun removeAuthSdkObserver(authSdkObserver: ResultListener) {
        authSdkCallbackWrapper.removeObserver(authSdkObserver)
    }
}
