/*
 * Binds file results in a grid section. createViewHolder maps a row type to a layout and holder,
 * bindItem fills file cells, bindHeader writes the section title, and bindItemWithClick fills the
 * header cell with a preview and a selection icon. Selection state is read from the SearchActions
 * provider on each bind, so a cell reflects it only when it is rebound. Context may be null, and
 * steps that need resources are then skipped.
 */
package rn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.sections.SearchSection
import app.search.ui.BaseViewHolder
import app.search.ui.EmptyViewHolder
import app.search.ui.GridHeaderViewHolder
import app.search.ui.GridVideoViewHolder
import app.search.ui.TitleViewHolder
import app.search2.SearchActions
import app.search2.SearchImageLoader
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.syncdrive.btcloud.R

class SearchFileSectionAdapter(
    private val context: Context?,
    private val thumbnailsProvider: SearchImageLoader,
    private val searchItemActionProvider: SearchActions,
    layoutInflater: LayoutInflater
) : BaseSearchSectionAdapter<Any>(layoutInflater) {

    override fun bindItem(
        holder: BaseViewHolder,
        item: Any,
        hasOverlay: Boolean,
        section: SearchSection?
    ) {
        // The unchecked cast throws ClassCastException for any item that is not a SearchFile. Only
        // GridVideoViewHolder cells are filled; other holders are left as they are.
        val searchFile = item as SearchFile
        if (holder is GridVideoViewHolder) {
            holder.title.visibility = View.GONE
            holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
            thumbnailsProvider.loadFileIcon(searchFile, holder.image)
        }
    }

    override fun bindHeader(viewHolder: TitleViewHolder, section: SearchSection) {
        viewHolder.title.text = section.getTitle(context)
    }

    override fun bindItemWithClick(
        viewHolder: GridHeaderViewHolder,
        searchFile: Any?,
        onClickListener: View.OnClickListener?
    ) {
        // A null argument stays null through the nullable cast. The preview load is then skipped,
        // but the icon is still set up.
        val file = searchFile as SearchFile?
        if (context != null) {
            viewHolder.getImage().setBackgroundColor(context.resources.getColor(R.color.search_ui_grid_section_item_image_view_background))
        }
        if (file != null) {
            thumbnailsProvider.loadPreview(file, viewHolder.getImage())
        }
        // The icon becomes visible only with an active selection. Otherwise it is hidden
        // and its listener cleared, so a recycled holder does not keep its earlier state.
        if (searchItemActionProvider.hasSelection()) {
            viewHolder.getIcon().visibility = View.VISIBLE
            viewHolder.getIcon().setOnClickListener(onClickListener)
        } else {
            viewHolder.getIcon().visibility = View.GONE
            viewHolder.getIcon().setOnClickListener(null)
        }
    }

    /**
     * Row type 0 gives an item cell, 2 the header cell and 3 the title row. Every other value,
     * such as 1 or 7, falls through to the footer holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                GridVideoViewHolder(v)
            }
            2 -> {
                val v = layoutInflater.inflate(R.layout.search_ui_grid_section_header, parent, false)
                GridHeaderViewHolder(v)
            }
            3 -> {
                val v = layoutInflater.inflate(R.layout.search_ui_grid_section, parent, false)
                TitleViewHolder(v)
            }
            else -> {
                val v = layoutInflater.inflate(R.layout.search_ui_grid_section_footer, parent, false)
                EmptyViewHolder(v)
            }
        }
    }

}
