/*
 * Shows the opt-out error with a single OK button that only dismisses; unlike the other tagging
 * error dialogs it exposes no callback, so the caller learns nothing of the click.
 */
package tagging.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

internal class TaggingOptOutErrorDialog : TaggingBaseDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            createDialogBuilder

        builder.setTitle(R.string.tagging_spm_tagging_opt_out_error_dialog_title)
        builder.setMessage(R.string.tagging_spm_tagging_opt_out_error_dialog_message)
        builder.setPositiveButton(
            R.string.tagging_spm_tagging_opt_in_ok_button
        ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        return builder.create()
    }

    override fun releaseResources() {
    }
}
