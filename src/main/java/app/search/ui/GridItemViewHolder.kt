/*
 * Caches a grid cell's image, title, selection overlay and centered title; isTextVisible reads the
 * centered title's current visibility, so it follows whatever callers set.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R

open class GridItemViewHolder(
    rootView: View
) : BaseViewHolder(rootView) {

    val image: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_grid_section_item_image_view)!!

    val title: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_item_title)!!

    val overlay: View = rootView.findViewById<View>(R.id.search_ui_grid_selection_overlay)!!

    val centeredTitle: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_centered_title)!!

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    override val isTextVisible: Boolean
        get() = centeredTitle.visibility == View.VISIBLE

}
