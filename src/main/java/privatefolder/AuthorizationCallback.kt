/*
 * Receives the outcome of PrivateFolderAuthorizationManager.authorize: authorized, cleared, error
 * or cancelled.
 */
package privatefolder

import com.minonia.mobilecomponents.android.privatefolder.auth.AuthorizationException

interface AuthorizationCallback {
    fun onAuthorized()
    fun onCleared()
    fun onError(exception: AuthorizationException)
    fun onCancel()
}
