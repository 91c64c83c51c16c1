/*
 * Shows an information dialog with a single OK button warning about selected local content, and
 * records an analytics action when OK is pressed. showWarningDialog builds the dialog details and
 * lets the dialog factory create and post the dialog. The click reaches the static
 * onWarningOkClicked through DialogClickListener. That method is handed this instance so it can
 * use the private tracker.
 */
package app.warning

import android.app.Dialog
import android.content.DialogInterface
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsTracker
import com.bridato.syncdrive.android.ui.gui.activities.DialogClickListener
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

class LocalContentWarningDialog(
    private val dialogFactory: DialogFactory,
    private val analyticsService: AnalyticsTracker
) {
    fun showWarningDialog(activity: FragmentActivity) {
        val details = DialogDetails(
            activity,
            DialogDetails.MessageType.INFORMATION,
            activity.getString(R.string.warning_local_content_title),
            activity.getString(R.string.warning_local_content_selected_all_local_assets_message),
            activity.getString(R.string.ok),
            DialogClickListener(this))
        val dialog: Dialog = dialogFactory.createAlertMaterialDialog(details)
        // The owner activity is set before postShow, so the dialog is tied to the activity that
        // requested it.
        dialog.setOwnerActivity(activity)
        dialogFactory.postShow(activity, dialog)
    }

    companion object {
        @JvmStatic
        fun onWarningOkClicked(localContentWarningDialog: LocalContentWarningDialog, di: DialogInterface, @Suppress("UNUSED_PARAMETER") i: Int) {
            di.dismiss()
            val params = ArrayMap<String, String>().apply {
                put("Attribute", "OK")
            }
            localContentWarningDialog.analyticsService.trackEvent(R.string.event_local_content_view_action, params)
        }
    }
}
