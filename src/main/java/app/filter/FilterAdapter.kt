/*
 * Shows filter entries in a RecyclerView with one row per FilterDataModel, titled by passing the
 * entry's name through FilterOptionsManager.resolveTitle. Every row holder shares the same
 * IntValueListener, which each holder calls with its row position when the row's close button is
 * tapped.
 */
package app.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IntValueListener
import app.filter.model.FilterDataModel
import app.ui.filter.FilterOptionsManager
import com.minonia.syncdrive.btcloud.R

class FilterAdapter(
    private val filterItemList: List<FilterDataModel>,
    private val clearSelectedFilterListener: IntValueListener,
    private val sortAndFilterUtils: FilterOptionsManager) :
    RecyclerView.Adapter<FilterViewHolder>() {

    override fun getItemCount(): Int = filterItemList.size

    /**
     * A null name becomes an empty string, and the position must lie within the list.
     */
    fun getFilterName(position: Int): String =
            filterItemList[position].name ?: ""

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.titleView.text = sortAndFilterUtils.resolveTitle(filterItemList[position].name ?: "")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sticky_filter_item, parent, false)
        return FilterViewHolder(itemView, clearSelectedFilterListener)
    }
}
