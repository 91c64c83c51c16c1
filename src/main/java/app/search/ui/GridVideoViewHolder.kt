/*
 * Grid cell holder with a video icon beside the image, title, overlay and centered title;
 * WrappedGridViewHolder extends it and resizes the image.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R

open class GridVideoViewHolder(
    rootView: View
) : BaseViewHolder(rootView) {

    val image: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_grid_section_item_image_view)!!

    val title: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_item_title)!!

    val overlay: View = rootView.findViewById<View>(R.id.search_ui_grid_selection_overlay)!!

    val centeredTitle: TextView = rootView.findViewById<TextView>(R.id.search_ui_grid_section_centered_title)!!

    /**
     * This id is used by no other holder here, so any layout given to this class must contain a
     * view with it.
     */
    val videoIcon: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_video_icon)!!

    /**
     * Replaces the base default of false with the centered title's visibility.
     */
    override val isTextVisible: Boolean
        get() = centeredTitle.visibility == View.VISIBLE

}
