/*
 * Notifies when suggestion types are selected or when the selection is cleared.
 */
package rn

import app.suggest.model.SearchSuggestionType

public interface SearchItemsListener {
    fun onItemsSelected(suggestions: Array<SearchSuggestionType>)
    fun onSelectionCleared()
}
