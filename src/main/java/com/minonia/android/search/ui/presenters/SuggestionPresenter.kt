/*
 * Sends search terms to SuggestionModel for suggestions and shows what comes back in the listener
 * view.
 */
package com.minonia.android.search.ui.presenters

import com.minonia.android.search.ui.models.SuggestionModel
import app.suggest.model.SearchSuggestionType
import rn.SearchItemsListener

class SuggestionPresenter(
    private val suggestionModel: SuggestionModel,
    private val view: SearchItemsListener
) {

    init {
        // Registers itself so the model can hand fetched results back through
        // onSuggestionsReceived.
        suggestionModel.setSuggestionPresenter(this)
    }

    fun onTermChanged(term: String) {
        // Blank terms and a disabled model fetch nothing.
        if (term.isNotBlank() && suggestionModel.isEnabled()) {
            suggestionModel.fetchSuggestions(term)
        }
    }

    fun onSuggestionsReceived(response: Array<SearchSuggestionType>) {
        view.onItemsSelected(response)
    }

    fun onVisibilityChanged(visible: Boolean) {
        // Shows the model's current suggestions only when visible and enabled; any other case
        // clears the view.
        if (visible && suggestionModel.isEnabled()) {
            view.onItemsSelected(suggestionModel.suggestions)
        } else {
            view.onSelectionCleared()
        }
    }
}
