/*
 * RecyclerView adapter that shows a section header row followed by one row per content item.
 * Positions past the header are offset by one, and row ids come from the presenter's model so the
 * adapter can keep stable ids. While the presenter has not loaded everything, the last row becomes
 * an expand row that asks for more items. Tapping the header's select control toggles the
 * presenter's expanded state, and setItems replaces the list and redraws every row.
 */
package com.minonia.android.seltevex.ui.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.asset.ContentItem
import com.minonia.android.seltevex.ui.presenters.SelteVexSourcePresenter
import com.minonia.syncdrive.btcloud.R
import app.cleanup.recycler.ExpandTitleHolder
import app.cleanup.recycler.ImageItemHolder
import app.cleanup.recycler.SectionHolder
import media.thumbnail.ThumbnailService

open class SelteVexSourceView(
    private val layoutInflater: LayoutInflater,
    private val thumbnailService: ThumbnailService,
    private val presenter: SelteVexSourcePresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    enum class ItemViewType {
        SECTION,
        THUMBNAIL,
        EXPAND
    }

    /**
     * Holds the most recently bound header, so that thumbnail binds can refresh its selection
     * state.
     */
    private var sectionHolder: SectionHolder? = null
    private var items: List<ContentItem> = emptyList()

    // Stable id of the section header row at position 0
    private val sectionId get() = -presenter.itemId

    init {
        // This is set in init because stable ids cannot be changed once observers are registered;
        // getItemId supplies the ids.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 is the header, and any other position p maps to model index p - 1; for
        // example, position 3 reads itemIdAt(2).
        return if (position == 0) sectionId else presenter.model.itemIdAt(position - 1)
    }

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> ItemViewType.SECTION.ordinal
        // With 3 items itemCount is 4, so position 0 is the header and positions 1 and 2 are
        // thumbnails. Position 3 shows an expand row instead of items[2] unless isLoadedAll is
        // true.
        position == itemCount - 1 && !presenter.isLoadedAll -> ItemViewType.EXPAND.ordinal
        else -> ItemViewType.THUMBNAIL.ordinal
    }

    /**
     * An empty list shows no rows at all, not even the header; otherwise one extra row is added
     * for the header.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<ContentItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when {
            viewType == ItemViewType.SECTION.ordinal -> (viewHolder as? SectionHolder)?.let {
                sectionHolder = it
                it.bindId(sectionId)
                it.titleView.text = presenter.title
                it.setSelectClickListener(this@SelteVexSourceView)
                if (presenter.isActive) {
                    it.setSelectButtonVisible(true)
                    it.updateSelection(sectionId, presenter.isCollapsed)
                } else {
                    it.setSelectButtonVisible(false)
                }
            }
            viewType == ItemViewType.EXPAND.ordinal -> (viewHolder as? ExpandTitleHolder)?.let {
                it.titleView.text = presenter.countLabel
                it.rootView.setOnClickListener { presenter.showMore() }
            }
            else -> (viewHolder as? ImageItemHolder)?.let {
                val dataPosition = position - 1
                it.bindId(presenter.model.itemIdAt(dataPosition))
                thumbnailService.loadThumbnail(it.imageView, items[dataPosition])
                // Selection follows presenter.isItemVisible for the item's data index, not its
                // adapter position.
                it.isSelected = presenter.isItemVisible(dataPosition)

                if (presenter.isActive) {
                    // Each thumbnail bind also refreshes the header's selection, so the header
                    // reflects item changes without rebinding position 0; nothing happens until a
                    // header has been bound.
                    sectionHolder?.updateSelection(sectionId, presenter.isCollapsed)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ItemViewType.SECTION.ordinal -> {
                val view = layoutInflater.inflate(R.layout.content_cleanup_grid_section, parent, false)
                SectionHolder(view)
            }
            viewType ==  ItemViewType.EXPAND.ordinal -> {
                val view = layoutInflater.inflate(R.layout.content_cleanup_grid_expand, parent, false)
                ExpandTitleHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.content_cleanup_grid_thumbnail, parent, false)
                ImageItemHolder(view)
            }
        }
    }

    override fun onClick(view: View?) {
        // The view is ignored; in this class only the header's select control registers this
        // listener.
        presenter.toggleExpanded()
    }
}
