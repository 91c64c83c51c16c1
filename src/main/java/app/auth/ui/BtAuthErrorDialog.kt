/*
 * Turns an authentication error code into a user-facing dialog. handleAuthFailure picks a string
 * resource for the code, reports the code and text to analytics, and passes the text to
 * showErrorDialog. An empty link produces a dialog with only an OK button. Any other link adds a
 * more-information button that opens the link in a browser. Both button handlers live in the
 * companion object: they report the click, dismiss through dialogFactory.postDismiss and finish
 * the activity. The dialog field holds the last built dialog and is the fallback when the clicked
 * interface is not an AlertDialog. The remaining constructor dependencies are only forwarded to
 * AuthWebListener.
 */
package app.auth.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.auth3.AuthStateManager
import app.auth5.AuthWebListener
import broadcast.LocalBroadcastManager
import app.launch.ActivityLauncher2
import app.offline.AuthStateController
import app.providers.BtAuthAnalytics
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

/**
 * Component used to manage authentication errors in a mobile client.
 */
class BtAuthErrorDialog(private val dialogFactory: DialogFactory,
                        private val log: Logger,
                        private val activityLauncher: ActivityLauncher,
                        private val btAnalyticsService: BtAuthAnalytics,
                        authenticationStorage: AuthenticationStorage,
                        authenticationHelper: AuthStateManager,
                        intentActivityManager: AuthStateController,
                        nabUtil: NabUtil,
                        whiteLabelDialogFactory: ActivityLauncher2,
                        localBroadcastManager: LocalBroadcastManager
):AuthWebListener(log,authenticationStorage, authenticationHelper,intentActivityManager,nabUtil,whiteLabelDialogFactory, localBroadcastManager) {

    /**
     * Holds only the most recently shown dialog; a second failure replaces the reference. The
     * button listeners dismiss the dialog that was clicked.
     */
    private var dialog: AlertDialog? = null

    /*Show Dialog on Auth Error*/
    override fun handleAuthFailure(activity: Activity?, errorCode: Int) {
        // The code is logged before the null check on activity, so a failure with no activity is
        // still logged.
        log.d("a","BT: Auth Error : %d",errorCode)
        // Codes 900000, 900304 and 900305 pass an empty link, which gives a single-button dialog.
        // Every other branch, including else, passes auth_error_info_link. For example, 900304
        // shows error_message_mbb3_04 with only OK, while an unlisted 900999 shows
        // error_message_un_2 with a more-information button.
        when (errorCode) {
            900000 -> {
                // When activity is null the apply body is skipped, so nothing is reported or
                // shown. The message text comes from the activity's resources.
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_un_1)
                    // The analytics event carries the same resolved text that the dialog displays.
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, "")
                }
            }
            900301 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_01)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
            900302 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_02)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link) )
                }
            }
            900303 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_03)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
            900304 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_04)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, "")
                }
            }
            900305 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_05)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, "")
                }
            }
            900306 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_06)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
            900307 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mbb3_07)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
            900506 -> {
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_mb5_06)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
            else -> {
                // Any code not matched above ends here, so every non-null activity still gets a
                // dialog.
                activity?.apply {
                    val authErrorMessage  = getString(R.string.error_message_un_2)
                    btAnalyticsService.reportAuthError(errorCode,authErrorMessage)
                    showErrorDialog(activity, authErrorMessage, getString(R.string.auth_error_info_link))
                }
            }
        }
    }

    /**
     * The emptiness of moreInfoLink alone selects the layout. The factory's ready-made alert
     * dialog is used for the OK-only case; otherwise a themed dialog is built and both buttons are
     * set by hand.
     */
    fun showErrorDialog(activity: Activity, errorMessage: String, moreInfoLink: String) {
        if(moreInfoLink.isEmpty()) {
            // This lambda is not inside apply, so plain this is the BtAuthErrorDialog instance
            // that onDismissClicked expects.
            dialog = dialogFactory.createAlertDialog(activity,
                activity.getString(R.string.atp_auth_retry_dialog_title),
                errorMessage,
                activity.getString(R.string.ok),
                DialogInterface.OnClickListener { dialogInterface, which -> onDismissClicked(this, activity, dialogInterface, which) })
        } else {
            // Inside the following apply block, this is the AlertDialog, which is why the
            // listeners name this@BtAuthErrorDialog explicitly.
            dialog = dialogFactory.createThemedBuilder(activity).create()
            dialog?.apply {
                setTitle(activity.getString(R.string.atp_auth_retry_dialog_title))
                setMessage(errorMessage)
                setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), DialogInterface.OnClickListener { dialogInterface, which -> onDismissClicked(this@BtAuthErrorDialog, activity, dialogInterface, which) })
                // moreInfoLink is captured by the lambda and is only used when the button is
                // pressed.
                setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.more_information), DialogInterface.OnClickListener { dialogInterface, which -> onBrowseClicked(this@BtAuthErrorDialog, activity, moreInfoLink, dialogInterface, which) })
            }
        }

        // These settings apply to both branches. With back and outside touches unable to cancel, a
        // button press is the only way out, and every button finishes the activity. Showing is
        // handed to dialogFactory.postShow.
        dialog?.apply {
            this.setOwnerActivity(activity)
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
            dialogFactory.postShow(activity, dialog)
        }
    }

    //--------------------------------------------------------------
    // DIALOG LISTENERS
    //--------------------------------------------------------------

    companion object{
        @JvmStatic
        fun onBrowseClicked(authErrorDialog: BtAuthErrorDialog, activity: Activity?, moreInfoLink: String, dialog: DialogInterface?, which: Int) {
            authErrorDialog.btAnalyticsService.reportMoreInfoClicked()
            // The dialog that was clicked is preferred. The field, which may point to a newer
            // dialog, is used only when the interface is null or not an AlertDialog.
            authErrorDialog.dialogFactory.postDismiss(activity, (dialog as? AlertDialog) ?: authErrorDialog.dialog)
            authErrorDialog.activityLauncher.launchBrowser(activity, moreInfoLink)
            // The browser is launched before the activity is finished.
            activity?.finish()
        }

        @JvmStatic
        fun onDismissClicked(authErrorDialog: BtAuthErrorDialog, activity: Activity?, dialog: DialogInterface?, which: Int) {
            // This follows the same report, dismiss, finish order as onBrowseClicked, without
            // opening a browser.
            authErrorDialog.btAnalyticsService.reportOkClicked()
            authErrorDialog.dialogFactory.postDismiss(activity, (dialog as? AlertDialog) ?: authErrorDialog.dialog)
            activity?.finish()
        }
    }

}
