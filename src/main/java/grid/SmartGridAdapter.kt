/*
 * Shows only as many items as fit across the screen width, measured from display metrics, and ends
 * with an arrow row when some are left out. setItems fixes that count and the leftover width.
 * getItemCount and getItemViewType add the arrow row, and onBindViewHolder wires it and spreads
 * the leftover width across rows.
 */
package grid

import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.search.ui.ArrowViewHolder
import rn.BaseSearchSectionAdapter

class SmartGridAdapter<T : SearchBaseItem>(
    log: Logger,
    gridItemView: BaseSearchSectionAdapter<T>,
    searchModel: BaseSearchModel<T>
) : GridAdapter<T>(
    log,
    gridItemView,
    searchModel
) {

    private var remainingSpace = 0
    /**
     * True when items had to be left out, which adds the arrow row at the end.
     */
    private var hasMoreItem: Boolean = false

    // Adds only as many items as fit on one screen row; one slot is kept for the arrow when more remain
    override fun setItems(items: List<T>) {
        var maxFacesToDisplay: Int = items.size
        val context = gridItemView.layoutInflater.context
        val viewSpace: Int = context.resources.displayMetrics.widthPixels -
                2 * context.resources.getDimensionPixelSize(R.dimen.search_ui_recycler_view_margin)
        val borderedItemSize = context.resources.getDimensionPixelSize(R.dimen.search_ui_person_item_size) +
                2 * context.resources.getDimensionPixelSize(R.dimen.search_ui_grid_result_item_offset)
        // Example: a 1048 px wide row and 136 px bordered items fit 7 items with 96 px left; with
        // 10 items, 6 are added and the seventh slot holds the arrow.
        val faceToDisplay = viewSpace / borderedItemSize
        log.debug(TAG, "numberOfFacesFitInScreen, count = $faceToDisplay")
        remainingSpace = viewSpace % borderedItemSize
        hasMoreItem = false

        if (faceToDisplay < maxFacesToDisplay) {
            hasMoreItem = true
            maxFacesToDisplay = faceToDisplay - 1
        }

        // When no item fits but items exist, the count is -1 and the range is empty.
        for (position in 0 until maxFacesToDisplay) {
            addItem(items[position])
        }
    }

    override fun getItemCount() = if (hasMoreItem)
        super.getItemCount() + 1
    else
        super.getItemCount()

    override fun getItemViewType(position: Int): Int {
        // 7 is the arrow item shown after the visible items
        return if (hasMoreItem && isLastPosition(position)) {
            log.debug(TAG, "getItemViewType  position = $position")
            7
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        log.debug(TAG, "onBindViewHolder smart grid adapter, position = $position")
        if (getItemViewType(position) == 7) {
            if (viewHolder is ArrowViewHolder) {
                // The arrow row only calls model.onStart when clicked.
                viewHolder.setOnClickListener { model.onStart() }
            }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
        // The leftover width is split evenly over all rows, arrow included; in the example 96 / 7
        // gives 13 px per row.
        if (hasMoreItem && remainingSpace != 0) {
            val perItemSpace = remainingSpace / this.itemCount
            log.debug(TAG, "updateItemViewIfRequired  remainingSpace $remainingSpace perItemSpace $perItemSpace")
            gridItemView.resizeViewHolder(viewHolder, perItemSpace)
        }
    }

    override fun hideResults() {
        // Intentionally empty
    }

    companion object {
        private const val TAG = "SmartGridAdapter"
    }
}
