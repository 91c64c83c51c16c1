package app.dialog2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

/**
 * The resource ids are constructor-only and are not saved in arguments, so recreation after
 * process death cannot rebuild this dialog.
 */
class SelteVexErrorDialog (
    @StringRes private val titleResId: Int,
    @StringRes private val messageResId: Int
): DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return AlertDialog.Builder(activity).setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(R.string.content_cleanup_dialog_ok_Button) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private val TAG = SelteVexErrorDialog::class.java.simpleName
        fun getTag() = TAG
    }
}
