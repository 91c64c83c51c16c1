/*
 * Shows an error-style dialog saying there is no internet connection, with a single OK button. The
 * dialog factory creates the dialog from these details, and the activity is set as owner before it
 * is posted. The button is wired to the shared NoOpClickListener instance, and the method takes no
 * listener, so callers get no callback.
 */
package app.warning

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

class NoInternetDialog(private val dialogFactory: DialogFactory) {

    fun showNoInternetDialog(activity: FragmentActivity) {
        val details = DialogDetails(
                activity,
                DialogDetails.MessageType.ERROR,
                activity.getString(R.string.no_internet_connectivity),
                activity.getString(R.string.no_internet_connectivity_message),
                activity.getString(R.string.ok),
                NoOpClickListener.instance)
        val dialog: Dialog = dialogFactory.createAlertMaterialDialog(details)
        dialog.setOwnerActivity(activity)
        dialogFactory.postShow(activity, dialog)
    }
}
