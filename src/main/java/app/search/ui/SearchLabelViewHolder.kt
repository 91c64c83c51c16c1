/*
 * Shows the text of an error status in a single label.
 */
package app.search.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.search.model.StatusText
import com.minonia.syncdrive.btcloud.R

class SearchLabelViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {

    private val txtLabel = view.findViewById<TextView>(R.id.search_ui_search_list_label_text_view)!!

    /**
     * Takes only StatusText.ErrorStatus and copies its text into the label as is.
     */
    fun bind(data: StatusText.ErrorStatus) {
        txtLabel.text = data.text
    }
}
