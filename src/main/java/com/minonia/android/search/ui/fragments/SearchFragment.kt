package com.minonia.android.search.ui.fragments

import android.app.SearchManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import app.analytics6.SearchAnalytics
import app.search.SearchRequest
import app.search2.SearchResourceIds
import app.tags.TagEntry
import injection.Injector
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.methods.SearchMethod
import com.minonia.android.search.api.provider.methods.impl.ManualSearchMethod
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.syncdrive.btcloud.R
import rn.SearchHost
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fragment for the main search UX. The fragment contains a search bar and, when a search is
 * submitted, replaces the query fragment with a search result fragment that is chosen from
 * the action of the search intent.
 */
class SearchFragment : Fragment(), SearchView.OnQueryTextListener,
        View.OnClickListener, SearchQueryFragment.OnSearchQueryActions {

    @Inject
    lateinit var log: com.minonia.android.util.Logger

    @Inject
    lateinit var searchProviderManager: SearchProvidersManager

    @Inject
    lateinit var database: SearchDatabase

    @Inject
    lateinit var searchQueryAnalytics: SearchAnalytics

    private var clearIconDrawable: Drawable? = null
    private var clearButton: View? = null
    private var searchView: SearchView? = null
    private var menu: Menu? = null
    private var searchMenuItem: MenuItem? = null
    private var suggestedQuery: String? = null

    private fun updateQueryHint() {
        searchView?.queryHint = suggestedQuery?.let {
            getString(R.string.search_ui_query_suggestion_hint, it)
        } ?: run { getString(R.string.search_ui_query_hint) }
    }

    override fun onSuggestionSelected(suggestion: String) {
        suggestedQuery = suggestion
        updateQueryHint()
    }

    fun createSearchFragment(): SearchResultFragment {
        // Without an activity or an intent action, the default fragment is used.
        return (activity?.run { intent?.action } ?: run { null })?.let {
            when {
                // The action is matched by suffix text, so any package prefix before
                // ".intent.action.ENHANCED_SEARCH" selects the enhanced fragment.
                it.contains(".intent.action.ENHANCED_SEARCH") -> {
                    SearchResultFragment()
                }
                else -> {
                    DefaultSearchFragment()
                }
            }
        } ?: DefaultSearchFragment()
    }

    fun getSearchType() : Int {
        // The search type is 1 unless the action names enhanced search, in which case it is 4. It
        // must agree with the choice made in createSearchFragment.
        var type = 1

        (activity?.run { intent?.action } ?: run { null })?.let {
            type = when {
                // Search type used for the enhanced search intent.
                it.contains(".intent.action.ENHANCED_SEARCH") -> {
                    4
                }
                else -> {
                    1
                }
            }
        }
        return type
    }

    override fun onQueryTextChange(newText: String): Boolean {
        log.i(TAG, "onQueryTextChange($newText)")

        val emptyText = newText.isEmpty()
        // An empty query hides the suggestions instead of applying a term. The activity must
        // implement SearchHost or this cast throws.
        if (emptyText) {
            (activity as SearchHost).getSearchFragment()?.setSuggestionsVisible(!emptyText)
        } else {
            (activity as SearchHost).getSearchFragment()?.applySearchTerm(newText)
        }

        clearButton?.apply {
            visibility = if (emptyText) View.GONE else View.VISIBLE
            isEnabled = !emptyText
        }

        (clearButton as? ImageView)?.apply {
            // The icon is removed while the query is empty and restored from the drawable saved in
            // onCreateOptionsMenu.
            setImageDrawable(if (emptyText) null else clearIconDrawable)
        }

        // Returning false lets the SearchView do its default handling as well.
        return false
    }

    fun showSearchFragment(bundle: Bundle) {
        // This returns without showing anything when the fragment is not attached to a fragment
        // manager.
        val fragmentManager = fragmentManager ?: return

        // Reuse an existing search result fragment, otherwise add a new one.
        val fragment = when (val tmp =
                fragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG)) {
            is SearchResultFragment -> tmp.apply {
                // An existing result fragment is reused in place. It gets the new arguments, ends its
                // selection and searches the new query, so no extra back stack entry is added.
                setArguments(bundle)
                refresh()
                showSearchBar()
            }
            else -> createSearchFragment().apply {
                setArguments(bundle)
                // A new result fragment goes on the back stack so that the clear button or back
                // can pop it and show the query fragment again. State loss is allowed, so a commit
                // after onSaveInstanceState does not throw.
                fragmentManager.beginTransaction().replace(
                        R.id.search_container,
                        this, SEARCH_FRAGMENT_TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            }
        }

        // Set this fragment as target fragment for callbacks.
        fragment.setTargetFragment(this, 0)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        log.i(TAG, "onQueryTextSubmit($query)")
        submitSearch(query, ManualSearchMethod())
        // Returning true marks the submit as handled, so the SearchView does not fire its own
        // search intent.
        return true
    }

    fun setQueryOnSearchView(query: String) {
        log.i(TAG, "setQueryOnSearchView($query)")
        searchView?.setQuery(query, false)
    }

    fun showSelectContentItem() {
        menu?.findItem(R.id.search_ui_select_content)?.apply {
            isVisible = true
        }
    }

    fun storeLastQuery(query: String) {
        // The insert runs off the main thread, since Room rejects database access on the main
        // thread by default. The timestamp is taken when the coroutine runs.
        GlobalScope.launch {
            val queryEntry = TagEntry(Calendar.getInstance().timeInMillis, query)
            database.queryDao.addTagEntry(queryEntry)
        }
    }

    fun submitSearch(query: String, method: SearchMethod) {
        log.i(TAG, "submitSearch($query, $method)")
        // An empty query is ignored, so no search, history entry or analytics event is produced.
        if (query.isNotEmpty()) {
            val arguments = Bundle()
            // Every query is routed to the first tag provider.
            val providerId = searchProviderManager.getFirstTagProvider().getId()
            val searchQuery = SearchQuery(
                    providerId,
                    getSearchType(),
                    query,
                    query)

            arguments.putParcelable("search.query", searchQuery)
            // The empty state the page was opened with (SearchActivity.putEmptyResourceIds) goes on
            // to the results page, which shows it when nothing is found.
            arguments.putParcelable("search.empty.resource.ids", this.arguments?.getParcelable<SearchResourceIds>("search.empty.resource.ids"))
            showSearchFragment(arguments)
            // The query is stored and tracked before the text is cleared, so the cleared text
            // never reaches history.
            storeLastQuery(query)
            searchQueryAnalytics.trackQuerySearch(searchQuery, method, false)
            // Clear the query text after the search has been submitted.
            searchView?.setQuery("", false)
        }
    }

    override fun onClick(v: View) {
        val fragmentManager = fragmentManager ?: return
        log.i(TAG, "OnClickListener(%d)", fragmentManager.backStackEntryCount)
        searchView?.setQuery("", false)
        // Popping only when the back stack has an entry returns from results to the query
        // fragment. With nothing on the stack, only the text is cleared.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
    }

    // Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any use of the lateinit fields, which are first read in
        // later callbacks.
        Injector.inject(this)
        // Add the native search menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        log.i(TAG, "onCreateOptionsMenu")
        inflater.inflate(R.menu.search_ui_fragment_menu, menu)

        // Set up the search view which was instantiated from the menu definition.
        this.searchMenuItem = menu.findItem(R.id.search)
        // Without a search item in the menu, the search view and clear button stay null and every
        // later use of them does nothing.
        val searchMenuItem = this.searchMenuItem ?: return
        val searchView = (searchMenuItem.actionView as SearchView).apply {
            // Allow the text field to use up all the space possible.
            maxWidth = Integer.MAX_VALUE
            isFocusable = true
            setIconifiedByDefault(false)
            // Bring up the keyboard if the search bar has just been initialized.
            requestFocusFromTouch()
            setOnQueryTextListener(this@SearchFragment)
            // Set the search information in order to receive suggestions.
            val searchManager =
                    this@SearchFragment.context?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
            // If the fragment has no context, searchManager is null and this cast throws.
            setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        }

        // The close button starts hidden and disabled. onQueryTextChange shows it once text is
        // entered, and a click clears the query.
        val closeButton = searchView.findViewById<View>(R.id.search_close_btn)?.apply {
            visibility = View.GONE
            isEnabled = false
            setOnClickListener(this@SearchFragment)
        }

        // Hide the close icon until there is text to clear; it is restored on text input.
        (closeButton as? ImageView)?.let {
            clearIconDrawable = it.drawable
            it.setImageDrawable(null)
            clearButton = it
        }
        this.searchView = searchView
        updateQueryHint()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val fragmentManager = fragmentManager
        val queryFragmentContainer = container
        // Without a fragment manager or container, no view is created and the query fragment is
        // never added.
        if ((fragmentManager == null) || (queryFragmentContainer == null)) {
            return null
        }

        val fragmentView = inflater.inflate(
                R.layout.search_ui_fragment,
                queryFragmentContainer,
                false)

        // Possible search command.
        val externalSearchCommand: SearchRequest? =
                arguments?.getParcelable("search.external.command")

        // Register and replace the SearchQueryFragment which represents the
        // main search UX.
        val fragment = SearchQueryFragment().apply {
            // Set this fragment as target fragment, so that callbacks from searchQueryFragment
            // like onSuggestionSelected() are routed into this class.
            setTargetFragment(this@SearchFragment, 0)
            if (externalSearchCommand != null) {
                // Move the command from the arguments of this fragment to the query fragment.
                this@SearchFragment.arguments?.remove("search.external.command")
                arguments = Bundle().apply {
                    putParcelable(
                            "search.external.command",
                            externalSearchCommand)
                }
            }
        }

        // The query fragment uses the same tag as the result fragments, so findFragmentByTag
        // returns whichever one currently fills the container.
        fragmentManager.beginTransaction().replace(
                R.id.search_container,
                fragment,
                SEARCH_FRAGMENT_TAG).commit()
        // The entry source is tracked as an empty string when no "Source" argument is given.
        searchQueryAnalytics.trackSearchEntry(arguments?.getString("Source") ?: "")

        return fragmentView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        log.i(TAG, "onOptionsItemSelected($item)")
        if (item.itemId == android.R.id.home) {
            // Clear the query when navigating up.
            searchView?.setQuery("", false)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        log.i(TAG, "onResume")
        super.onResume()

        // If a search result fragment is shown, reset the search view focus.
        fragmentManager?.findFragmentByTag(SEARCH_FRAGMENT_TAG)?.apply {
            if (this is SearchResultFragment) {
                // Focus is cleared so the keyboard does not reopen over results when the fragment
                // resumes.
                searchView?.clearFocus()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /** The tag of the fragment shown in the search container. */
        const val SEARCH_FRAGMENT_TAG = "search.fragment"
    }
}

private const val TAG = "SearchFragment"
