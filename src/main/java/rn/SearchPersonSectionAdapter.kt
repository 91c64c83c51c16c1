/*
 * Binds people results in a list section. createViewHolder builds person cells, arrow cells or a
 * footer, bindItem loads each person's icon, and resizeViewHolder grows or shrinks cell images by
 * a pixel delta over their base dimension. Binding and resizing touch only the image views, and
 * resizing does nothing when context is null.
 */
package rn

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.sections.SearchSection
import app.search.ui.ArrowViewHolder
import app.search.ui.BaseViewHolder
import app.search.ui.EmptyViewHolder
import app.search.ui.PersonViewHolder
import app.search2.SearchImageLoader
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.syncdrive.btcloud.R

class SearchPersonSectionAdapter(
    private val context: Context?,
    private val thumbnailsProvider: SearchImageLoader,
    layoutInflater: LayoutInflater
) : BaseSearchSectionAdapter<Any>(layoutInflater) {

    override fun bindItem(
        holder: BaseViewHolder,
        item: Any,
        hasOverlay: Boolean,
        section: SearchSection?
    ) {
        // Throws ClassCastException for items that are not people. Holders other than
        // PersonViewHolder, such as the arrow cell, get no binding.
        val person = item as SearchPerson
        if (holder is PersonViewHolder) {
            thumbnailsProvider.loadPersonIcon(person, holder.image)
        }
    }

    /**
     * Width and height both become the base size plus sizeDelta, so images stay square. For
     * example, a 48 px base with a delta of 12 gives 60 by 60, and a negative delta shrinks them.
     * Arrow and person cells use separate base dimensions.
     */
    override fun resizeViewHolder(viewHolder: RecyclerView.ViewHolder, sizeDelta: Int) {
        if (context != null) {
            if (viewHolder is ArrowViewHolder) {
                viewHolder.arrowImage.layoutParams.width =
                    sizeDelta + context.resources.getDimensionPixelSize(R.dimen.search_ui_person_arrow_item_size)
                viewHolder.arrowImage.layoutParams.height =
                    sizeDelta + context.resources.getDimensionPixelSize(R.dimen.search_ui_person_arrow_item_size)
            } else if (viewHolder is PersonViewHolder) {
                viewHolder.image.layoutParams.width =
                    sizeDelta + context.resources.getDimensionPixelSize(R.dimen.search_ui_person_item_size)
                viewHolder.image.layoutParams.height =
                    sizeDelta + context.resources.getDimensionPixelSize(R.dimen.search_ui_person_item_size)
            }
        }
    }

    /**
     * Row type 0 is a person and 7 the arrow cell; any other type reuses the grid footer layout.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v = layoutInflater.inflate(R.layout.search_ui_person_list_section_item, parent, false)
                PersonViewHolder(v)
            }
            7 -> {
                val v = layoutInflater.inflate(R.layout.search_ui_person_list_section_arrow_item, parent, false)
                ArrowViewHolder(v)
            }
            else -> {
                val v = layoutInflater.inflate(R.layout.search_ui_grid_section_footer, parent, false)
                EmptyViewHolder(v)
            }
        }
    }

}
