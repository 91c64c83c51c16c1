/*
 * Dismisses the clicked dialog, then sends the host activity a back press if the fragment is
 * attached.
 */
package app.storage.usage2

import android.content.DialogInterface

internal class BackPressDialogListener(private val fragment: StorageUsageFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.getActivity()?.onBackPressed()
    }
}
