/*
 * RecyclerView adapter that shows a list of search items, with an optional header row at position
 * 0 and an optional footer row at the last position. getPositionInAdapter and getPositionInList
 * shift indices by one while the header is visible, and the notify calls go through them. View
 * holders are created and bound by gridItemView, while selection and click outcomes go to model.
 * setRecyclerView must be called before clicks can be mapped to items.
 */
package grid

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import app.search.ui.BaseViewHolder
import app.search.ui.EmptyViewHolder
import app.search.ui.GridHeaderViewHolder
import rn.BaseSearchSectionAdapter
import rn.SearchPersonSectionAdapter
import app.search.sections.SearchSection

open class GridAdapter<T : SearchBaseItem>(
    internal val log: Logger,
    internal var gridItemView: BaseSearchSectionAdapter<T>,
    internal var model: BaseSearchModel<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SearchResultPresenter<T>, View.OnClickListener, View.OnLongClickListener {

    /**
     * When true, one extra row follows the last item; hideResults sets it, and dismissProgress and
     * showEmpty clear it.
     */
    private var footerVisible: Boolean = false
    /**
     * When true, adapter position 0 is the header, and every item sits one position later than its
     * list index.
     */
    private var headerVisible: Boolean = false
    override var header: T? = null
    internal var recyclerView: RecyclerView? = null
    private val items = ArrayList<T>()
    internal val list get() = items
    /**
     * Last value passed to showHeader, true by default; select copies it into headerVisible, so a
     * disabled header stays hidden.
     */
    private var headerEnabled = true

    open fun addItem(item: T) {
        items.add(item)
        // items.size already counts the new item: with the header shown and 3 items,
        // getPositionInAdapter(3) is 4, and 4 - 1 = 3 is list index 2.
        notifyItemInserted(getPositionInAdapter(items.size) - 1)
    }

    /**
     * Removes each given item with its own removal notice; if the list ends up empty it resets
     * through showEmpty and returns true, otherwise false.
     */
    override fun containsItems(items: List<T>): Boolean {
        items.forEach { removeItem(it) }
        if (this.items.isEmpty()) {
            showEmpty()
            return true
        }
        return false
    }

    /**
     * Sends no notification, so callers must notify afterwards as showItems does; header and
     * footer flags are left unchanged.
     */
    override fun clear() {
        model.clearSelection()
        items.clear()
    }

    val isFooterVisible get() = footerVisible

    val isHeaderVisible get() = headerVisible

    override fun dismissProgress() {
        footerVisible = false
        notifyItemRemoved(getPositionInAdapter(items.size))
    }

    open fun getHeaderItem(): T? {
        return header
    }

    val headerData get() = header

    open fun getDataSize(): Int {
        return items.size
    }

    open fun getItemId(): Long {
        return 0
    }

    override fun getItemCount(): Int {
        return items.size + (if (footerVisible) 1 else 0) + (if (headerVisible) 1 else 0)
    }

    // 1 = footer in the last position, 2 = header in the first position, 0 = list item
    override fun getItemViewType(position: Int): Int {
        // Checked before the header, so with no items and no header the single row at position 0
        // is the footer.
        if (isLastPosition(position) && footerVisible) {
            return 1
        }

        return if (position == 0 && headerVisible) 2 else 0
    }

    /**
     * Inverse of getPositionInAdapter: with the header shown, adapter position 3 is list index 2,
     * and position 0 gives -1.
     */
    open fun getPositionInList(position: Int): Int {
        return position - (if (headerVisible) 1 else 0)
    }

    open fun getPositionInAdapter(position: Int): Int {
        return position + (if (headerVisible) 1 else 0)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun showHeader(enabled: Boolean) {
        headerEnabled = enabled
        if (enabled && !headerVisible && header != null) {
            headerVisible = true
            notifyDataSetChanged()
        } else if (!enabled) {
            if (headerVisible && header != null) {
                headerVisible = false
                notifyDataSetChanged()
            }
        }
    }

    override fun hideResults() {
        footerVisible = true
        notifyItemInserted(getPositionInAdapter(items.size))
    }

    override fun loadPage(page: Long, items: List<T>) {}

    open fun removeItem(item: T): Boolean {
        val position = items.indexOf(item)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(getPositionInAdapter(position))
            return true
        }
        return false
    }

    override fun select(item: T) {
        headerVisible = headerEnabled
        // A stored header item means row 0 is updated in place; otherwise a row is inserted there.
        // Nothing is notified while the header is disabled.
        val clear = this.header != null

        this.header = item
        if (headerVisible) {
            if (clear) {
                notifyItemChanged(0)
            } else {
                notifyItemInserted(0)
            }
        }
    }

    override fun setItems(items: List<T>) {
        items.forEach { addItem(item = it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showEmpty() {
        items.clear()
        footerVisible = false
        headerVisible = false
        header = null
        notifyDataSetChanged()
    }

    override fun showResults(section: SearchSection, items: List<T>) {
    }

    override fun showItems(items: List<T>) {
        // Clears the selection and the old items; header and footer flags are kept, so those rows
        // stay around the new list.
        clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
    }

    fun isLastPosition(position: Int): Boolean {
        return getItemCount() - 1 == position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        log.info("GridAdapter", "onBindViewHolder, position = $position")
        when (getItemViewType(position)) {
            1 -> {
                gridItemView.bindFooter(holder as EmptyViewHolder)
            }
            2 -> {
                // The lambda hands the current item list to model.onItemsChanged;
                // bindItemWithClick decides when it runs.
                gridItemView.bindItemWithClick(holder as GridHeaderViewHolder, header) {
                    model.onItemsChanged(items)
                }
            }
            // types 4 to 6 are bound like list items
            0, 4, 5, 6 -> {
                if (getPositionInList(position) >= 0) {
                    val data = items[getPositionInList(position)]
                    (holder as BaseViewHolder).run {
                        gridItemView.bindItem(this, data, model.isSelected(data), getSection(position))
                        setOnClickListener(this@GridAdapter)
                        setLongClickListener(this@GridAdapter)
                    }
                }
            }
        }
    }

    open fun onPositionChanged(position: Int) {

    }

    override fun onClick(view: View) {
        log.info("GridAdapter", "onClick(%s)", view)
        // Null when no RecyclerView is set and NO_POSITION when the view has no adapter position;
        // both end the click with no effect.
        val position = recyclerView?.getChildAdapterPosition(view)
        if (position == null || position == RecyclerView.NO_POSITION) {
            return
        }
        val index = getPositionInList(position)
        val data = items[index]
        log.debug("GridAdapter", "onClick(%s), position: %d", data, index)

        // In select-all mode a click toggles selection, then either forwards the click while
        // selection mode remains or redraws the row and calls onPause. Otherwise every click is
        // forwarded with list, index and section.
        if (model.isSelectAllActive) {
            model.toggleSelection(data)
            if (model.isSelectionMode) {
                model.onSectionLoaded(items, index, getSection(position))
            } else {
                notifyItemChanged(position)
                model.onPause()
            }
        } else {
            model.onSectionLoaded(items, index, getSection(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return gridItemView.createViewHolder(parent, viewType)
    }

    override fun onLongClick(view: View): Boolean {
        log.debug("GridAdapter", "gridItemView type is MostUsedListItemView: ${gridItemView is SearchPersonSectionAdapter}")

        // The long click is left unconsumed while selection mode is on or when the section adapter
        // is a SearchPersonSectionAdapter.
        if (model.isSelectionMode || gridItemView is SearchPersonSectionAdapter) {
            return false
        }

        log.info("GridAdapter", "onItemSelected(%s)", view)
        val position = recyclerView?.getChildAdapterPosition(view)
        if (position == null || position == RecyclerView.NO_POSITION) {
            return false
        }
        val index = getPositionInList(position)
        val data = items[index]
        log.debug("GridAdapter", "onItemSelected(%s), position: %d", data, index)

        // When the model accepts the item, the row is redrawn and returning true consumes the long
        // click.
        if (model.shouldSelectItem(data)) {
            notifyItemChanged(position)
            model.onPause()
            return true
        }
        return false
    }

    open fun getSection(position: Int): SearchSection? {
        return null
    }

    open fun getSections(): List<SearchSection> {
        return emptyList()
    }

    fun getGridItemView(): BaseSearchSectionAdapter<T> {
        return gridItemView
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications.
     */
    fun getItems(): ArrayList<T> {
        return items
    }

    fun getLog(): Logger {
        return log
    }

    fun getModel(): BaseSearchModel<T> {
        return model
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: RecyclerView?): Unit {
        this.recyclerView = recyclerView
    }
}
