/*
 * Loads recent queries for SearchQueryFragment as a suspending function object. It returns a label
 * entry followed by one entry per query. Old tags are removed through the interactor using the
 * fetched queries before the fragment state is checked.
 */
package com.minonia.android.search.ui.fragments

import com.minonia.syncdrive.btcloud.R
import extensions.isFragmentAlive
import kotlinx.coroutines.CoroutineScope
import app.search.model.StatusText

internal class SearchQueryFragmentGetRecentListItemsClosure2(
        private val fragment: SearchQueryFragment
) : suspend (CoroutineScope) -> List<StatusText> {

    override suspend fun invoke(scope: CoroutineScope): List<StatusText> {
        val statusList = mutableListOf<StatusText>()
        val queries = fragment.searchInteractor.getRecentQueries()
        fragment.searchInteractor.removeOldTags(queries)
        // When the fragment is gone or there are no queries, the result is an empty list, but
        // removeOldTags has already run.
        if (fragment.isFragmentAlive() && queries.isNotEmpty()) {
            val recentLabel = fragment.getString(R.string.search_ui_recent_searches_label)
            statusList.add(StatusText.ErrorStatus(recentLabel))
            statusList.addAll(queries.map { StatusText.WarningStatus(it) })
        }
        return statusList
    }
}
