/*
 * Shared base for search holders: click and long-click listeners go on the whole root view, and
 * subclasses may override isTextVisible.
 */
package app.search.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val root: View = rootView

    open fun setLongClickListener(listener: View.OnLongClickListener) {
        root.setOnLongClickListener(listener)
    }

    /**
     * Defaults to false; grid subclasses instead report whether their centered title is shown.
     */
    open val isTextVisible: Boolean
        get() = false

    open fun setOnClickListener(listener: View.OnClickListener) {
        root.setOnClickListener(listener)
    }
}
