/*
 * Asks whether to opt in to tagging in a dialog that cannot be cancelled, so the result comes only
 * from one of its two buttons.
 */
package tagging.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

internal class TaggingOptInDialog : TaggingBaseDialog() {
    var onResult: ((Boolean) -> Unit)? = null

    init {
        // Set in init so the flag is already in place before the fragment is shown.
        this.isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            createDialogBuilder

        builder.setTitle(R.string.tagging_spm_tagging_information_dialog_title)
        builder.setMessage(R.string.tagging_spm_tagging_information_dialog_message)
        // The positive button carries the no label and reports false, while the negative button
        // carries yes and reports true, so the answer follows the label, not the button role.
        builder.setPositiveButton(
            R.string.tagging_spm_tagging_opt_in_no_button
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onResult?.invoke(false)
        }
        builder.setNegativeButton(
            R.string.tagging_spm_tagging_opt_in_yes_button
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onResult?.invoke(true)
        }

        return builder.create()
    }

    override fun releaseResources() {
    }
}
