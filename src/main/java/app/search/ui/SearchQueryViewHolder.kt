/*
 * Shows one status text row; the create factory inflates the layout and builds the holder, so
 * adapters need only one call.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.search.model.StatusText
import com.minonia.syncdrive.btcloud.R

class SearchQueryViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {

    private val text: TextView = view.findViewById<TextView>(R.id.search_ui_search_list_item_text_view)!!

    /**
     * Overwrites the previous text on each bind, so a recycled holder does not keep an old label.
     */
    fun bind(data: StatusText) {
        text.text = data.text
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, layoutInflater: LayoutInflater): SearchQueryViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself; passing parent
            // still lets the layout's params be resolved against it.
            val view = layoutInflater.inflate(R.layout.search_query_list_item, parent, false)
            return SearchQueryViewHolder(view)
        }
    }
}
