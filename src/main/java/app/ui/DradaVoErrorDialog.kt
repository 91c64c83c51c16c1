package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

/**
 * Diese Klasse zeigt einen Dialog mit einem OK-Button an, in dem ueber einen Fehler hingewiesen wird.
 */
class DradaVoErrorDialog(
        @StringRes private val titleResId: Int,
        @StringRes private val messageResId: Int
) : DialogFragment() {

    constructor() : this(0, 0)

    init {
        if (titleResId != 0) arguments = Bundle().apply { putInt("title", titleResId); putInt("message", messageResId) }
    }

    /**
     * The tag is the class's simple name, so renaming the class changes it.
     */
    companion object {
        @JvmStatic
        val LOG_TAG: String = DradaVoErrorDialog::class.java.simpleName
    }

    /**
     * The title and message resource ids come in through the constructor and are kept in the
     * arguments, so they are restored after recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(activity)
                    .setTitle(requireArguments().getInt("title"))
                    .setMessage(requireArguments().getInt("message"))
                    .setPositiveButton(R.string.space_saver_ok) { dialog, _ -> dialog.dismiss() }
                    .create()
    }
}
