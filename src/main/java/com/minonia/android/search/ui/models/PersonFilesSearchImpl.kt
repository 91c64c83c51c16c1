package com.minonia.android.search.ui.models

import android.content.Context
import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchFileByParams
import com.minonia.android.search.api.provider.SearchFilesResult
import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.manager.SearchProvidersManager
import search.callbacks.SearchResultsListener

/**
 * Implementation of the [PersonFilesSearch].
 */
class PersonFilesSearchImpl constructor(private val searchProviderManager: SearchProvidersManager) : PersonFilesSearch {

    /**
     * The query always uses the first person provider, and the same provider is looked up again by
     * id to run the file search.
     */
    override fun searchFilesByPerson(context: Context, searchTerm: String?, personId: String,
            personName: String,
            pagingListener: SearchResultsListener) {
        // Type 2 with the person id as term and the name for display; the meaning of 2 is fixed by
        // SearchQuery's users.
        val query = SearchQuery(searchProviderManager.getFirstPersonProvider().getId(),
                2, personId, personName)
        // A null searchTerm asks for the first page; a next-page token from an earlier result
        // fetches the following one.
        val filesQuery =
            SearchFileByParams.Tag(query, SearchParam(null, searchTerm))
        searchProviderManager.getProviderById(query.providerId)
            .searchFiles(filesQuery, PersonFilesCallback(pagingListener))
    }

    /**
     * Nested call-back used to receive callback's for the service to fetch person files.
     */
    class PersonFilesCallback(private val pagingListener: SearchResultsListener) :
            ResultCallback2<SearchFilesResult> {

        /**
         * @see [ResultCallback2.onSuccess]
         */
        override fun onSuccess(response: SearchFilesResult) {
            // Items are copied into a new list before being passed on, together with the next-page
            // token, which is empty on the last page.
            ArrayList<SearchFile>().apply {
                addAll(response.getContent().items)
                pagingListener.onSearchResults(this, response.getNextPage().orEmpty())
            }
        }

        /**
         * @see [ResultCallback2.onError]
         */
        override fun onError(t: Throwable) {
            // An error clears the listener's results instead of passing on the throwable.
            pagingListener.onSearchCleared()
        }
    }
}
