/*
 * Click listener that passes its fixed row position and the warning's text to the owner's listener
 * as a recent-item selection.
 */
package grid

import android.view.View
import app.search.model.StatusText

class ItemClickListener(
    private val owner: SearchQueryAdapter,
    private val position: Int,
    private val item: StatusText.WarningStatus
) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.getListener().onRecentItemSelected(position, item.text)
    }
}
