package app.cleanup.recycler

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R

/**
 * Last row of a cleanup source while more items can be loaded: the count label, the whole row
 * clickable.
 */
class ExpandTitleHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val titleView: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.title)
}
