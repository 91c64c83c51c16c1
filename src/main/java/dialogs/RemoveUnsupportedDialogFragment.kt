/*
 * Tells the user that removal is unsupported, using fixed title, message and button strings. Its
 * one button only dismisses, and nothing is reported back to the host.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

class RemoveUnsupportedDialogFragment : BaseAlertDialogFragment() {

    /**
     * Singleton listener, since dismissing needs no fragment state.
     */
    private object RemoveUnsupportedDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = newAlertDialogBuilder()
        builder.setTitle(R.string.search_ui_remove_unsupported_dialog_title)
        builder.setMessage(R.string.search_ui_remove_unsupported_dialog_message)
        builder.setPositiveButton(R.string.search_ui_remove_unsupported_dialog_button, RemoveUnsupportedDismissListener)
        return builder.create()
    }
}
