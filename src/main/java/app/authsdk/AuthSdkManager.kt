/*
 * Passes FeatureView registration and observer changes unchanged to the AuthSdkFacade it was built
 * with, and holds no state of its own.
 */
package app.authsdk

import app.auth2.AuthSdkFacade
import callback2.ResultListener
import app.feature.FeatureView

class AuthSdkManager(private val authenticationManager: AuthSdkFacade) {

    /** The token refresh runs a blocking request, which fails with an IOException. */
    @Throws(java.io.IOException::class)
    fun registerAtpConfigurable(atpConfigurable: FeatureView) {
        // @Throws only declares the exception for Java callers, because Kotlin does not make
        // callers catch it.
        authenticationManager.registerAtpConfigurable(atpConfigurable)
    }

    fun addObserver(authSdkObserver: ResultListener) {
        authenticationManager.addAuthSdkObserver(authSdkObserver)
    }

    fun removeObserver(authSdkObserver: ResultListener) {
        authenticationManager.removeAuthSdkObserver(authSdkObserver)
    }
}
