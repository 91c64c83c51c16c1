/*
 * Shows the space_saver_progress layout inside an AppCompat AlertDialog, with cancelling turned
 * off on the fragment so back presses and outside touches do not close it.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.minonia.syncdrive.btcloud.R

/**
 * Diese Klasse zeigt einen nicht abbrechbaren Fortschrittsdialog an.
 */
class DradaVoProgress : DialogFragment() {

    companion object {
        @JvmStatic
        val LOG_TAG: String = DradaVoProgress::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false

        // Throws if the fragment is not attached, since the inflater and the builder both need the
        // activity.
        val activity = activity ?: throw IllegalStateException()
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.space_saver_progress, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogView)

        return builder.create()
    }
}
