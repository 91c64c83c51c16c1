/*
 * Gives each RecyclerView item the divider offsets of DividerItemDecoration, except the last
 * adapter position, which gets an empty rect so no gap trails the list.
 */
package printoptions

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class SkipLastDividerDecoration(fragment: PrintOptionsFragment, context: Context?, orientation: Int) : DividerItemDecoration(context, orientation) {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)

        // Skip last item
        val adapter = parent.adapter
        // With five items, positions 0 to 3 get divider offsets and position 4 gets none; without
        // an adapter every item gets the default offsets.
        if (adapter != null && pos == adapter.itemCount - 1) {
            // Make the item size 0 so no space between items
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

}
