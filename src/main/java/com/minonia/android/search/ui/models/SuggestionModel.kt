/*
 * Fetches search suggestions for a term from the search service, hands them to the registered
 * presenter and keeps the last array it delivered. Each fetch first cancels the service's current
 * work. A response is used only if the service reports that it is not running when the callback
 * arrives, and errors are only logged.
 */
package com.minonia.android.search.ui.models

import app.suggest.model.SearchService
import app.suggest.model.SearchSuggestionType
import callback.ResultCallback2
import com.minonia.android.search.ui.presenters.SuggestionPresenter
import com.minonia.android.util.Logger
import app.status.StatusProvider
import java.util.Arrays

class SuggestionModel(
    private val searchApi: SearchService,
    private val searchConfiguration: StatusProvider,
    private val log: Logger
) {

    private var suggestionPresenter: SuggestionPresenter? = null

    /**
     * Empty until the first delivered response; each new response replaces the whole array.
     */
    var suggestions: Array<SearchSuggestionType> = emptyArray<SearchSuggestionType>()
        private set

    fun getLog() = log

    fun isEnabled() = searchConfiguration.isEnabled()

    fun fetchSuggestions(term: String) {
        searchApi.cancel()
        searchApi.searchSuggestions(term, null, null, searchConfiguration.getPriority(), null, object : ResultCallback2<Array<SearchSuggestionType>> {
            override fun onSuccess(response: Array<SearchSuggestionType>) {
                log.debug("SuggestionModel", "getSuggestions, response ${Arrays.toString(response)}")
                log.debug("SuggestionModel", "Number of suggestions ${response.size}")
                if (!searchApi.isRunning) {
                    // The presenter is notified before the field changes; if no presenter is set,
                    // the response is still stored.
                    suggestionPresenter?.onSuggestionsReceived(response)
                    suggestions = response
                }
            }

            override fun onError(error: Throwable) {
                log.error("SuggestionModel", "getSuggestions, onFailure", error)
            }
        })
    }

    fun setSuggestionPresenter(suggestionPresenter: SuggestionPresenter) {
        this.suggestionPresenter = suggestionPresenter
    }
}
