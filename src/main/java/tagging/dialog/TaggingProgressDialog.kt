/*
 * Shows a non-cancellable progress dialog built from the tagging_spm_progress_dialog layout.
 */
package tagging.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

internal class TaggingProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When recreated from saved state, the fragment asks to be dismissed right away, so a
        // restored progress dialog does not linger; it still builds and returns a dialog as
        // onCreateDialog requires.
        if (savedInstanceState != null) {
            dismiss()
        }

        isCancelable = false

        val activity = activity ?: throw IllegalStateException()
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.tagging_spm_progress_dialog, null)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setCancelable(false)
        return builder.create()
    }
}
