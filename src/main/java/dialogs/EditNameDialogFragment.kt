/*
 * Builds an alert dialog for editing a name, pre-filled from the optional "name" argument, that
 * passes the typed text to onConfirm on OK and calls onCancel on Cancel. Both callbacks are
 * nullable, so a tap with no callback set only closes the dialog. requireActivity throws if the
 * fragment is not attached to an activity.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

class EditNameDialogFragment : DialogFragment() {
    var onCancel: (() -> Unit)? = null
    var onConfirm: ((String) -> Unit)? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val arguments = arguments
        val string = arguments?.getString("name")
        val inflate: View? = activity?.layoutInflater?.inflate(R.layout.search_ui_edit_name_dialog, null as ViewGroup?)
        var titleId = R.string.search_ui_menu_edit_name
        if (inflate != null) {
            val str = string
            if (str != null) {
                inflate.findViewById<EditText>(R.id.search_ui_dialog_edit_name_text).append(str)
                // An empty name counts as absent: "" leaves the field blank and switches to the
                // add-name title, while "abc" is appended and keeps the edit title.
                if (str.length == 0) {
                    titleId = R.string.search_ui_menu_add_name
                }
            } else {
                // A missing name argument also means adding rather than editing.
                titleId = R.string.search_ui_menu_add_name
            }
        }
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(titleId)
        if (inflate != null) {
            builder.setView(inflate)
            builder.setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    val onConfirm = onConfirm
                    if (onConfirm != null) {
                        // The field is read at click time, so the callback gets the user's edited
                        // text rather than the original argument.
                        val text = inflate.findViewById<EditText>(R.id.search_ui_dialog_edit_name_text).text.toString()
                        onConfirm.invoke(text)
                    }
                }
            })
        }
        builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                val onCancel = onCancel
                if (onCancel != null) {
                    onCancel.invoke()
                }
            }
        })
        val dialog = builder.create()
        val window = dialog.window
        if (window != null) {
            // Keep the soft keyboard visible while the dialog is shown
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        return dialog
    }
}
