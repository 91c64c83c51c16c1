/*
 * Shows any title and message passed through newInstance, which stores them in the fragment
 * arguments so they are still there when the fragment is recreated. Its one button only dismisses.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.minonia.syncdrive.btcloud.R

open class MessageDialogFragment : BaseAlertDialogFragment() {

    private object MessageDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, message: String): MessageDialogFragment{
            return MessageDialogFragment().apply {
                val bundle = Bundle()
                // These keys must match the ones read in onCreateDialog.
                bundle.putString("extra_title", title)
                bundle.putString("extra_message", message)
                arguments = bundle
            }
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = newAlertDialogBuilder()
        // Missing arguments or keys pass a null title and message to the builder.
        val arguments: Bundle? = getArguments()
        builder.setTitle(arguments?.getString("extra_title"))
        builder.setMessage(arguments?.getString("extra_message"))
        builder.setPositiveButton(R.string.search_ui_ok_button, MessageDismissListener)
        return builder.create()
    }
}
