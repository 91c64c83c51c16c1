/*
 * Confirms a removal, calling onAccept or onCancel after the matching button dismisses the dialog.
 * The dialog cannot be cancelled by back or outside taps, so the two buttons are the only way out,
 * and both lateinit callbacks must be set before either is tapped.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

class RemoveDialogFragment : BaseAlertDialogFragment() {
    lateinit var onAccept: () -> Unit
    lateinit var onCancel: () -> Unit

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        setCancelable(false)
        val builder = newAlertDialogBuilder()
        builder.setTitle(R.string.search_ui_remove_dialog_title)
        builder.setMessage(R.string.search_ui_remove_dialog_message)
        // The positive button cancels, the negative button accepts the removal
        builder.setPositiveButton(R.string.search_ui_remove_dialog_cancel_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
                onCancel.invoke()
            }
        })
        builder.setNegativeButton(R.string.search_ui_remove_dialog_accept_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
                onAccept.invoke()
            }
        })
        return builder.create()
    }
}
