/*
 * Shows a blocking error dialog built from string resources. Its single OK button finishes the
 * activity through ActivityCloseListener with action 0.
 */
package app.ui.dialogs

import android.app.Activity
import app.alerts.ErrorDialogPresenter
import app.network4.IntentFactory
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

class NetworkStatus(private val fxDialog: DialogFactory, intentFactory: IntentFactory) : ErrorDialogPresenter {

    override fun showErrorDialog(activity: Activity) {
        val dialog = fxDialog.newDialogFromResources(
            activity,
            R.string.atp_auth_retry_dialog_title,
            R.string.warning_list_fail_head,
            R.string.ok,
            ActivityCloseListener(activity, 0)
        )
        dialog.setOwnerActivity(activity)
        // With cancel and outside-touch dismissal both off, the OK button is the only way to close
        // the dialog, and it always finishes the activity.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        fxDialog.postShow(activity, dialog)
    }
}
