/*
 * Shows a fixed merge-people error message with a single button that only dismisses the dialog.
 * The builder comes from newAlertDialogBuilder, so a subclass can override it.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

open class MergeErrorDialogFragment : BaseAlertDialogFragment() {

    /**
     * Stateless listener kept as a singleton, since dismissing needs nothing from the fragment.
     */
    private object MergeErrorDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = newAlertDialogBuilder()
        builder.setTitle(R.string.search_ui_merge_people_error_dialog_title)
        builder.setMessage(R.string.search_ui_merge_people_error_dialog_message)
        builder.setPositiveButton(R.string.search_ui_ok_button, MergeErrorDismissListener)
        return builder.create()
    }
}
