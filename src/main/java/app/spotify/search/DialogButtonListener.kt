/*
 * Closes the dialog on click, then finishes the fragment's activity if it is still attached.
 */
package app.spotify.search

import android.content.DialogInterface

internal class DialogButtonListener(val fragment: SpotifySearchFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.activity?.finish()
    }
}
