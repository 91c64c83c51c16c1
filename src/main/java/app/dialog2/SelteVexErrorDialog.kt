package app.dialog2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

/**
 * The resource ids are kept in the arguments, so the system can recreate this dialog through its
 * no-argument constructor after a rotation or process death.
 */
class SelteVexErrorDialog (): DialogFragment() {

    constructor(@StringRes titleResId: Int, @StringRes messageResId: Int) : this() {
        arguments = Bundle().apply { putInt(TITLE, titleResId); putInt(MESSAGE, messageResId) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return AlertDialog.Builder(activity).setTitle(requireArguments().getInt(TITLE))
            .setMessage(requireArguments().getInt(MESSAGE))
            .setPositiveButton(R.string.content_cleanup_dialog_ok_Button) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private val TAG = SelteVexErrorDialog::class.java.simpleName
        private const val TITLE = "titleResId"
        private const val MESSAGE = "messageResId"
        fun getTag() = TAG
    }
}
