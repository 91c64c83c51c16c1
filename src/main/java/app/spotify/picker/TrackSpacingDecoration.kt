/*
 * Adds right spacing to every row except the last. With three items, positions 0 and 1 get
 * spacing, and a null spacing adds none.
 */
package app.spotify.picker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TrackSpacingDecoration(private val spacing: Int?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != (parent.adapter?.itemCount ?: 0) - 1) {
            spacing?.let { outRect.right = it }
        }
    }
}
