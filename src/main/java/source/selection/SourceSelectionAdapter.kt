/*
 * Shows each source item as a row with its folder name and a checkbox, and writes checkbox changes
 * into the item objects themselves before passing the changed item to the onCheckboxClicked
 * callback. The adapter holds the caller's list by reference, so the caller sees every selected
 * flag change.
 */
package source.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.di3.SourceItemModel
import com.minonia.syncdrive.btcloud.R

class SourceSelectionAdapter(
    sourceItemModelList: List<SourceItemModel>, private val onCheckboxClicked: (SourceItemModel) -> Unit
) : RecyclerView.Adapter<SourceSelectionAdapter.ViewHolder>() {
    private var items: List<SourceItemModel>

    init {
        items = sourceItemModelList
    }

    private fun onCheckedChanged(position: Int, buttonView: CompoundButton, isChecked: Boolean) {
        items[position].selected = isChecked
        onCheckboxClicked.invoke(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must trigger a
     * refresh themselves.
     */
    fun setItems(sourceItemModelList: List<SourceItemModel>) {
        items = sourceItemModelList
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is cleared first so that setting isChecked on a recycled holder does not
        // fire the previous row's listener and flip that item's selection.
        holder.sourceItem.setOnCheckedChangeListener(null)
        holder.sourceFolder.text = items.get(position).sourceFolderName
        holder.sourceItem.isChecked = items.get(position).selected
        // The position is captured at bind time, so it stays valid only until the list changes and
        // the row is bound again.
        holder.sourceItem.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(
                    position,
                    buttonView,
                    isChecked
                )
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItemView = layoutInflater.inflate(R.layout.source_seleciton_list_item, parent, false)
        return ViewHolder(listItemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sourceItem: CheckBox
        val sourceFolder: TextView

        init {
            sourceFolder = view.findViewById<View>(R.id.sourceItemTv) as TextView
            sourceItem = view.findViewById<View>(R.id.sourceItemCheckBox) as CheckBox
        }
    }
}
