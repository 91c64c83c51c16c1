package com.minonia.android.seltevex.ui.presenters

import app.asset.ContentItem

/**
 * One clean-up source (a kind of cloud content): its items, the page of them shown, and whether
 * the source is picked for the clean-up. The header's box picks or drops the whole source; the
 * expand row shows the next page. Every change is handed to onChanged, which refreshes the view.
 */
open class SelteVexSourcePresenter(
    val itemId: Long,
    val title: String,
    private val pageSize: Int,
    private val onChanged: (SelteVexSourcePresenter) -> Unit
) {

    inner class Model {
        /**
         * Stable id of the item at index; ids of different sources never meet, and the header
         * row uses -itemId.
         */
        fun itemIdAt(index: Int): Long = itemId * ID_SPAN + index
    }

    val model = Model()

    private var items: List<ContentItem> = emptyList()
    private var shownCount = 0
    private var picked = false

    /**
     * While false (no items, or a clean-up running) the source can't be picked.
     */
    var isActive: Boolean = true
        get() = field && items.isNotEmpty()
        set(value) {
            field = value
            onChanged(this)
        }

    val isLoadedAll: Boolean get() = shownCount >= items.size

    /**
     * The header's box is checked while the source is picked.
     */
    val isCollapsed: Boolean get() = !picked

    val countLabel: String get() = "+" + (items.size - shownCount)

    val shownItems: List<ContentItem> get() = items.subList(0, shownCount)

    /**
     * What the source's adapter lists: the shown items, plus one row that the expand row takes
     * while more are left.
     */
    val viewItems: List<ContentItem> get() = if (isLoadedAll) shownItems else items.subList(0, shownCount + 1)

    /**
     * The items the clean-up takes: the shown ones, when the source is picked.
     */
    val selectedItems: List<ContentItem> get() = if (picked) shownItems else emptyList()

    fun setItems(newItems: List<ContentItem>) {
        items = newItems
        shownCount = minOf(pageSize, items.size)
        picked = false
        onChanged(this)
    }

    fun showMore() {
        shownCount = minOf(shownCount + pageSize, items.size)
        onChanged(this)
    }

    fun isItemVisible(position: Int): Boolean = picked && position < shownCount

    fun toggleExpanded() {
        if (!isActive) return
        picked = !picked
        onChanged(this)
    }

    companion object {
        private const val ID_SPAN = 1_000_000L
    }
}
