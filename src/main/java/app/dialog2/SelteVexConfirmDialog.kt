/*
 * Asks the user to confirm a content clean-up and reports the choice through the completion
 * lambda: true for the clean up button, false for cancel. Both buttons dismiss the dialog before
 * they call the lambda. They do this through static companion handlers that take the fragment
 * explicitly.
 */
package app.dialog2

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

class SelteVexConfirmDialog(
    private val completion: (Boolean) -> Unit
) : DialogFragment() {

    /**
     * The no-argument constructor lets the fragment manager recreate the dialog. An instance made
     * this way reports the choice to a lambda that does nothing.
     */
    constructor() : this({ _ -> })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return AlertDialog.Builder(activity).setTitle(R.string.content_cleanup_dialog_title)
            .setMessage(R.string.content_cleanup_dialog_message)
            .setPositiveButton(
                R.string.content_cleanup_dialog_clean_up_button
            ) { dialog: DialogInterface, id: Int ->
                onPositiveClick(
                    this,
                    dialog,
                    id
                )
            }
            .setNegativeButton(R.string.content_cleanup_dialog_cancel_button) { dialog: DialogInterface, id: Int ->
                onNegativeClick(
                    this, dialog, id
                )
            }.create()
    }

    companion object {

        private val TAG = SelteVexConfirmDialog::class.java.simpleName
        fun getTag() = TAG

        @JvmStatic
        fun onPositiveClick(`this`: SelteVexConfirmDialog, dialog: DialogInterface, id: Int) {
            //User clicked the clean up button
            dialog.dismiss()
            `this`.completion(true)
        }

        @JvmStatic
        fun onNegativeClick(`this`: SelteVexConfirmDialog, dialog: DialogInterface, id: Int) {
            //User clicked the cancel button
            dialog.dismiss()
            `this`.completion(false)
        }
    }
}
