/*
 * Looks up the eight child views of a trash list row once, when the holder is created, so
 * TrashListAdapter's binding never calls findViewById. Each lookup is asserted non-null. A layout
 * lacking any of these ids therefore fails when the holder is created rather than partway through
 * binding a row.
 */
package app.trash

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minonia.syncdrive.btcloud.R

class TrashViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val videoOverlay: ImageView
    val itemImage: ImageView
    val nameView: TextView
    val sizeView: TextView
    val dateView: TextView
    val selectionView: View
    val documentIcon: ImageView
    val documentLayout: LinearLayout

    init {
        videoOverlay = view.findViewById<ImageView>(R.id.trash_video_overlay)!!
        itemImage = view.findViewById<ImageView>(R.id.trash_item_image)!!
        nameView = view.findViewById<TextView>(R.id.trash_item_name)!!
        sizeView = view.findViewById<TextView>(R.id.trash_item_size)!!
        dateView = view.findViewById<TextView>(R.id.trash_item_date)!!
        selectionView = view.findViewById<View>(R.id.trash_item_selection)!!
        documentIcon = view.findViewById<ImageView>(R.id.trash_item_document_icon)!!
        documentLayout = view.findViewById<LinearLayout>(R.id.trash_item_document_layout)!!
    }
}
