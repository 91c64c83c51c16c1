/*
 * RecyclerView decoration that pads every item by the same pixel amount on all four sides. The
 * dimension resource is resolved only once, at construction.
 */
package ui.spacing

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    context: Context,
    @DimenRes spacing: Int
) : RecyclerView.ItemDecoration() {

    private val spacingPx = context.resources.getDimensionPixelSize(spacing)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spacing = spacingPx

        // Neighbouring items each add their own offset, so the gap between two items is twice
        // spacingPx. For example, 8px leaves 16px between items and 8px at the edges.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
