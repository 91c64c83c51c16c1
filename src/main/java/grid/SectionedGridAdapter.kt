/*
 * Puts section title rows between item rows of the grid and converts between list indexes and
 * adapter positions that also count those titles and an optional header row. Titles live in
 * sectionsByPosition, keyed by the adapter position they occupy. addItem asks the sectioned model
 * for a section before each item and records its title at the next free row, so items must be
 * added in display order. Position conversion, removal, binding and clicks all read that map.
 * clear, showEmpty and showItems reset it together with the section tracking fields.
 */
package grid

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.ui.models.SectionSearchModel
import com.minonia.android.util.Logger
import app.search.sections.SearchSection
import app.search.sections.SearchTextSection
import app.label.TypeLabelFormatter
import app.search.ui.BaseViewHolder
import app.search.ui.TitleViewHolder
import rn.BaseSearchSectionAdapter

/**
 * Grid adapter that adds section title rows to the base grid logic.
 */
class SectionedGridAdapter<T : SearchBaseItem>(
    log: Logger,
    gridItemView: BaseSearchSectionAdapter<T>,
    private var sectionedModel: SectionSearchModel<T>
) : GridAdapter<T>(log, gridItemView, sectionedModel) {

    private val viewTypePool: TypeLabelFormatter = TypeLabelFormatter(4)

    /**
     * Keys ascend because they come from the running row count, and every lookup loop stops at the
     * first key past its target, so rebuilt maps must keep that order.
     */
    private var sectionsByPosition = LinkedHashMap<Int, SearchSection>()
    private var lastSection: SearchSection? = null
    /**
     * True when the header was hidden while visible with data, so title keys counted with that
     * header are read one higher.
     */
    private var leadingHeaderShown: Boolean = false
    private var pinnedSectionAdded: Boolean = false

    /**
     * View type for item rows without a section, set from the last loadPage column number.
     */
    private var sectionViewType = VIEW_TYPE_DEFAULT
    private var version = 0L

    /**
     * Counts titles, items and the header row but not the footer, so with no header, two titles
     * and five items the next title key is 7.
     */
    private fun computeItemCount(): Int {
        return sectionsByPosition.count() + list.count() + if (isHeaderVisible) {
            1
        } else {
            0
        }
    }

    /**
     * Returns the key of the last title not past position, allowing one row for a header, or -1
     * before the first title; with no header and keys 0 and 4, position 3 gives 0 and position 5
     * gives 4.
     */
    private fun findSectionIndex(position: Int): Int {
        val leadingHeader = if (leadingHeaderShown || isHeaderVisible) 1 else 0
        var lastSection = -1
        for (pos in sectionsByPosition.keys) {
            if (pos - leadingHeader > position) {
                break
            }
            lastSection = pos
        }
        return lastSection
    }

    override fun getSections(): MutableList<SearchSection> {
        val sections = ArrayList<SearchSection>(sectionsByPosition.count())
        for (section in sectionsByPosition.values) {
            sections.add(section)
        }
        return sections
    }

    override fun removeItem(item: T): Boolean {
        val positionToRemove = list.indexOf(item)
        if (positionToRemove >= 0) {
            var sectionPosition: Int
            val currentPosition = getPositionInAdapter(positionToRemove)
            val section = findSectionIndex(currentPosition)
            // If the row before is its title and the next row belongs to a different section or
            // the list ends, this item is the only one left in its section, so its title row
            // goes too.
            val sectionBefore = findSectionIndex(currentPosition + 1)
            val isLastItem = positionToRemove == list.lastIndex
            val previousSection = if (positionToRemove > 0) {
                findSectionIndex(getPositionInAdapter(positionToRemove - 1))
            } else {
                -1
            }
            // offsetPos is the number of rows removed, the item plus a dropped title, and later
            // keys shift back by it; with no header, keys 0 and 4 and items at rows 1, 2, 3 and 5,
            // removing row 5 drops title 4 as well.
            var offsetPos = 1
            if (section > -1 && previousSection != section && (sectionBefore != section || isLastItem)) {
                sectionsByPosition.remove(section)
                offsetPos += 1
            }
            val newMap = LinkedHashMap<Int, SearchSection>()
            for ((key, value) in sectionsByPosition) {
                sectionPosition = if (key > section) {
                    key - offsetPos
                } else {
                    key
                }
                newMap[sectionPosition] = value
            }
            sectionsByPosition = newMap
            list.removeAt(positionToRemove)
            // The item is notified first so the title position, which lies before it, is still
            // valid for the second notification.
            notifyItemRemoved(currentPosition)
            if (offsetPos > 1) {
                notifyItemRemoved(section)
            }
            return true
        }
        return false
    }

    override fun onPositionChanged(targetPosition: Int) {
        // targetPosition is a list index, so it is converted to an adapter row before scrolling.
        recyclerView?.scrollToPosition(getPositionInAdapter(targetPosition))
    }

    /**
     * Takes an adapter position and returns the section whose title sits there, or null for item
     * rows.
     */
    fun getSectionByIndex(position: Int): SearchSection? {
        return if (leadingHeaderShown) {
            sectionsByPosition[position + 1]
        } else {
            sectionsByPosition[position]
        }
    }

    override fun clear() {
        sectionsByPosition.clear()
        lastSection = null
        pinnedSectionAdded = false
        sectionViewType = VIEW_TYPE_DEFAULT
        version = 0L
        super.clear()
    }

    override fun showResults(section: SearchSection, items: List<T>) {
        sectionsByPosition[computeItemCount()] = section
        setItems(items)
    }

    override fun getItemCount(): Int {
        return sectionsByPosition.count() + list.count() +
                (if (isFooterVisible) 1 else 0) + (if (isHeaderVisible) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // 3 is the section title row
        if (getSectionByIndex(position) != null) {
            return 3
        }
        var viewType = super.getItemViewType(position)
        // 1 and 2 are view types owned by the base adapter
        if (viewType != 2 && viewType != 1) {
            // Other item rows take a view type derived from their section's order, or the type set
            // by loadPage when the row has no section.
            val section = getSection(position)
            if (section != null) {
                viewType = viewTypePool.toCode(section.order)
            } else {
                viewType = sectionViewType
            }
        }
        return viewType
    }

    override fun showEmpty() {
        sectionsByPosition.clear()
        lastSection = null
        pinnedSectionAdded = false
        sectionViewType = VIEW_TYPE_DEFAULT
        version = 0L
        super.showEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showItems(items: List<T>) {
        model.clearSelection()
        // Every title is rebuilt through addItem, so items must arrive in display order.
        list.clear()
        lastSection = null
        pinnedSectionAdded = false
        sectionsByPosition.clear()
        for (item in items) {
            addItem(item)
        }
        notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
    }

    override fun loadPage(columnNumber: Long, items: List<T>) {
        setItems(items)
        this.version = columnNumber
        // getItemId returns this column number until clear or showEmpty resets it to 0.
        sectionViewType = viewTypePool.toCode(columnNumber)
    }

    override fun addItem(item: T) {
        // The key is taken before super.addItem, so the title lands just above the item; with
        // sections text, text, other, titles are recorded only for the first and third.
        val section = sectionedModel.buildSection(lastSection, item)
        val textSection = section is SearchTextSection
        if (section != null && (!textSection || !pinnedSectionAdded)) {
            lastSection = section
            sectionsByPosition[computeItemCount()] = section
        }
        if (textSection) {
            pinnedSectionAdded = true
        }
        super.addItem(item)
    }

    override fun getItemId(): Long {
        return version
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        log.info(TAG, "onBindViewHolder, position = $position")
        if (getItemViewType(position) == 3) {
            val titleSection = getSectionByIndex(position)
            if (titleSection != null) {
                gridItemView.bindHeader(viewHolder as TitleViewHolder, titleSection)
                viewHolder.setOnClickListener(this)
            }
        } else if (isLastPosition(position) || getSectionByIndex(position + 1) != null) {
            val section = getSection(position)
            if (section != null &&
                sectionedModel.isSectionVisible(section) &&
                !sectionedModel.isSelectAllActive
            ) {
                gridItemView.bindItemSection(
                    viewHolder as BaseViewHolder,
                    list[getPositionInList(position)],
                    section
                )
                viewHolder.setOnClickListener(this)
            } else {
                super.onBindViewHolder(viewHolder, position)
            }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
    }

    override fun onClick(itemView: View) {
        val viewHolder = recyclerView?.getChildViewHolder(itemView)
        // Item rows showing their text open their section and title rows close theirs; other
        // clicks go to the base handler.
        if (viewHolder is BaseViewHolder &&
            viewHolder.isTextVisible &&
            !model.isSelectAllActive
        ) {
            val position = recyclerView?.getChildAdapterPosition(itemView)
            if (position != null && position != RecyclerView.NO_POSITION) {
                getSection(position)?.let {
                    sectionedModel.onSectionOpened(it)
                }
            }
        } else if (viewHolder is TitleViewHolder) {
            val position = recyclerView?.getChildAdapterPosition(itemView)
            if (position != null && position != RecyclerView.NO_POSITION) {
                getSectionByIndex(position)?.let {
                    sectionedModel.onSectionClosed(it)
                }
            }
        } else {
            super.onClick(itemView)
        }
    }

    override fun showHeader(show: Boolean) {
        // Computed before super.showHeader changes visibility, so it reads whether the header is
        // visible right now.
        leadingHeaderShown = !show && isHeaderVisible && headerData != null
        super.showHeader(show)
    }

    /**
     * Subtracts the titles at or before position and the header row; with no header and keys 0 and
     * 4, row 5 maps to list index 3.
     */
    override fun getPositionInList(position: Int): Int {
        val leadingHeader = if (leadingHeaderShown) 1 else 0
        var sections = 0
        for (key in sectionsByPosition.keys) {
            if (key - leadingHeader > position) {
                break
            }
            ++sections
        }
        return position - sections - if (isHeaderVisible) 1 else 0
    }

    /**
     * With no header and keys 0 and 4, list index 3 passes both titles and maps to row 5.
     */
    override fun getPositionInAdapter(position: Int): Int {
        val leadingHeader = if (leadingHeaderShown) 1 else 0
        var sections = 0
        for (key in sectionsByPosition.keys) {
            // Each title already counted pushes the target further, so the comparison uses
            // position plus sections plus the header row.
            if (key - leadingHeader > position + sections + if (isHeaderVisible) 1 else 0) {
                break
            }
            ++sections
        }
        return position + sections + if (isHeaderVisible) 1 else 0
    }

    override fun getSection(position: Int): SearchSection? {
        val index = findSectionIndex(position)
        if (index == -1) {
            return null
        }
        return sectionsByPosition[index]
    }

    companion object {
        private const val TAG = "SectionedGridAdapter"

        private const val VIEW_TYPE_DEFAULT = 0
    }
}
