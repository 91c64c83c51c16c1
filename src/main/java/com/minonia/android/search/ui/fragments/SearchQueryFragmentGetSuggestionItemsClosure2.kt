/*
 * Builds the suggestion section for SearchQueryFragment by picking a random most-used tag. If the
 * fragment is still alive, it returns a label entry plus that tag and reports the pick to the
 * fragment's listener.
 */
package com.minonia.android.search.ui.fragments

import com.minonia.syncdrive.btcloud.R
import extensions.isFragmentAlive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.search.model.StatusText

internal class SearchQueryFragmentGetSuggestionItemsClosure2(
        private val fragment: SearchQueryFragment
) : suspend (CoroutineScope) -> List<StatusText> {

    override suspend fun invoke(scope: CoroutineScope): List<StatusText> {
        val statusList = mutableListOf<StatusText>()
        val suggestedQuery: String? = fragment.mostUsedTagsHandler.pickRandomTag()
        // A null tag or a dead fragment yields an empty list and skips the listener call.
        if (fragment.isFragmentAlive() && suggestedQuery != null) {
            val suggestedLabel = fragment.getString(R.string.search_ui_suggestion_label)
            statusList.add(StatusText.ErrorStatus(suggestedLabel))
            statusList.add(StatusText.InfoStatus(suggestedQuery))
            // Notify the listener about the picked suggestion
            withContext(fragment.contextPool.unconfinedContext) {
                fragment.listener?.onSuggestionSelected(suggestedQuery)
            }
        }
        return statusList
    }
}
