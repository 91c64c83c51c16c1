/*
 * Holds the same grid cell views as GridItemViewHolder plus an artist line, each found once when
 * the holder is built and then filled by whoever binds it.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R

open class GridSongViewHolder(
    rootView: View
) : BaseViewHolder(rootView) {

    val image: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_grid_section_item_image_view)!!

    val title: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_item_title)!!

    /**
     * Every lookup here uses `!!`, so a layout missing any of these ids fails when the holder is
     * built, not when it is bound.
     */
    val artist: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_item_artist)!!

    val overlay: View = rootView.findViewById<View>(R.id.search_ui_grid_selection_overlay)!!

    val centeredTitle: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_centered_title)!!

    /**
     * True only while the centered title is VISIBLE.
     */
    override val isTextVisible: Boolean
        get() = centeredTitle.visibility == View.VISIBLE

}
