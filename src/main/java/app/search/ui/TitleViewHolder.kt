/*
 * Wraps a view that is itself the title TextView and lets callers set a click listener on it.
 */
package app.search.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Unless a title is passed, rootView is cast to TextView, which throws if it is not one.
 */
class TitleViewHolder(
    private val rootView: View,
    val title: TextView = rootView as TextView
) : RecyclerView.ViewHolder(rootView) {

    fun setOnClickListener(listener: View.OnClickListener) {
        rootView.setOnClickListener(listener)
    }

}
