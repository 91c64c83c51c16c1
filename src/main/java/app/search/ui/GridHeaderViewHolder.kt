/*
 * Looks up a grid section header's image and icon once, at construction, and exposes them through
 * getters, leaving what they show to callers.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R

class GridHeaderViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    /**
     * Throws at construction if the layout lacks this id.
     */
    private val headerImage: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_grid_section_header_image_view)!!

    private val headerIcon: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_grid_section_header_icon_view)!!

    fun getIcon(): ImageView {
        return headerIcon
    }

    fun getImage(): ImageView {
        return headerImage
    }

}
