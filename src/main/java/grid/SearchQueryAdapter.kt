/*
 * Shows a fixed list of status models in a RecyclerView, using each model's code as its view type
 * so that onCreateViewHolder picks a label holder or a query holder. Query rows get a click
 * listener object built with this adapter and the row's model, while label rows get none.
 */
package grid

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R
import search.callbacks.FileActionListener
import app.search.model.StatusText as SearchQueryListItemModel
import app.search.ui.SearchLabelViewHolder
import app.search.ui.SearchQueryViewHolder

class SearchQueryAdapter(
    context: Context,
    private val itemModels: List<SearchQueryListItemModel>,
    private val onSearchQueryItemSelectedListener: FileActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater = LayoutInflater.from(context)

    fun getListener() = onSearchQueryItemSelectedListener

    override fun getItemCount(): Int {
        return this.itemModels.count()
    }

    override fun getItemViewType(position: Int): Int {
        // Any code other than 0, 1 or 2 makes onCreateViewHolder throw IllegalArgumentException.
        return itemModels[position].code
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = itemModels[position]
        if (holder is SearchQueryViewHolder) {
            if (model is SearchQueryListItemModel.WarningStatus) {
                holder.bind(model)
                // Warning rows also pass their position to the click listener; a query holder
                // whose model is neither warning nor info is not bound here.
                holder.itemView.setOnClickListener(ItemClickListener(this, position, model))
            } else if (model is SearchQueryListItemModel.InfoStatus) {
                holder.bind(model)
                holder.itemView.setOnClickListener(HeaderClickListener(this, model))
            }
        } else
            if (holder is SearchLabelViewHolder) {
                // A code-0 row must hold an ErrorStatus, or this cast throws ClassCastException.
                holder.bind(model as SearchQueryListItemModel.ErrorStatus)
            }
    }

    // View type 0 is a label row, 1 and 2 are query rows
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val view = layoutInflater.inflate(R.layout.search_query_list_label, parent, false)
            SearchLabelViewHolder(view)
        }

        1 ->
            SearchQueryViewHolder.create(parent, layoutInflater)

        2 -> SearchQueryViewHolder.create(parent, layoutInflater)

        else -> {
            throw IllegalArgumentException()
        }

    }
}
