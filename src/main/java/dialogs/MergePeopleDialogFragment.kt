/*
 * Asks the user to confirm merging people, calling onMerge or onCancel after the matching button
 * dismisses the dialog. Both callbacks are lateinit, so the host must set them before either
 * button is tapped, or an UninitializedPropertyAccessException is thrown.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

open class MergePeopleDialogFragment : BaseAlertDialogFragment() {
    lateinit var onCancel: () -> Unit
    lateinit var onMerge: () -> Unit

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = newAlertDialogBuilder()
        builder.setTitle(R.string.search_ui_merge_people_dialog_title)
        builder.setMessage(R.string.search_ui_merge_people_dialog_message)
        builder.setPositiveButton(R.string.search_ui_merge_people_dialog_positive_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // Dismissal is requested before the callback runs, so callback work happens with
                // the dialog already closing.
                dialogInterface.dismiss()
                onMerge.invoke()
            }
        })

        builder.setNegativeButton(R.string.search_ui_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
                onCancel.invoke()
            }
        })
        return builder.create()
    }
}
