/*
 * Base for adapters that create and bind RecyclerView holders for one kind of search section item.
 * Subclasses must supply holder creation and item binding. The section, click, header, footer and
 * resize hooks do nothing by default, so a subclass overrides only the ones its layouts use.
 */
package rn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.sections.SearchSection
import app.search.ui.BaseViewHolder
import app.search.ui.EmptyViewHolder
import app.search.ui.GridHeaderViewHolder
import app.search.ui.TitleViewHolder

/**
 * T is declared in because it appears only as a parameter type, so an adapter over Any can stand
 * in for one over a narrower item type.
 */
abstract class BaseSearchSectionAdapter<in T>(val layoutInflater: LayoutInflater) {

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindItem(viewHolder: BaseViewHolder, item: T, hasOverlay: Boolean, section: SearchSection?)

    open fun bindItemSection(viewHolder: BaseViewHolder, item: T, section: SearchSection) {}

    open fun bindItemWithClick(
        viewHolder: GridHeaderViewHolder,
        searchFile: T?,
        onClickListener: View.OnClickListener?
    ) {}

    open fun bindHeader(viewHolder: TitleViewHolder, section: SearchSection) {}

    open fun bindFooter(viewHolder: EmptyViewHolder) {}

    open fun resizeViewHolder(viewHolder: RecyclerView.ViewHolder, sizeDelta: Int) {}
}
