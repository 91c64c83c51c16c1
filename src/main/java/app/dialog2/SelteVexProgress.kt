/*
 * Shows a non-cancelable dialog that holds the clean-up progress layout and has no buttons of its
 * own.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

class SelteVexProgress : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        setCancelable(false)
        // Creating the dialog before the fragment is attached to an activity throws
        // IllegalStateException.
        val activity = activity ?: throw IllegalStateException()
        val inflater = activity.layoutInflater

        // Inflated with no parent because the AlertDialog supplies its own container.
        val view: View = inflater.inflate(R.layout.content_cleanup_progress, null)

        return AlertDialog.Builder(activity).apply {
            setView(view)
        }.create()
    }

    companion object {
        private val TAG = SelteVexProgress::class.java.simpleName
        fun getTag() = TAG
    }
}
