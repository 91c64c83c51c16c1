/*
 * Item decoration that gives every row except the last a right offset of spaceWidth pixels.
 */
package app.slideshow.music

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TrackSpacingDecoration(private val spaceWidth: Int?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // This is the index of the last item: 5 items give 4, so positions 0 to 3 get the gap.
        val itemCount = (parent.adapter?.itemCount ?: 0) - 1

        // Add right padding for all items except for the last item
        if (itemPosition != itemCount) {
            // A null width leaves the offset untouched.
            spaceWidth?.let {
                outRect.right = it
            }
        }
    }
}
