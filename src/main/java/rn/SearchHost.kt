/*
 * Contract for the component that hosts search. It starts, applies and opens queries, and shows
 * results as a full list, as a page with a hasMore flag or as a single section. It also toggles
 * section expansion and hands out the activity, the search fragment and dialog fragments.
 * Implementers define any state and call order.
 */
package rn

import androidx.fragment.app.FragmentActivity
import kotlin.Function0 as ZeroArgFunction
import app.search2.SearchResourceIds
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.fragments.SearchQueryFragment
import dialogs.EditNameDialogFragment
import dialogs.MessageDialogFragment
import dialogs.ProgressDialogFragment

interface SearchHost {
    fun getSearchFragment(): SearchQueryFragment?
    fun clearSearch()
    fun refreshResults()
    fun startSearch(query: SearchQuery, type: SearchResourceIds, uuid: String)
    /**
     * Both ids may be null.
     */
    fun showResults(displayModes: Int, searchFiles: ArrayList<SearchFile>, type: String, uuid: String?,
    repoUuid: String?)

    fun showPagedResults(displayModes: Int, searchFiles: ArrayList<SearchFile>, type: String, uuid: String?, hasMore: Boolean)
    fun showSectionResults(displayModes: Int, searchFiles: ArrayList<SearchFile>, position: String, type: String?)
    fun applyQuery(query: SearchQuery)
    fun setSectionExpanded(position: Int, displayModes: Boolean)
    fun getActivity(): FragmentActivity?
    fun exitSelectionMode()
    fun getSearchSession(): ProgressDialogFragment
    fun getSearchState(): MessageDialogFragment?
    fun runWhenReady(runnable: ZeroArgFunction<Unit>?)
    fun findSuggestions(query: String?): EditNameDialogFragment
    fun restoreState()
    fun onQueryChanged(query: String)
    fun showError(error: String)
    fun dismissKeyboard()
    fun openQuery(query: SearchQuery)
}
