/*
 * Fetches the most used tags from a search provider and shows up to ten filtered ones as hints,
 * and picks a random current hint name for display. requestUpdate asks the provider for as many
 * tags as the selection state's totalCount. A successful result goes in a new coroutine to
 * processReceivedTags, which filters, clears and shows hints on the main context. A
 * SearchException with code 404 clears the hints instead, and every error is logged.
 */
package com.minonia.android.search.ui.manager

import android.annotation.SuppressLint
import callback.ResultCallback2
import com.minonia.android.search.api.exceptions.SearchException
import com.minonia.android.search.api.provider.SearchMostUsedTag
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.ui.models.SelectionState
import com.minonia.android.util.Logger
import app.data.hint.SearchHintView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.search4.CoroutineContexts
import app.search4.SearchTagFilter
import java.util.Locale

class MostUsedTagsHandler(
    val searchHintDao: SearchHintView,
    private val searchProvider: SearchProvider,
    private val searchHintConfigs: SelectionState,
    val searchHintTagsCleaner: SearchTagFilter,
    val log: Logger,
    val contextPool: CoroutineContexts
) {

    @SuppressLint("DefaultLocale")
    fun pickRandomTag(): String? = searchHintDao.getHints().map {
        it.name
    }.takeIf {
        it.isNotEmpty()
    }?.random()?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    suspend fun processReceivedTags(tags: List<SearchMostUsedTag>) {
        // Filtering and hint updates run on the main context. Clearing before showing replaces the
        // old hints rather than adding to them.
        withContext(contextPool.mainContext) {
            val filteredTags = searchHintTagsCleaner.filterTags(tags)
            searchHintDao.clearHints()
            // Caps the display at ten hints, or fewer if the filter leaves fewer.
            searchHintDao.showHints(filteredTags.take(10))
        }
    }

    fun requestUpdate() {
        val limitRequestedTags = searchHintConfigs.totalCount
        searchProvider.getMostUsedTags(limitRequestedTags,
            object : ResultCallback2<List<SearchMostUsedTag>> {
                override fun onSuccess(response: List<SearchMostUsedTag>) {
                    // onSuccess is not a suspend function, so a coroutine is launched to call the
                    // suspending processReceivedTags, which then switches to the main context
                    // itself.
                    GlobalScope.launch(contextPool.unconfinedContext) {
                        processReceivedTags(response)
                    }
                }

                override fun onError(t: Throwable) {
                    // Only a 404 SearchException clears the hints; any other error leaves the
                    // existing hints in place.
                    if (t is SearchException && t.code == 404) {
                        GlobalScope.launch(contextPool.mainContext) {
                            searchHintDao.clearHints()
                        }
                    }
                    log.e(
                        TAG,
                        "Error retrieving most used tags",
                        t
                    )
                }
            })
    }

    companion object {
        private const val TAG = "MostUsedTagsHandler"
    }
}
