/*
 * Shows a non-cancelable dialog holding the progress layout; the host must dismiss it itself,
 * since back presses and outside taps do not close it.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

class ProgressDialogFragment : DialogFragment() {
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        setCancelable(false)
        // Throws if the fragment has no activity.
        val activity: Activity = getActivity() ?: throw IllegalStateException()
        val view = activity.layoutInflater.inflate(R.layout.search_ui_progress_dialog, null as ViewGroup?)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setCancelable(false)
        return builder.create()
    }
}
