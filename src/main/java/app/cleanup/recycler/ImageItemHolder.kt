package app.cleanup.recycler

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R

/**
 * Thumbnail row of a cleanup source; the selection overlay shows whether the item is selected.
 */
class ImageItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.image)
    private val selectionView: View = ViewCompat.requireViewById<View>(view, R.id.selection)
    var isSelected: Boolean
        get() = selectionView.visibility == View.VISIBLE
        set(value) {
            selectionView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Tags the row with its item's stable id.
     */
    fun bindId(id: Long) {
        itemView.tag = id
    }
}
