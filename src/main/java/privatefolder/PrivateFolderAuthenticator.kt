/*
 * Entry point for private folder authorization, implemented by PrivateFolderAuthorizationManager.
 */
package privatefolder

import android.content.Context

interface PrivateFolderAuthenticator {
    fun authorize(callback: AuthorizationCallback, context: Context, useId3Login: Boolean)
    fun canAuthorize(context: Context): Boolean
    fun canUseBiometrics(context: Context): Boolean
}
