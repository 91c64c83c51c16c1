/*
 * Drives a person search that pages results from a search provider into a presenter, and lets the
 * user merge several selected persons into one through that provider. executeSearch stores the
 * provider on each non-empty result, and opening a person, starting a search and merging act only
 * once it is set. The shared searchTerm carries the next-page token between calls. The base
 * model's selectedItems feed both the choice of merge target and the list of persons merged into
 * it. Callbacks installed in onSelectionChanged decide which merge routine runs, and each merge
 * outcome goes to analytics through logMergeStep.
 */
package com.minonia.android.search.ui.models

import android.content.Context
import android.util.ArrayMap
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsTracker
import callback.ResultCallback2
import app.search.sections.SearchSection
import app.search2.SearchActions
import app.search2.SearchResourceIds
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchErrorCodeResult
import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.api.provider.SearchPersonQuery
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import listeners.LoadingListener
import rn.SearchHost
import rn.SelectionListener

/**
 * Model of the most used [SearchPerson]'s, which also merges the selected persons.
 */
class MostUsedPersonModel(
    searchProvidersManager: SearchProvidersManager, log: Logger, private val context: Context?,
    searchBaseView: SearchHost, private val view: SelectionListener?, database: SearchDatabase,
    searchItemActionProvider: SearchActions, private val analyticsService: AnalyticsTracker
) : BaseSearchModel<SearchPerson>(
    searchProviderManager = searchProvidersManager,
    searchItemActionProvider = searchItemActionProvider,
    searchBaseView = searchBaseView,
    database = database,
    context = context,
    log = log
) {

    /**
     * Set by setSearchProvider, including from each non-empty search result; while it is null,
     * opening a person, starting a search and merging do nothing.
     */
    private var searchProvider: SearchProvider? = null
    /**
     * Named subset of the selection, in selection order; filled only by the unchanged-selection
     * branch of onSelectionChanged and read by index in mergeSelectedPerson.
     */
    private lateinit var namedPersons: ArrayList<SearchPerson>

    /**
     * sortOrder is read from an integer resource when a context exists; with a null context it
     * keeps the base model's value.
     */
    init {
        context?.let {
            sortOrder = context.resources.getInteger(R.integer.search_ui_result_most_used_tags_page_count)
        }
    }

    override fun executeSearch(
        searchProvider: SearchProvider, searchQuery: SearchQuery, resultPresenter: SearchResultPresenter<SearchPerson>,
        loadingListener: LoadingListener, appendResults: Boolean
    ) {
        isLoading = true
        logger.d(TAG, ">>> loadMoreItems")
        // An append request restarts from the first page: with searchTerm null it sends
        // SearchParam(sortOrder, null), while a later non-append call sends SearchParam(null,
        // token) with the token kept from the last response.
        if (appendResults) {
            searchTerm = null
        }
        searchProvider.searchPersons(searchQuery,
            SearchParam(if (searchTerm == null) sortOrder else null, searchTerm),
            object : ResultCallback2<SearchPersonsResult> {
                override fun onSuccess(response: SearchPersonsResult) {
                    isLoading = false
                    resultPresenter.dismissProgress()
                    logger.d(TAG, "<<< loadMoreItems, response = %b", response.isEmpty())
                    // An empty response leaves the stored provider, the shown items and searchTerm
                    // unchanged.
                    if (!response.isEmpty()) {
                        setSearchProvider(searchProvider)
                        if (appendResults) {
                            view?.showSelectionMenu()
                            resultPresenter.showItems(response.getContent().items)
                            // Clear previous selection
                            clearSelection()
                        } else {
                            resultPresenter.setItems(response.getContent().items)
                        }
                        // The next-page token is kept for the following call, and the results are
                        // hidden while it is non-null.
                        searchTerm = response.getNextPage()
                        logger.d("SearchResultGridFragment", "loadMoreItems, nextPage = %s", searchTerm)
                        if (searchTerm != null) {
                            resultPresenter.hideResults()
                        }
                    }
                    // Reached for empty and non-empty responses alike, and the error path ends
                    // loading the same way.
                    loadingListener.onLoadingFinished()
                }

                // A failure leaves searchTerm and the items as they were and only ends the loading
                // state.
                override fun onError(t: Throwable) {
                    logger.e(TAG, "loadMoreItems, onFailure", t)
                    isLoading = false
                    resultPresenter.dismissProgress()
                    loadingListener.onLoadingFinished()
                }
            })
    }

    /**
     * Nothing happens until a provider has been stored; position must index into items.
     */
    override fun onSectionLoaded(items: ArrayList<SearchPerson>, position: Int, clickedSection: SearchSection?) {
        searchProvider?.let {
            searchBaseView.openQuery(
                SearchPersonQuery(it.getId(), items[position])
            )
        }
    }

    /**
     * Marks select-all as active so shouldSelectItem stops clearing the view's selection, then
     * reports the current selection count.
     */
    override fun onPause() {
        isSelectAllActive = true
        view?.selectItem(selectedItems.size)
    }

    /**
     * Starts the people search only when both a provider and a context are present.
     */
    override fun onStart() {
        searchProvider?.let {
            context?.let { localCtx ->
                searchBaseView.startSearch(
                    SearchQuery(
                        it.getId(), 0, "",
                        localCtx.getString(R.string.tagging_album_people_title)
                    ),
                    SearchResourceIds(
                        R.string.tagging_album_people_empty_title,
                        R.string.tagging_album_people_empty_text,
                        R.drawable.asset_emptystate_people
                    ),
                    localCtx.getString(R.string.tagging_album_analytics_source_search_entry)
                )
            }
        }
    }

    /**
     * Each call first logs an Initiated step. A changed selection merges into the person with the
     * most occurrences. Otherwise the named persons decide: fewer than two names merge without a
     * choice, and two or more let the user pick. For example, a selection of Ann, an unnamed
     * person and Cid gives namedPersons [Ann, Cid], and picking index 1 merges into Cid.
     */
    override fun onSelectionChanged(selectionChanged: Boolean) {
        logMergeStep("Initiated")
        if (selectionChanged) {
            view?.getSelection()?.let { selection ->
                selection.onMerge = { mergeWithMostUsed() }
                selection.onCancel = { logMergeStep("Cancelled") }
            }
        } else {
            selectedItems.mapNotNull {
                if (it.getName().isNotEmpty()) it else null
            }.also {
                // namedPersons keeps the same order as names, so the index chosen through
                // buildSelection maps straight to a person.
                namedPersons = ArrayList(it)
            }.map { it.getName() }.let { names ->
                if (names.size < 2) {
                    view?.getSelection()?.let { selection ->
                        selection.onMerge = { mergeSelectedPerson(null) }
                        selection.onCancel = { logMergeStep("Cancelled") }
                    }
                } else {
                    // Only onMerge is set on this path, so no Cancelled step is logged from it.
                    view?.buildSelection(names)?.onMerge = { mergeSelectedPerson(it) }
                }
            }
        }
    }

    /**
     * Method used to track person merging analytics.
     */
    fun logMergeStep(step: String) {
        // The count is read at call time, so Success and Failed steps report the selection size
        // when the provider answers.
        ArrayMap<String, String?>().apply {
            put("Step", step)
            put("Number of People Selected", selectedItems.size.toString())
        }.let { attributes ->
            analyticsService.trackEvent(R.string.event_search_merge_people_step, attributes)
        }
    }

    /**
     * The session object is fetched before the request and dismissed on both outcomes. Success
     * dismisses the keyboard and leaves selection mode, while failure keeps the selection and
     * tells the view it changed.
     */
    private fun mergePersons(
        personId: String,
        otherPersons: List<String>
    ) {
        logger.d(TAG, "Calling mergePersons(%s, %s, <Callback>)", personId, otherPersons)
        val progressDialog = searchBaseView.getSearchSession()
        searchProvider?.let {
            it.mergePersons(personId, otherPersons, object : ResultCallback2<SearchErrorCodeResult> {
                override fun onSuccess(response: SearchErrorCodeResult) {
                    progressDialog.dismiss()
                    // Clear keyboard
                    searchBaseView.dismissKeyboard()
                    logMergeStep("Success")
                    view?.exitSelection()
                }

                override fun onError(t: Throwable) {
                    progressDialog.dismiss()
                    logMergeStep("Failed")
                    view?.onSelectionChanged()
                }
            })
        }
    }

    /**
     * Every selected ID except the target, in selection order; any other entry that shares the
     * target ID is left out too.
     */
    private fun collectOtherPersonIds(mergeWithPersonId: String) = ArrayList<String>().apply {
        selectedItems.forEach { otherPerson ->
            if (otherPerson.getId() != mergeWithPersonId) add(otherPerson.getId())
        }
    }

    /**
     * Needs a non-empty selection. Ties keep the earliest person, since only a strictly larger
     * count replaces the target: counts [5, 9, 9] pick the second person and merge the first and
     * third into it.
     */
    fun mergeWithMostUsed() {
        var mergeWithPersonId = selectedItems[0].getId()
        var records = selectedItems[0].getOccurenceCount()

        logger.d(TAG, "id = $mergeWithPersonId occurenceCount = $records")
        selectedItems.forEach {
            logger.d(TAG, "id = ${it.getId()} occurenceCount = ${it.getOccurenceCount()}")
            if (it.getOccurenceCount() > records) {
                mergeWithPersonId = it.getId()
                records = it.getOccurenceCount()
            }
        }
        // Merge persons with biggest number of occurrences
        mergePersons(
            mergeWithPersonId, collectOtherPersonIds(mergeWithPersonId)
        )
    }

    /**
     * A non-null index selects from namedPersons, and null falls back to the run block. A name
     * made only of blanks counts as unnamed here, though namedPersons drops only empty names.
     */
    fun mergeSelectedPerson(selection: Int?) {
        val mergeWithPersonId = selection?.let { namedPersons[it].getId() } ?: run {
            // First selected person with a name, else the first selected one
            val selectedPerson = selectedItems.firstOrNull { !it.getName().isNullOrBlank() }
            val mergeWithPersonId = selectedPerson?.getId() ?: selectedItems[0].getId()
            mergeWithPersonId
        }
        mergePersons(
            mergeWithPersonId, collectOtherPersonIds(mergeWithPersonId)
        )
    }

    /**
     * Unless select-all is active, the view's selection is cleared before the item is added. An
     * item already selected is not added twice, and every item is accepted.
     */
    override fun shouldSelectItem(item: SearchPerson): Boolean {
        val person = item
        if (!isSelectAllActive) {
            view?.clearSelection()
        }
        if (!selectedItems.contains(person)) selectedItems.add(person)
        return true
    }

    override fun onReset() { // Clear keyboard
        searchBaseView.dismissKeyboard()
    }

    override fun onCustomAction(
        action: Int, query: SearchQuery, queryDisplayName: String,
        activity: FragmentActivity?, result: List<SearchPerson>?
    ) = when (action) {
        // Clears the view's selection, turns on select-all and reports zero selected, then returns
        // true so the action counts as handled; any other action returns false.
        R.id.search_ui_select_content -> {
            view?.clearSelection()
            isSelectAllActive = true
            view?.selectItem(0)
            true
        }
        else -> false
    }

    /**
     * executeSearch also calls this for each non-empty result, so a value set here is replaced by
     * the provider of the next such search.
     */
    fun setSearchProvider(searchProvider: SearchProvider?) {
        this.searchProvider = searchProvider
    }

    companion object {
        private const val TAG = "MostUsedPersonModel"
    }
}
