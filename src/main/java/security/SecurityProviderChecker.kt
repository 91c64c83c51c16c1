/*
 * Updates the device security provider through Play Services and reports whether the update
 * succeeded. On a repairable failure it shows a Play Services error dialog fragment, and its
 * cancel callback keeps checking availability and showing the dialog again. On a failure that
 * cannot be repaired it shows a non-cancelable error dialog through DialogFactory. Both failure
 * paths log the exception and return false at once, without waiting for the user.
 */
package security

import android.app.Activity
import android.content.DialogInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory

class SecurityProviderChecker(
    private val googleApiAvailability: GoogleApiAvailability,
    private val dialogFactory: DialogFactory,
    private val log: Logger
) {

    /**
     * Returns true only when installIfNeeded completes without either Play Services exception; any
     * other exception propagates to the caller.
     */
    fun installProvider(activity: Activity): Boolean {
        try {
            ProviderInstaller.installIfNeeded(activity) // Triggers the event that will update security provider.
        } catch (e: GooglePlayServicesRepairableException) {
            log.error("SecurityProviderChecker", "GooglePlayServicesRepairableException", e)
            // This is recoverable, so we should show the result to the user.
            val errorCode = e.connectionStatusCode
            // The current availability status is passed as the request code argument of
            // showErrorDialogFragment.
            val available = googleApiAvailability.isGooglePlayServicesAvailable(activity)
            // The trailing lambda is the cancel listener, so it runs only when the user cancels
            // the dialog.
            googleApiAvailability.showErrorDialogFragment(activity, errorCode, available) {
                onPlayServicesDialogDismissed(this, activity, errorCode, it) }
            return false
        } catch (e: GooglePlayServicesNotAvailableException) {
            log.error("SecurityProviderChecker", "GooglePlayServicesNotAvailableException", e)
            // This is not recoverable so the error dialog can only notify the user.
            val errorCode = e.errorCode
            // The request code is 1; when no dialog is returned, apply is skipped and nothing is
            // shown.
            googleApiAvailability.getErrorDialog(activity, errorCode, 1)?.apply {
                // The dialog cannot be closed by back press or an outside touch.
                setCancelable(false)
                setOwnerActivity(activity)
                dialogFactory.postShow(activity, this)
            }
            return false
        }
        return true
    }

    companion object {
        // Shows the error dialog again each time it is cancelled, until Play Services is available.
        @JvmStatic
        fun onPlayServicesDialogDismissed(
            securityProviderChecker: SecurityProviderChecker,
            activity: Activity,
            errorCode: Int,
            @Suppress("UNUSED_PARAMETER") dialog: DialogInterface
        ) {
            val available = securityProviderChecker.googleApiAvailability.isGooglePlayServicesAvailable(activity)
            // Ends the cycle once Play Services reports SUCCESS, so no further dialog is shown.
            if (available == ConnectionResult.SUCCESS) return
            // The fresh status is used as both the error code and the request code, and the same
            // function is registered again as the cancel listener.
            securityProviderChecker.googleApiAvailability.showErrorDialogFragment(activity, available, available) {
                onPlayServicesDialogDismissed(securityProviderChecker, activity, available, it) }

        }
    }
}
