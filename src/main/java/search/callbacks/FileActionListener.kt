/*
 * Receives suggestion moves, item removals, recent-query picks and album selections from search
 * results.
 */
package search.callbacks

import app.suggest.model.SearchSuggestionType

interface FileActionListener {
    fun onItemMoved(type: SearchSuggestionType, position: Int)

    fun onItemRemoved(id: String)

    fun onRecentItemSelected(position: Int, query: String)

    fun onAlbumSelected(fileName: String)
}
