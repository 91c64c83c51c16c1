/*
 * Binds a search suggestion row: the text comes from the suggestion, the icon from its numeric
 * type, and the arrow button takes its own click listener, apart from the row.
 */
package app.search.ui

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.suggest.model.SearchSuggestionType
import com.minonia.syncdrive.btcloud.R

class SuggestionViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {

    private val icon: ImageView = view.findViewById<ImageView>(R.id.search_ui_suggestion_image_view)!!

    private val text: TextView = view.findViewById<TextView>(R.id.search_ui_suggestion_text_view)!!

    private val arrowButton: ImageButton = view.findViewById<ImageButton>(R.id.search_ui_arrow_button)!!

    /**
     * Only the arrow button receives this listener; nothing here sets one on the rest of the row.
     */
    fun setArrowClickListener(listener: View.OnClickListener) {
        arrowButton.setOnClickListener(listener)
    }

    /**
     * Sets both text and icon on every bind, so a recycled row keeps nothing from its last
     * suggestion.
     */
    fun bind(data: SearchSuggestionType) {
        text.text = data.suggestion

        // Several codes share an icon, for example 13 and 14 both give the file photo icon, and 21
        // and 32 both give the playlist icon; any code not listed gives 0, which clears the image
        // rather than leaving the old icon.
        icon.setImageResource(
            when (data.type) {
                10 -> R.drawable.search_ui_ic_asset_search_tag
                11 -> R.drawable.search_ui_ic_asset_search_location
                12 -> R.drawable.search_ui_ic_asset_search_person
                13, 14 -> R.drawable.search_ui_ic_asset_search_file_photo
                20 -> R.drawable.search_ui_ic_asset_search_album
                21 -> R.drawable.search_ui_ic_asset_search_playlist
                30 -> R.drawable.search_ui_ic_asset_search_song
                31 -> R.drawable.search_ui_ic_asset_search_artist
                32 -> R.drawable.search_ui_ic_asset_search_playlist
                33, 34 -> R.drawable.search_ui_ic_asset_search_file_song
                40, 41 -> R.drawable.search_ui_ic_asset_search_document
                else -> 0
            }
        )
    }
}
