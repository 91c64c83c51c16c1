/*
 * Holds a list row whose arrow image callers can reach directly, with row clicks handled on the
 * whole root view.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R

open class ArrowViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val root: View = rootView

    /**
     * The `!!` makes construction throw if the layout lacks this id.
     */
    val arrowImage: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_person_list_item_arrow_image_view)!!

    open fun setOnClickListener(listener: View.OnClickListener) {
        root.setOnClickListener(listener)
    }
}
