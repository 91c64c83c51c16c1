/*
 * Shows a horizontal, paged grid of people above a vertical list of query suggestions and recent
 * searches, and swaps that list for auto-suggestion rows when they arrive through onItemsSelected
 * while suggestions are allowed to show. onCreateView builds one SearchQuery, the person model,
 * the grid adapter and a scroll listener that share that state, then starts the first person
 * search. It then loads suggestion and recent rows on the main context and shows either them or an
 * empty-state container. Picks from any list become submitSearch calls on the target
 * SearchFragment, each with a method object naming where the query came from. Injection in
 * onCreate must happen before onCreateView reads the injected fields.
 */
package com.minonia.android.search.ui.fragments

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import search.callbacks.FileActionListener
import listeners.LoadingListener as ResultCallback2
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.methods.impl.AutoSuggestionSearchMethod
import com.minonia.android.search.api.provider.methods.impl.RecentSearchMethod
import com.minonia.android.search.api.provider.methods.impl.SuggestionSearchMethod
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.MostUsedTagsHandler
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.models.MostUsedPersonModel
import com.minonia.android.search.ui.models.SuggestionModel
import com.minonia.android.search.ui.presenters.SuggestionPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.search.SearchRequest
import app.search4.CoroutineContexts
import extensions.isFragmentAlive
import grid.GridAdapter
import grid.SearchQueryAdapter
import grid.SmartGridAdapter
import grid.SuggestionAdapter
import injection.Injector
import app.search.model.StatusText
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.search2.SearchActions
import app.search2.SearchImageLoader
import ui.spacing.SpacingItemDecoration
import app.suggest.model.SearchSuggestionType
import rn.SearchHost
import rn.SearchItemsListener
import rn.SearchPersonSectionAdapter

/**
 * Fragment which provides people, recent searches and query suggestions.
 * The target fragment should implement [SearchQueryFragment.OnSearchQueryActions] to control
 * UI behaviour.
 */
class SearchQueryFragment: Fragment(),
        ResultCallback2, FileActionListener, SearchItemsListener {

    /**
     * All injected fields are lateinit and are filled by Injector.inject in onCreate; reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    @field:Inject lateinit var log: Logger

    @field:Inject lateinit var thumbnailsProvider: SearchImageLoader
    @field:Inject lateinit var searchProviderManager: SearchProvidersManager
    @field:Inject lateinit var searchItemActionProvider: SearchActions
    @field:Inject lateinit var analyticsService: AnalyticsTracker
    @field:Inject lateinit var database: SearchDatabase
    @field:Inject lateinit var mostUsedTagsHandler: MostUsedTagsHandler
    @field:Inject lateinit var suggestionModel: SuggestionModel
    @field:Inject lateinit var contextPool: CoroutineContexts

    /**
     * Assigned only in onCreateView; onSuccess reads its itemCount, so a result callback before
     * the view exists would throw.
     */
    private lateinit var gridAdapter: GridAdapter<SearchPerson>
    /**
     * Built once per view from the first person provider's id, 0 and two empty strings; the scroll
     * listener reuses this same instance for every later page.
     */
    private lateinit var searchQuery: SearchQuery

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Internal because onRecentItemSelected and getSearchInteractor read it; it is the
     * MostUsedPersonModel created in onCreateView.
     */
    internal lateinit var searchInteractor: BaseSearchModel<SearchPerson>

    private lateinit var scrollListener: LoadMoreScrollListener

    /**
     * Set in onAttach by casting the target fragment and cleared in onDetach, so it is null
     * outside attachment.
     */
    internal var listener: OnSearchQueryActions? = null
    /**
     * Null until onCreateView runs, so applySearchTerm and setSuggestionsVisible do nothing with
     * the presenter before then.
     */
    private var searchPresenter: SuggestionPresenter? = null

    /**
     * Shows the auto-suggestion rows in the suggestions list and hides the people grid; ignored
     * while suggestionsVisible is false or the fragment has no activity.
     */
    override fun onItemsSelected(autoSuggestions: Array<SearchSuggestionType>) {
        log.debug("SearchQueryFragment", "showAutoSuggestionList")
        val activity: FragmentActivity? = activity
        if (suggestionsVisible && activity != null) {
            view?.apply {
                findViewById<RecyclerView>(R.id.search_ui_suggestions_recycler_view).apply {
                    visibility = VISIBLE
                    adapter = SuggestionAdapter(activity, autoSuggestions, this@SearchQueryFragment)
                }
                findViewById<RecyclerView>(R.id.search_ui_fragment_recycler_view).visibility = GONE
            }
        }
    }

    /**
     * Submits the suggestion text, recording its position through AutoSuggestionSearchMethod.
     */
    override fun onItemMoved(suggestion: SearchSuggestionType, position: Int) {
        getSearchFragment().submitSearch(suggestion.suggestion, AutoSuggestionSearchMethod(position))
    }

    /**
     * Restores the combined list, suggestion rows first and recent rows after, and shows the
     * people grid again; the suggestions list's own visibility is left as it is.
     */
    override fun onSelectionCleared() {
        log.debug("SearchQueryFragment", "showSearchWithPeopleAndRecentSuggestions")
        val activity: FragmentActivity? = activity
        if (activity != null) {
            view?.apply {
                findViewById<RecyclerView>(R.id.search_ui_suggestions_recycler_view).apply {
                    adapter = SearchQueryAdapter(activity, suggestionItems + recentItems, this@SearchQueryFragment)
                }
                findViewById<RecyclerView>(R.id.search_ui_fragment_recycler_view).visibility = VISIBLE
            }
        }
    }

    override fun onAlbumSelected(suggestion: String) {
        getSearchFragment().submitSearch(suggestion, SuggestionSearchMethod())
    }

    /**
     * With three suggestion rows, adapter position 5 maps to recent index 5 - 3 - 1 = 1, the
     * second recent entry.
     */
    override fun onRecentItemSelected(position: Int, query: String) {
        // The adapter position counts the suggestion rows and the recent label before the recent rows.
        getSearchFragment().submitSearch(query, RecentSearchMethod(position - suggestionItems.size - 1))
        // Runs on GlobalScope, so updating the saved term continues after the search is submitted
        // and is not cancelled with the fragment.
        GlobalScope.launch(contextPool.mainContext) {
            searchInteractor.updateSearchTermSaved(query)
        }
    }

    /**
     * Logs the auto-fill event and only fills the search view with the text; nothing is submitted
     * here.
     */
    override fun onItemRemoved(suggestion: String) {
        analyticsService.trackEvent(R.string.event_search_auto_fill, emptyMap())
        getSearchFragment().setQueryOnSearchView(suggestion)
    }

    /**
     * Called after each page load because the fragment is the loading listener; an empty adapter
     * hides the grid, and a null view makes this a no-op.
     */
    override fun onSuccess() {
        if (gridAdapter.itemCount == 0) {
            view?.findViewById<RecyclerView>(R.id.search_ui_fragment_recycler_view)?.visibility = GONE
        } else {
            view?.findViewById<RecyclerView>(R.id.search_ui_fragment_recycler_view)?.visibility = VISIBLE
        }
    }

    /**
     * Failures are only logged; grid visibility stays as it was.
     */
    override fun onFailure(exception: Throwable) {
        log.error("SearchQueryFragment", "onError", exception)
    }

    /**
     * Both lists stay empty until the coroutine in onCreateView assigns them; the index arithmetic
     * in onRecentItemSelected relies on them matching the order passed to SearchQueryAdapter.
     */
    internal var recentItems: List<StatusText> = emptyList()
    internal var suggestionItems: List<StatusText> = emptyList()

    fun getListener(): OnSearchQueryActions? {
        return listener
    }

    fun getSearchInteractor(): BaseSearchModel<SearchPerson> {
        return searchInteractor
    }

    /**
     * Throws when the target fragment is missing or is not a SearchFragment.
     */
    fun getSearchFragment(): SearchFragment {
        return targetFragment as SearchFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the target fragment is missing or does not implement
        // OnSearchQueryActions.
        listener = this.targetFragment as OnSearchQueryActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onCreateView, which uses the injected providers and database.
        Injector.inject(this)
    }

    /**
     * Returns null when there is no activity or container, leaving every lateinit view field
     * unset.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity: FragmentActivity? = activity
        if (activity != null && container != null) {
            searchQuery = SearchQuery(
                    searchProviderManager.getFirstPersonProvider().getId(),
                    0, "", "")
            // Casting the activity to SearchHost throws if the hosting activity does not implement
            // it.
            searchInteractor = MostUsedPersonModel(
                    searchProviderManager, log, activity, activity as SearchHost,
                    null, database, searchItemActionProvider, analyticsService)
            searchPresenter = SuggestionPresenter(suggestionModel, this)

            val sectionAdapter = SearchPersonSectionAdapter(activity, thumbnailsProvider, inflater)
            gridAdapter = SmartGridAdapter(log, sectionAdapter, searchInteractor)
            linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The listener shares the model, adapter and query with the first search and reports
            // each further page to this fragment.
            scrollListener = LoadMoreScrollListener(linearLayoutManager, searchInteractor, gridAdapter, searchQuery, this)
            val view = inflater.inflate(R.layout.search_ui_query_fragment, container, false)
            view.findViewById<RecyclerView>(R.id.search_ui_fragment_recycler_view).apply {
                // Index -1 appends the spacing decoration after any existing ones.
                addItemDecoration(SpacingItemDecoration(activity, R.dimen.search_ui_grid_result_item_offset), -1)
                layoutManager = linearLayoutManager
                adapter = gridAdapter
                addOnScrollListener(scrollListener)
            }
            gridAdapter.recyclerView = view.findViewById(R.id.search_ui_fragment_recycler_view)
            // Loads the first page; later pages come from scrollListener.
            searchInteractor.search(searchQuery, gridAdapter, this)

            // Starts unconfined, then each withContext switches to the main context, so recent
            // items load fully before suggestion items.
            GlobalScope.launch(contextPool.unconfinedContext) {
                recentItems = withContext(contextPool.mainContext, SearchQueryFragmentGetRecentListItemsClosure2(this@SearchQueryFragment))
                suggestionItems = withContext(contextPool.mainContext, SearchQueryFragmentGetSuggestionItemsClosure2(this@SearchQueryFragment))

                // The coroutine can finish after the view is gone, so the captured view is only
                // touched while the fragment is still alive.
                if (isFragmentAlive(this@SearchQueryFragment)) {
                    if (recentItems.isEmpty() && suggestionItems.isEmpty()) {
                        view.findViewById<LinearLayout>(R.id.search_ui_empty_recent_searches_container).visibility = VISIBLE
                    } else {
                        view.findViewById<RecyclerView>(R.id.search_ui_suggestions_recycler_view).apply {
                            visibility = VISIBLE
                            adapter = SearchQueryAdapter(activity, suggestionItems + recentItems, this@SearchQueryFragment)
                            // A vertical layout manager, unlike the horizontal people grid.
                            layoutManager = LinearLayoutManager(activity)
                        }
                    }
                }
            }

            // The external command is removed from the arguments once used, so a recreated view
            // does not submit it again.
            val searchCommand = arguments?.getParcelable<SearchRequest?>("search.external.command")


            if (searchCommand != null) {
                arguments?.remove("search.external.command")
                getSearchFragment().submitSearch(searchCommand.query(), searchCommand.searchMethod())
            }
            return view
        }
        return null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Enables suggestions before forwarding the term, so rows the presenter sends back for it are
     * not dropped by onItemsSelected.
     */
    fun applySearchTerm(term: String) {
        suggestionsVisible = true
        searchPresenter?.onTermChanged(term)
    }

    /**
     * Gates onItemsSelected; false by default, set by applySearchTerm and setSuggestionsVisible.
     */
    private var suggestionsVisible: Boolean = false

    /**
     * Also tells the presenter, which receives the same flag.
     */
    fun setSuggestionsVisible(shouldBeVisible: Boolean) {
        suggestionsVisible = shouldBeVisible
        searchPresenter?.onVisibilityChanged(shouldBeVisible)
    }

    /**
     * Requests the next page when the horizontal grid is scrolled to its end.
     */
    class LoadMoreScrollListener(private val linearLayoutManager: LinearLayoutManager,
                                 private val searchInteractor: BaseSearchModel<SearchPerson>,
                                 private val gridAdapter: GridAdapter<SearchPerson>,
                                 private val searchQuery: SearchQuery,
                                 private val loadingListener: ResultCallback2)
        : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

            // Example: 4 visible children starting at position 16 with 20 items gives 4 + 16 >=
            // 20, so a page loads if nothing is loading, a term exists and 20 is at least
            // getSortOrder(); position -1 means no visible item and blocks loading.
            if (!searchInteractor.isLoading && !searchInteractor.hasNoSearchTerm()
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= searchInteractor.getSortOrder()) {
                searchInteractor.search(searchQuery, gridAdapter, loadingListener)
            }
        }
    }

    /**
     * Implemented by the target fragment; onAttach casts it to this type.
     */
    interface OnSearchQueryActions {
        fun onSuggestionSelected(text: String)
    }
}
