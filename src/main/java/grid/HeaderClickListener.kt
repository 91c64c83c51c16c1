/*
 * Click listener that reports the header's status text to the owner's listener as an album
 * selection.
 */
package grid

import android.view.View
import app.search.model.StatusText

class HeaderClickListener(
    private val owner: SearchQueryAdapter,
    private val header: StatusText.InfoStatus
) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.getListener().onAlbumSelected(header.text)
    }
}
