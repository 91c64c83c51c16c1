/*
 * Shows the tagging information error as a one-button dialog; pressing the button dismisses it and
 * then runs the optional onConfirm callback.
 */
package tagging.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

internal open class TaggingInformationErrorDialog : TaggingBaseDialog() {

    /**
     * Set by the caller after creation and not kept in arguments, so a recreated fragment has none
     * and the button only dismisses.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            createDialogBuilder

        builder.setTitle(R.string.tagging_spm_tagging_information_error_dialog_title)
        builder.setMessage(R.string.tagging_spm_tagging_information_error_dialog_message)
        builder.setPositiveButton(
            R.string.tagging_spm_tagging_opt_in_ok_button
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onConfirm?.invoke()
        }
        return builder.create()
    }

    override fun releaseResources() {
    }
}
