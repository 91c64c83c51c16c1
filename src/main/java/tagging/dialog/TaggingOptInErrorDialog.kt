/*
 * Shows the opt-in error message with a single OK button that dismisses the dialog and then calls
 * the optional onConfirm callback, if one was set.
 */
package tagging.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

internal class TaggingOptInErrorDialog : TaggingBaseDialog() {

    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            createDialogBuilder

        builder.setTitle(R.string.tagging_spm_tagging_opt_in_error_dialog_title)
        builder.setMessage(R.string.tagging_spm_tagging_opt_in_error_dialog_message)
        builder.setPositiveButton(
            R.string.tagging_spm_tagging_opt_in_ok_button
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onConfirm?.invoke()
        }
        return builder.create()
    }

    /**
     * Overrides the base hook with nothing, so destroying the view releases nothing here.
     */
    override fun releaseResources() {
    }
}
