package search.callbacks

import com.minonia.android.search.api.provider.SearchFile

interface SearchResultsListener {
    /**
     * Invoked when search results are loaded.
     */
    fun onSearchResults(existingFiles: ArrayList<SearchFile>, query: String)

    /**
     * Invoked when search results are cleared.
     */
    fun onSearchCleared()
}
