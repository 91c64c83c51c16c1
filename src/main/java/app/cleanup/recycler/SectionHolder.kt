package app.cleanup.recycler

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R

/**
 * Header row of a cleanup source: its title and the check box that selects the whole section.
 */
class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.title)
    private val selectButton: CheckBox = ViewCompat.requireViewById<CheckBox>(view, R.id.checkbox)
    private var boundId: Long = 0

    init {
        // The check box is inside a scrolling list; the list must not take its touches.
        selectButton.setOnTouchListener(TouchInterceptDisabler.INSTANCE)
    }

    fun bindId(id: Long) {
        boundId = id
    }

    fun setSelectClickListener(listener: View.OnClickListener) {
        selectButton.setOnClickListener(listener)
    }

    fun setSelectButtonVisible(visible: Boolean) {
        selectButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The section is selected while it is expanded; an update for another row's id is ignored.
     */
    fun updateSelection(id: Long, collapsed: Boolean) {
        if (id == boundId) {
            selectButton.isChecked = !collapsed
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
