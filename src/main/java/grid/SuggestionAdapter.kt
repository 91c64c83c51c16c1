/*
 * Lists a fixed array of search suggestions, each in a SuggestionViewHolder from one layout. A row
 * click reports the suggestion and its position through onItemMoved, and an arrow click reports
 * the suggestion's value through onItemRemoved.
 */
package grid

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minonia.syncdrive.btcloud.R
import search.callbacks.FileActionListener
import app.suggest.model.SearchSuggestionType
import app.search.ui.SuggestionViewHolder

class SuggestionAdapter(
    context: Context,
    private val suggestions: Array<SearchSuggestionType>,
    private val onSearchQueryItemSelectedListener: FileActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return this.suggestions.count()
    }

    fun notifySuggestionSelected(data: SearchSuggestionType, position: Int) {
        onSearchQueryItemSelectedListener.onItemMoved(data, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = suggestions[position]
        // The cast holds because onCreateViewHolder builds a SuggestionViewHolder for every view
        // type.
        val holder = holder as SuggestionViewHolder
        holder.bind(model)
        holder.itemView.setOnClickListener {
            // position is captured at bind time, so the reported position is that of the last
            // bind.
            notifySuggestionSelected(model, position)
        }
        holder.setArrowClickListener {
            onSearchQueryItemSelectedListener.onItemRemoved(model.suggestion)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.search_suggestion_list_item, parent, false)
        return SuggestionViewHolder(view)
    }
}
