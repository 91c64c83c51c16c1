/*
 * Shows search results in a RecyclerView grid, pages more results in as the user scrolls, switches
 * between progress, empty, no-network and grid states, and runs an ActionMode for acting on
 * selected items. onCreateView builds the shared pieces: the subclass's search model, a plain or
 * sectioned grid adapter, a GridLayoutManager with a span lookup, and a scroll listener. It then
 * starts the first search with this fragment as the loading listener, so results come back through
 * onSuccess or onFailure. onPause saves scroll positions, and onSuccess keeps requesting pages
 * until the saved position can be restored. Selection goes setControlsVisible → onCreateActionMode
 * → onPrepareActionMode (menu captured) → selectTab (item visibility) → onActionItemClicked (model
 * actions).
 */
package com.minonia.android.search.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.config5.SelectionController
import injection.Injector
import app.search2.SearchActions
import app.search2.SearchResourceIds
import app.status.StatusProvider
import app.toast.ToastHelper
import ui.spacing.SpacingItemDecoration
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.models.SectionSearchModel
import com.minonia.android.search.ui.presenters.PersonPresenter
import com.minonia.android.util.Logger
import rn.BaseSearchSectionAdapter
import rn.SearchHost
import rn.SearchPageController
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView.OnMenuItemSelectedListener as BottomMenuListener
import com.minonia.syncdrive.btcloud.R
import grid.GridAdapter
import grid.SectionedGridAdapter
import listeners.LoadingListener as ResultCallback2
import span.SpanTokensHelper

/**
 * It is a base fragment implementation that show result in a Grid(Recycler View).
 */
abstract class AbstractSearchResultGridFragment<T : SearchBaseItem> : Fragment(), SearchPageController, ResultCallback2, ActionMode.Callback, BottomMenuListener {
    /**
     * Called only from onCreateView. The returned model becomes searchModel, which the adapter,
     * presenter and scroll listener all share.
     */
    abstract fun createSearchModel(): BaseSearchModel<T>
    /**
     * Binder for item views, passed to whichever grid adapter onCreateView builds.
     */
    abstract fun getGridItemView(): BaseSearchSectionAdapter<T>
    /**
     * Nothing here assigns these services. onCreate calls Injector.inject(this) just before it
     * first uses log.
     */
    lateinit var log: Logger
    lateinit var searchProviderManager: SearchProvidersManager
    lateinit var analyticsService: AnalyticsTracker
    lateinit var searchItemActionProvider: SearchActions
    lateinit var toastFactory: ToastHelper
    lateinit var spanTokensHelper: SpanTokensHelper
    lateinit var searchConfiguration: StatusProvider
    lateinit var reachability: SelectionController
    /**
     * searchModel, gridLayoutManager, gridAdapter and personPresenter are set only when
     * onCreateView gets a non-null activity, query and container. A callback that reads them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var searchModel: BaseSearchModel<T>
    lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var recyclerViewOnScrollListener: ScrollListener<T>
    lateinit var gridAdapter: GridAdapter<T>
    /**
     * Set in onCreateView's action-mode callback; refresh finishes it.
     */
    var actionMode: ActionMode? = null
    /**
     * Captured in onPrepareActionMode. While it is null, selectTab changes only the title.
     */
    private var menu: Menu? = null
    /**
     * Set by hideSearchBar and cleared in onResume after one full rebind.
     */
    private var dataChangedWhileHidden = false
    lateinit var queryDisplayName: String
    /**
     * Replaced by an integer resource in onCreateView. It is also the span that full-width rows
     * take.
     */
    private var columnCount = 3
    /**
     * First fully visible position saved in onPause and restored in onSuccess. NO_POSITION (-1)
     * means there is nothing to restore.
     */
    private var scrollPosition = RecyclerView.NO_POSITION
    /**
     * Last visible position at pause. onSuccess keeps loading pages until the adapter holds more
     * items than this.
     */
    private var lastScrollPosition = RecyclerView.NO_POSITION
    lateinit var personPresenter: PersonPresenter<T>
    /**
     * Item count when onSuccess last chained a search. It stops the chain once a page adds
     * nothing.
     */
    private var lastItemCount = 0

    /**
     * Open hook; nothing in this class calls it.
     */
    open fun onPageLoaded(page: Int, hasNext: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before log is used on the next line.
        Injector.inject(this)
        log.debug("SearchResultGridFragment", "onCreate")
    }

    override fun onSuccess() {
        log.info("SearchResultGridFragment", "onLoadFinished(), count = ${gridAdapter.itemCount}, scroll position = $scrollPosition, lastItemCount = $lastItemCount")
        view?.let {
            // The position terms cancel out, leaving lastScrollPosition > itemCount. Example: the
            // last visible position at pause was 120 and a reload returns 50 items. 120 > 50 and 0
            // != 50, so lastItemCount becomes 50 and another page is requested. If a page leaves
            // the count unchanged, the counts match and the else branch ends the chain.
            if (!searchModel.hasNoSearchTerm() && scrollPosition - scrollPosition + lastScrollPosition > gridAdapter.itemCount && lastItemCount != gridAdapter.itemCount) {
                lastItemCount = gridAdapter.itemCount
                // Passing this as listener sends the result back into onSuccess, which repeats the
                // check.
                getSearchQuery()?.let { query -> searchModel.search(query, gridAdapter, this) }
            } else {
                // Reset so a later restore chain starts counting from zero.
                lastItemCount = 0
                val progress = it.findViewById<ProgressBar>(R.id.search_ui_result_progress)
                progress.visibility = View.GONE

                val isEmpty = gridAdapter.itemCount == 0
                // Subclass hook, called before the empty or grid views change.
                onEmptyStateChanged(isEmpty)

                if (isEmpty) {
                    view?.let { v ->
                        getEmptyResource()?.let {
                            val emptyView = v.findViewById<LinearLayout>(R.id.search_ui_result_empty_view)
                            emptyView.visibility = View.VISIBLE

                            val emptyTitle: TextView = v.findViewById(R.id.search_ui_result_empty_title_view)
                            emptyTitle.setText(it.emptyTitleId)

                            val emptyImage: ImageView = v.findViewById(R.id.search_ui_result_empty_image_view)
                            emptyImage.setImageResource(it.emptyIconId)

                            val emptyTextView = v.findViewById<TextView>(R.id.search_ui_result_empty_text_view)
                            spanTokensHelper.setupTextView(emptyTextView)

                            // Same view id as the lookup above, so the spanned text goes to the
                            // view that setupTextView just prepared.
                            val searchTextView = v.findViewById<TextView>(R.id.search_ui_result_empty_text_view)
                            // Text from emptyTextId is passed through the span helper with the
                            // marker string "##" and a listener bound to this fragment.
                            val searchText = spanTokensHelper.applySpans(getText(it.emptyTextId), "##", EmptyTextSpanListener(this))
                            searchTextView.text = searchText
                        }
                    }
                } else {
                    // Casts any target fragment to SearchFragment; a target of another type throws
                    // ClassCastException.
                    targetFragment?.let { tf ->
                        (tf as SearchFragment).showSelectContentItem()
                    }

                    val gridView = it.findViewById<RecyclerView>(R.id.search_ui_result_recycler_view)
                    gridView.visibility = View.VISIBLE
                    // Position 0 needs no scroll. Resetting to -1 stops later successes, such as a
                    // scroll-triggered page, from jumping back.
                    if (scrollPosition > 0) {
                        log.info("SearchResultGridFragment", "onLoadFinished(), scrollToPosition = $scrollPosition")
                        gridLayoutManager.scrollToPosition(scrollPosition)
                        scrollPosition = -1
                    }
                }
                // Runs on both the empty and the non-empty path, but not while a restore chain is
                // still loading.
                onResultsUpdated()
            }
        }
    }

    /**
     * Notify that result list has been changed.
     */
    abstract fun onResultsUpdated()

    open fun onEmptyStateChanged(isEmpty: Boolean) {}

    override fun onFailure(exp: Throwable) {
        // Every failure shows the no-network state, whatever the throwable is.
        showNoNetworkState(view)
    }

    /**
     * View types 1, 2 and 3 span the whole row; all others take one column. Example with spanCount
     * 3: a type-1 row uses 3 spans, and type-0 items fill 1 each, three per row.
     */
    class ResultSpanSizeLookup<T : SearchBaseItem>(private val gridAdapter: GridAdapter<T>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (gridAdapter.getItemViewType(position)) {
                // these view types take the full row
                1, 2, 3 -> spanCount

                else -> {
                    1
                }
            }
        }
    }

    /**
     * Keeps the query captured at view creation, so later pages reuse that query even if the
     * arguments change.
     */
    class ScrollListener<T : SearchBaseItem> (private val gridLayoutManager: GridLayoutManager,
                                              private val searchModel: BaseSearchModel<T>,
                                              private val gridAdapter: GridAdapter<T>,
                                              private val searchQuery: SearchQuery,
                                              private val loadingListener: ResultCallback2) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount: Int = gridLayoutManager.childCount
            val totalItemCount: Int = gridLayoutManager.itemCount
            val firstVisibleItem: Int = gridLayoutManager.findFirstVisibleItemPosition()
            // Skips while a load is in flight, so the stream of scroll events does not queue
            // duplicate requests.
            if (!searchModel.isLoading) {
                // True when the last visible position reaches the end. Example: childCount 12,
                // first visible 48, total 60 gives 60 >= 60. firstVisibleItem >= 0 rules out
                // NO_POSITION on an empty grid.
                if (!searchModel.hasNoSearchTerm() && visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                    // Loads more only when the total is at least the value getSortOrder() returns.
                    if (totalItemCount >= searchModel.getSortOrder()) {
                        searchModel.search(searchQuery, gridAdapter, loadingListener)
                    }
                }
            }
        }
    }

    override fun refresh() {
        // Finishing the mode triggers onDestroyActionMode, which hides the bottom menu and cancels
        // the presenter.
        actionMode?.finish()
    }

    override fun showSearchBar() {
        // Restarts the search from scratch: progress visible, grid and empty view hidden, adapter
        // emptied.
        view?.let {
            val progress = it.findViewById<ProgressBar>(R.id.search_ui_result_progress)
            progress.visibility = View.VISIBLE

            val gridView = it.findViewById<RecyclerView>(R.id.search_ui_result_recycler_view)
            gridView.visibility = View.GONE

            val emptyView = it.findViewById<LinearLayout>(R.id.search_ui_result_empty_view)
            emptyView.visibility = View.GONE
        }

        gridAdapter.showEmpty()
        // Clears restore state so onSuccess does not chain page loads toward a position from an
        // earlier query.
        scrollPosition = RecyclerView.NO_POSITION
        lastScrollPosition = RecyclerView.NO_POSITION
        lastItemCount = 0

        // Same call as the initial search, plus a trailing true flag.
        getSearchQuery()?.let { query -> searchModel.search(query, gridAdapter, this, true) }
    }

    override fun hideSearchBar() {
        // Only marks the data stale; onResume does the rebind.
        dataChangedWhileHidden = true
    }

    override fun selectTab(selectedCount: Int) {
        if (searchModel.isSelectionMode) {
            // Title is a fixed string in selection mode, otherwise a format string filled with
            // selectedCount.
            actionMode?.title = this.getString(R.string.search_ui_changer_cover_title)
        } else {
            actionMode?.title = this.getString(R.string.search_ui_selected_format, selectedCount)
        }
        // With no selection the whole action group is hidden, whatever shouldShowMenuItem would
        // say.
        if (searchModel.hasSelection()) {
            menu?.setGroupVisible(R.id.search_ui_item_actions, true)

            menu?.findItem(R.id.search_ui_create_slideshow)?.isVisible = shouldShowMenuItem(R.id.search_ui_create_slideshow, selectedCount)

            menu?.findItem(R.id.search_ui_make_private)?.isVisible = shouldShowMenuItem(R.id.search_ui_make_private, selectedCount)

            // Copy-link visibility comes straight from the action provider, not from
            // shouldShowMenuItem.
            menu?.findItem(R.id.search_ui_copy_share_link)?.isVisible = !searchItemActionProvider.isActive()
            menu?.findItem(R.id.search_ui_print_shop)?.isVisible = shouldShowMenuItem(R.id.search_ui_print_shop, selectedCount)

            menu?.findItem(R.id.search_ui_change_cover)?.isVisible = shouldShowMenuItem(R.id.search_ui_change_cover, selectedCount)

            menu?.findItem(R.id.search_ui_remove)?.isVisible = shouldShowMenuItem(R.id.search_ui_remove, selectedCount)

            menu?.findItem(R.id.search_ui_create_collage)?.isVisible = shouldShowMenuItem(R.id.search_ui_create_collage, selectedCount)

            menu?.findItem(R.id.search_ui_edit_photo)?.isVisible = shouldShowMenuItem(R.id.search_ui_edit_photo, selectedCount)

            menu?.findItem(R.id.search_ui_play_puzzle)?.isVisible = shouldShowMenuItem(R.id.search_ui_play_puzzle, selectedCount)

            menu?.findItem(R.id.search_ui_play)?.isVisible = shouldShowMenuItem(R.id.search_ui_play, selectedCount)

            menu?.findItem(R.id.search_ui_info)?.isVisible = shouldShowMenuItem(R.id.search_ui_info, selectedCount)

            menu?.findItem(R.id.search_ui_share)?.isVisible = shouldShowMenuItem(R.id.search_ui_share, selectedCount)
            
            menu?.findItem(R.id.search_ui_add_to)?.isVisible = shouldShowMenuItem(R.id.search_ui_add_to, selectedCount)

            menu?.findItem(R.id.search_ui_favorite)?.isVisible = shouldShowMenuItem(R.id.search_ui_favorite, selectedCount)

            menu?.findItem(R.id.search_ui_download)?.isVisible = shouldShowMenuItem(R.id.search_ui_download, selectedCount)

            menu?.findItem(R.id.search_ui_cast_tv)?.isVisible = shouldShowMenuItem(R.id.search_ui_cast_tv, selectedCount)

            menu?.findItem(R.id.search_ui_add_to_print_album)?.isVisible = shouldShowMenuItem(R.id.search_ui_add_to_print_album, selectedCount)
            menu?.findItem(R.id.search_ui_date_range)?.isVisible = shouldShowMenuItem(R.id.search_ui_date_range, selectedCount)
        } else {
            menu?.setGroupVisible(R.id.search_ui_item_actions, false)
        }
    }

    override fun hasMoreResults(): Boolean {
        // Reads the "search.for.selection" argument; false when there are no arguments. When true,
        // onCreateView starts selection mode.
        return arguments?.getBoolean("search.for.selection", false) ?: false
    }

    open fun getEmptyResource(): SearchResourceIds? {
        // A null result makes onSuccess leave the empty view hidden on empty results.
        return arguments?.getParcelable("search.empty.resource.ids")
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Item actions stay hidden until selectTab finds a selection. The header is hidden for the
        // whole mode and shown again in onBackPressed.
        mode?.menuInflater?.inflate(R.menu.search_ui_file_person_actionmode, menu)
        menu?.setGroupVisible(R.id.search_ui_item_actions, false)
        gridAdapter.showHeader(false)
        actionMode = mode
        return true
    }

    /**
     * Returns null when activity, query or container is missing, which leaves every lateinit view
     * field unset.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = activity
        val query = getSearchQuery()
        if (context != null && query != null && container != null) {
            columnCount = context.resources.getInteger(R.integer.search_ui_result_column_count)
            queryDisplayName = query.displayName
            searchModel = createSearchModel()

            val gridItemView = getGridItemView()
            gridAdapter =
                if (searchModel is SectionSearchModel) {
                    SectionedGridAdapter(log, gridItemView, searchModel as SectionSearchModel<T>)
                } else {
                    GridAdapter(log, gridItemView, searchModel)
                }

            // searchBaseView casts the activity, so this throws if the activity is not a
            // SearchHost.
            personPresenter = PersonPresenter(context, searchModel, this, searchBaseView, gridAdapter, analyticsService)
            searchModel.setPersonPresenter(personPresenter)
            gridLayoutManager = GridLayoutManager(context, columnCount)
            // Uses the same columnCount as the layout manager, so full-width rows match the grid
            // width.
            gridLayoutManager.spanSizeLookup = ResultSpanSizeLookup<T>(gridAdapter, columnCount)
            recyclerViewOnScrollListener = ScrollListener<T>(gridLayoutManager,
                                                             searchModel,
                                                             gridAdapter,
                                                             query,
                                                             this)

            val view = inflater.inflate(R.layout.search_ui_search_result_fragment, container, false).apply {
                val gridView: RecyclerView = findViewById(R.id.search_ui_result_recycler_view)
                // Index -1 appends the decoration after any existing ones.
                gridView.addItemDecoration(SpacingItemDecoration(context, R.dimen.search_ui_grid_result_item_offset), -1)
                gridView.layoutManager = gridLayoutManager
                gridView.adapter = gridAdapter
                gridView.addOnScrollListener(recyclerViewOnScrollListener)
                gridAdapter.setRecyclerView(findViewById(R.id.search_ui_result_recycler_view))
            }

            // Starts the action mode right away. selectTab(0) sets the first title and hides the
            // action group.
            if (hasMoreResults()) {
                searchModel.setSelectionMode(true)
                setControlsVisible()
                selectTab(0)
            }
            // Searches only when reachability reports the id "Any". The local view is passed
            // because the fragment's view property is not set until this method returns.
            if (reachability.containsId("Any")) {
                searchModel.search(query, gridAdapter, this)
            } else {
                showNoNetworkState(view)
            }
            return view
        }
        return null
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Ends selection UI on both paths, the bottom bar and the presenter.
        hideBottomMenu()
        personPresenter.onCancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If the header item is among the items, it is moved to the end. Example: [h, a, b] with
        // header h becomes [a, b, h].
        val selected = gridAdapter.getItems()
        gridAdapter.getHeaderItem()?.let { headerItem ->
            selected.find { headerItem.getId() == it.getId() }?.let { foundItem ->
                selected.remove(foundItem)
                selected.add(foundItem)
            }
        }
        getSearchQuery()?.let {
            // A consumed custom action returns true. Without a query this returns false and skips
            // super.
            if (searchModel.onCustomAction(item.itemId, it, queryDisplayName, activity, selected)) {
                return true
            }
            return super.onOptionsItemSelected(item)
        }
        return false
    }

    override fun onPause() {
        // Either value is NO_POSITION when nothing qualifies, and onSuccess then skips the
        // restore.
        scrollPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
        lastScrollPosition = gridLayoutManager.findLastVisibleItemPosition()
        log.info("SearchResultGridFragment", "onPause(), scrollPosition = $scrollPosition, scrollLastPosition = $lastScrollPosition")
        super.onPause()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        this.menu = menu
        // Only stores the menu; false tells the framework nothing changed here.
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        log.info("SearchResultGridFragment", "onResume(), title = %s", getTitle())
        super.onResume()
        setTitle(getTitle())
        // One full rebind makes up for any updates missed while hidden.
        if (dataChangedWhileHidden) {
            dataChangedWhileHidden = false
            gridAdapter.notifyDataSetChanged()
        }
    }

    fun getSearchQuery(): SearchQuery? {
        return arguments?.getParcelable("search.query")
    }

    open fun getTitle(): String {
        // Falls back to the query's name, then to "". It reads queryDisplayName, so it throws if
        // onCreateView never set it.
        return queryDisplayName.ifEmpty { getSearchQuery()?.displayName ?: "" }
    }

    open fun updateQueryDisplayName(title: String) {
        queryDisplayName = title
    }

    open fun setTitle(title: String) {
        activity?.title = title
    }

    fun updateScrollPosition(position: Int) {
        scrollPosition = position
    }

    /**
     * count is unused here. Ids missing from the when, such as edit photo, play, info, cast,
     * remove, change cover, collage, puzzle and date range, stay hidden unless a subclass
     * overrides this.
     */
    open fun shouldShowMenuItem(item: Int, count: Int): Boolean {
        return when (item) {
            R.id.search_ui_create_slideshow -> searchItemActionProvider.hasSelection()
            R.id.search_ui_print_shop -> searchItemActionProvider.isSelectionMode()
            R.id.search_ui_add_to_print_album -> searchItemActionProvider.isSearchActive()
            R.id.search_ui_share, R.id.search_ui_add_to, R.id.search_ui_download -> true

            R.id.search_ui_make_private -> {
                // Hidden when the model can select items and selectionType is 2L or 3L; otherwise
                // the provider's isAvailable decides.
                if (searchModel.canSelectItems() && (searchModel.selectionType == 2L || searchModel.selectionType == 3L)) {
                    false
                } else {
                    searchItemActionProvider.isAvailable()
                }
            }

            // This return exits the function directly, with the same result the when expression
            // would give.
            R.id.search_ui_favorite ->
                return searchModel.canSelectItems()

            else -> false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBackPressed() {
        // Clears the selection and shows the header again, then rebinds everything.
        searchModel.clearSelection()
        gridAdapter.showHeader(true)
        gridAdapter.notifyDataSetChanged()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Bottom-menu taps use the same dispatch as the action mode, with a null mode.
        return onActionItemClicked(null, item)
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Each known id calls performAction with its own numeric code and returns true; only
        // delete also passes the adapter. Unknown ids, or a null item (sent as 0), go to the
        // presenter and fall through to false. A missing query or activity also gives false.
        getSearchQuery()?.let { query ->
            activity?.let { context ->
                when (item?.itemId) {
                    R.id.search_ui_share ->
                        searchModel.performAction(context, 7, query)
                        .also { return true }

                    R.id.search_ui_download ->
                        searchModel.performAction(context, 1, query)
                        .also { return true }

                    R.id.search_ui_add_to ->
                        searchModel.performAction(context, 2, query)
                        .also { return true }

                    R.id.search_ui_favorite ->
                        searchModel.performAction(context, 3, query)
                        .also { return true }

                    R.id.search_ui_copy_share_link ->
                        searchModel.performAction(context, 4, query)
                        .also { return true }

                    R.id.search_ui_delete ->
                        searchModel.performAction(context, 5, query, gridAdapter)
                        .also { return true }

                    R.id.search_ui_create_slideshow ->
                        searchModel.performAction(context, 6, query)
                        .also { return true }

                    R.id.search_ui_make_private ->
                        searchModel.performAction(context, 10, query)
                        .also { return true }

                    R.id.search_ui_create_collage ->
                        searchModel.performAction(context, 11, query)
                        .also { return true }

                    R.id.search_ui_print_shop ->
                        searchModel.performAction(context, 12, query)
                        .also { return true }

                    R.id.search_ui_edit_photo ->
                        searchModel.performAction(context, 13, query)
                        .also { return true }

                    R.id.search_ui_play_puzzle ->
                        searchModel.performAction(context, 19, query)
                        .also { return true }

                    R.id.search_ui_remove ->
                        searchModel.performAction(context, 14, query)
                        .also { return true }

                    R.id.search_ui_play ->
                        searchModel.performAction(context, 15, query)
                        .also { return true }

                    R.id.search_ui_info ->
                        searchModel.performAction(context, 16, query)
                        .also { return true }

                    R.id.search_ui_cast_tv ->
                        searchModel.performAction(context, 17, query)
                        .also { return true }

                    R.id.search_ui_add_to_print_album ->
                        searchModel.performAction(context, 18, query)
                        .also { return true }

                    else -> {
                        personPresenter.onSearchOption(item?.itemId ?: 0, query)
                    }
                }
            }
        }
        return false
    }

    fun hideBottomMenu() {
        view?.let {
            // The bar is looked up by id and only touched if it is found, so a layout without it
            // is skipped.
            val menu = it.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)
            if (menu != null) {
                menu.hide()
                menu.visibility = View.GONE
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setControlsVisible(isVisible: Boolean) {
        // Starts a new action mode on every call; a full rebind happens only when isVisible is
        // true.
        activity?.startActionMode(this)
        if (isVisible) {
            gridAdapter.notifyDataSetChanged()
        }
    }

    internal val searchBaseView: SearchHost
        get() = this.activity as SearchHost

    open fun onViewDestroyed() {}
    override fun onDestroyView() {
        super.onDestroyView()
        // Subclass hook, run after the base view teardown.
        onViewDestroyed()
    }

    /**
     * Takes the view as a parameter so onCreateView can use it before the fragment's view exists.
     * A null view does nothing. The body text comes from searchConfiguration.getLabel().
     */
    fun showNoNetworkState(baseView: View?) {
        baseView?.let {
            val progress = it.findViewById<ProgressBar>(R.id.search_ui_result_progress)
            progress.visibility = View.GONE

            val emptyView = it.findViewById<LinearLayout>(R.id.search_ui_result_empty_view)
            emptyView.visibility = View.VISIBLE

            val emptyTitle = it.findViewById<TextView>(R.id.search_ui_result_empty_title_view)
            emptyTitle.setText(R.string.search_ui_no_network_title)

            val emptyImage = it.findViewById<ImageView>(R.id.search_ui_result_empty_image_view)
            emptyImage.setImageResource(R.drawable.search_ui_ic_empty_search)

            val emptyTextView = it.findViewById<TextView>(R.id.search_ui_result_empty_text_view)
            emptyTextView.text = searchConfiguration.getLabel()
        }
    }
}
