/*
 * Runs a category-grouped file search and drives the matching screen state. executeSearch asks the
 * search service for either a capped overview of every category or one page of a single category,
 * then feeds the presenter with grid sections or a paged list. When exactly one category has hits,
 * it becomes currentCategory, which enables item selection, sets selectionType and turns on month
 * headers in buildSection. Paging state lives in currentPage and searchTerm, and a non-null
 * searchTerm keeps later calls in the paged branch. Opening a section, changing the date range and
 * menu actions all go back out through the host view, the page controller and the action provider.
 */
package com.minonia.android.search.ui.models

import app.analytics6.SearchAnalytics
import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.ResultCallback2 as ResultCallback
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.methods.impl.ManualSearchMethod
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.presenters.DatePickerActions
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.status.StatusProvider
import app.util5.DateFormatFactory
import app.suggest.model.SearchCategoryType
import app.suggest.model.SearchService
import java.util.Date
import listeners.LoadingListener
import app.search.sections.SearchDateSection
import app.search.sections.SearchGridSection
import app.search.sections.SearchSection
import app.search.sections.SearchTextSection
import app.search2.SearchActions
import app.search2.SearchLocaleProvider
import rn.SearchHost
import rn.SearchPageController

/**
 * Adds category paging, a date-range filter exposed through DateRangeSource, and menu and cast
 * entry toggling keyed on the current category type to the section-based search model.
 */
class LanlaLinCategoriesModel(
    searchProvidersManager: SearchProvidersManager,
    log: Logger,
    private val context: Context?,
    searchBaseView: SearchHost,
    private val searchPageController: SearchPageController?,
    database: SearchDatabase,
    searchItemActionProvider: SearchActions,
    private val lanlaLinApi: SearchService,
    private val simpleDateFormatFactory: DateFormatFactory,
    private val searchUtils: SearchLocaleProvider,
    private val searchConfiguration: StatusProvider,
    private val searchQueryAnalytics: SearchAnalytics,
) : SectionSearchModel<SearchFile>(searchProvidersManager, searchItemActionProvider, searchBaseView, database, context, log), DateRangeSource {
    /**
     * An item offset into the current category rather than a page number: each single-category
     * load adds the number of items it received.
     */
    var currentPage: Int = INITIAL_INDEX

    /**
     * Set only when exactly one category in a response has hits; while it is null, items cannot be
     * selected and selectionType falls back to 0.
     */
    var currentCategory: SearchCategoryType? = null

    private var singleCategoryResult = false

    /**
     * Grid sections whose category holds more items than were delivered; isSectionVisible answers
     * from this list, and a forced refresh empties it.
     */
    val sections: ArrayList<SearchSection> = ArrayList()

    var datePickerActions: DatePickerActions? = null
    /**
     * Per-category item cap for the overview request; it stays 6 unless a context is present to
     * read the resource.
     */
    var multiCategoryMaxItems: Int = 6
        private set

    /**
     * Setting the filter reports the last query to analytics along with whether a range is now
     * set. It then shows the search bar and runs onActionComplete, which refreshes the page and
     * clears the selection.
     */
    override var dateRange: Pair<Date, Date>? = null
        set(value) {
            field = value
            lastQuery?.let {
                searchQueryAnalytics.trackQuerySearch(it, ManualSearchMethod(), value != null)
            }
            searchPageController?.showSearchBar()
            onActionComplete()
        }

    /**
     * Both limits come from resources, so with a null context sortOrder keeps the base class value
     * and multiCategoryMaxItems stays 6.
     */
    init {
        context?.let {
            sortOrder = it.resources.getInteger(R.integer.search_ui_result_files_by_person_page_count)
            multiCategoryMaxItems = it.resources.getInteger(R.integer.search_ui_result_multi_category_item_max)
        }
    }

    override fun canSelectItems() = currentCategory != null

    override fun isSelectionLocked() = singleCategoryResult

    override fun executeSearch(searchProvider: SearchProvider, query: SearchQuery, result: SearchResultPresenter<SearchFile>, loadingListener: LoadingListener, isForceRefresh: Boolean) {
        isLoading = true
        logger.d("LanlaLinCategoriesModel", ">>> loadMoreItems, isForceRefresh = $isForceRefresh")
        // A forced refresh restarts paging from offset 0 and drops the chosen category, so the
        // next response is judged as a fresh overview.
        if (isForceRefresh) {
            sections.clear()
            currentPage = INITIAL_INDEX
            currentCategory = null
        }
        // Type 3 queries, and any call made while searchTerm holds a next offset, fetch one page
        // of the query's categories from currentPage, with sortOrder as the page size. Any other
        // query fetches every category with no offset, capped at multiCategoryMaxItems items each.
        val categories: List<Long>?
        val dateCurrentPage: Int?
        val pageSize: Int?
        if (query.type == 3 ||
            searchTerm != null
        ) {
            categories = query.categories
            dateCurrentPage = currentPage
            pageSize = sortOrder
        } else {
            categories = null
            dateCurrentPage = null
            pageSize = multiCategoryMaxItems
        }
        lanlaLinApi.searchCategories(query.query, categories, dateRange, dateCurrentPage, pageSize,
            object : ResultCallback<Array<SearchCategoryType>> {
                override fun onSuccess(response: Array<SearchCategoryType>) {
                    isLoading = false
                    result.dismissProgress()
                    logger.d("LanlaLinCategoriesModel", "<<< loadMoreItems, response = %b", response.isEmpty())
                    // An empty response leaves the list, sections and paging state untouched, but
                    // still ends loading below.
                    if (response.isNotEmpty()) {
                        if (isForceRefresh) {
                            result.clear()
                        }
                        // Only a single category with results is shown on its own
                        var categoryType: SearchCategoryType? = null
                        // count tells a lone hit from several. With totals 0, 5, 0 the second
                        // category is chosen. With totals 3, 5 the count reaches 2, the choice
                        // resets to null and the loop stops, so the response goes to the grid
                        // branch.
                        var count = 0
                        for (curCategoryType in response) {
                            if (curCategoryType.total > 0) {
                                count++
                                categoryType = curCategoryType
                            }
                            if (count > 1) {
                                categoryType = null
                                break
                            }
                        }
                        categoryType?.let {
                            this@LanlaLinCategoriesModel.currentCategory = it
                            result.loadPage(it.type, it.items)
                            // The offset moves past the delivered items, so the next paged request
                            // starts after them.
                            currentPage += it.items.size
                            // Pinning the query to the found category makes later page requests
                            // ask for that category alone.
                            if (query.categories.isNullOrEmpty()) {
                                query.categories = arrayListOf(it.type)
                            }
                            // A lone type 0 result with no date filter is also handed straight to
                            // the view; the loading still ends below, so the list shows it too.
                            if (it.total == 1 && dateRange == null) {
                                showSingleCategory(it, query)
                            }
                        } ?: run {
                            for (category in response) {
                                if (category.total > 0) {
                                    // The third argument is the count beyond the overview cap: a
                                    // total of 10 with a cap of 6 gives 4.
                                    val section = SearchGridSection(
                                        category.value,
                                        category.type,
                                        category.total - multiCategoryMaxItems,
                                    )
                                    // Only categories with more items than were delivered are kept
                                    // as expandable sections. A category with total 4 and 4 items
                                    // is shown but not added.
                                    if (category.total > category.items.size) {
                                        sections.add(section)
                                    }
                                    result.showResults(section, category.items)
                                }
                            }
                        }
                        if (isForceRefresh) {
                            result.refresh()
                        }

                        logger.d("SearchFileModel", "loadMoreItems, nextPage = %s", searchTerm)
                        // Example: a total of 50 and a first page of 20 items leave currentPage at
                        // 20 and searchTerm at "20", so the next call takes the paged branch. The
                        // results are hidden, and refresh runs at once only while the offset is
                        // still below sortOrder.
                        if (categoryType != null && currentPage < categoryType.total) {
                            searchTerm = currentPage.toString()
                            result.hideResults()
                            if (currentPage < sortOrder) {
                                refresh(result, loadingListener)
                            }
                        } else {
                            // With no lone category, or once every item is loaded, clearing
                            // searchTerm sends the next non-type-3 query back to the overview
                            // branch.
                            searchTerm = null
                        }
                    }
                    // The selection entries are recomputed after every successful response, empty
                    // ones included, because currentCategory may have changed.
                    loadingListener.onSuccess()
                    updateSelectionMode()
                }

                // A failure dismisses progress and ends loading like a success, but leaves
                // sections, offset and searchTerm as they were.
                override fun onError(exception: Throwable) {
                    logger.e("LanlaLinCategoriesModel", "loadMoreItems, onFailure", exception)
                    isLoading = false
                    result.dismissProgress()
                    loadingListener.onSuccess()
                }
            },
        )
    }

    /**
     * Only a type 0 category is handed straight to the host view, starting at position 0. Doing so
     * marks singleCategoryResult, which isSelectionLocked reports, and the method returns whether
     * it happened.
     */
    private fun showSingleCategory(category: SearchCategoryType, searchQuery: SearchQuery): Boolean {
        var res = false
        if (category.type == 0L) {
            res = true
            singleCategoryResult = true
            searchBaseView.showResults(0, category.items as ArrayList<SearchFile>, "", searchQuery.query, searchQuery.displayName)
        }
        return res
    }

    /**
     * With a current category, its type picks the action; otherwise the section's order does, and
     * with no section nothing happens.
     */
    override fun onSectionLoaded(items: ArrayList<SearchFile>, position: Int, section: SearchSection?) {
        val typeToShow = if (canSelectItems()) {
            selectionType
        } else {
            section?.order ?: return
        }

        when (typeToShow) {
            0L -> {
                searchBaseView.showResults(position, items, "", lastQuery?.query, lastQuery?.displayName)
            }
            // Type 1 downloads only the tapped item, and only when the host view is a
            // FragmentActivity.
            1L -> {
                (searchBaseView as? FragmentActivity)?.let { activity ->
                    searchItemActionProvider.download(activity, arrayListOf(items[position]))
                }
            }
            4L -> {
                searchBaseView.showSectionResults(position, items, "", lastQuery?.query)
            }
            3L -> {
                showFiles(position, items, true)
            }
            2L -> {
                showFiles(position, items, false)
            }
        }
    }

    /**
     * Opens the paged viewer at position and hides the search bar; playAction is true for type 3
     * and false for type 2.
     */
    private fun showFiles(position: Int, items: ArrayList<SearchFile>, playAction: Boolean) {
        searchBaseView.showPagedResults(position, items, "", lastQuery?.query, playAction)
        searchPageController?.hideSearchBar()
    }

    /**
     * Adds the item to selectedItems once, without duplicates, when a category is current, and
     * reports it handled; otherwise nothing changes and false is returned. Unless select-all is
     * active, the controls are hidden, since !canSelectItems() is false inside this branch.
     */
    override fun shouldSelectItem(item: SearchFile): Boolean {
        var handled = false
        val searchFile = item
        if (canSelectItems()) {
            if (!isSelectAllActive) {
                searchPageController?.setControlsVisible(!canSelectItems())
            }
            if (!selectedItems.contains(searchFile)) {
                selectedItems.add(searchFile)
            }
            handled = true
        }
        return handled
    }

    /**
     * Pausing marks select-all active and passes the current selection count to selectTab.
     */
    override fun onPause() {
        isSelectAllActive = true
        searchPageController?.selectTab(selectedItems.size)
    }

    override fun onReset() {
        searchBaseView.dismissKeyboard()
    }

    /**
     * Headers apply only while the current category has type 0, and returning null keeps the item
     * in currentSection. The created date is read as epoch milliseconds, and a non-numeric value
     * counts as 0.
     */
    override fun buildSection(currentSection: SearchSection?, item: SearchFile): SearchSection? {
        val searchSection = currentCategory
        val searchFile = item
        if (searchSection == null || searchSection.type != 0L) {
            return null
        }
        val createdDate = try { searchFile.getCreatedDate().toLong() } catch (e: NumberFormatException) { 0L }
        return when {
            createdDate > 0 -> {
                val datePrefix = (simpleDateFormatFactory.createFormat("yyyy-MM").format(Date(createdDate)))
                    ?: ""
                // Items are grouped by their "yyyy-MM" key, and a header is made only when that
                // key differs from the current section's. Consecutive items from the same month
                // therefore share one header.
                if (currentSection == null || datePrefix != currentSection.key) {
                    // A key that matches the pattern gets a localized date header, which requires
                    // a non-null context; any other key is shown under the unknown-date text.
                    if (SearchFileModel.YEAR_MONTH_PATTERN.matches(datePrefix)) {
                        val locale = searchUtils.resolveLocale(context!!.resources)
                        SearchDateSection(simpleDateFormatFactory, datePrefix, locale = locale)
                    } else {
                        context?.let {
                            val header = it.getString(R.string.search_ui_unknown_date_header)
                            SearchTextSection(header, datePrefix)
                        }
                    }
                } else {
                    null
                }
            }
            else -> context?.let {
                // Items without a positive date share one unknown-date section keyed "0", made
                // only when the current section has a different key.
                if (currentSection == null || currentSection.key != "0") {
                    val header = it.getString(R.string.search_ui_unknown_date_header)
                    SearchTextSection(header, "0")
                } else {
                    null
                }
            }
        }
    }

    override fun isSectionVisible(section: SearchSection) = sections.contains(section)

    /**
     * Opening a section does the same as closing one.
     */
    override fun onSectionOpened(section: SearchSection) {
        onSectionClosed(section)
    }

    /**
     * Outside selection and select-all, this opens a type 3 query limited to the section's order
     * as its category and titled after the section, so executeSearch takes the paged branch for
     * it.
     */
    override fun onSectionClosed(section: SearchSection) {
        lastQuery?.let {
            if (!canSelectItems() && !isSelectAllActive) {
                searchBaseView.openQuery(
                    SearchQuery(
                        it.providerId,
                        3,
                        it.query,
                        section.getTitle(context).orEmpty(),
                        arrayListOf(section.order),
                    ),
                )
            }
        }
    }

    fun hideCastControls() {
        searchBaseView.setSectionExpanded(R.id.search_ui_connect_tv, false)
        searchBaseView.setSectionExpanded(R.id.search_ui_connected_tv, false)
        searchBaseView.setSectionExpanded(R.id.search_ui_cast_tv, false)
    }

    /**
     * True once the offset has moved past the first item and the action provider reports selection
     * mode.
     */
    val isPagedSelection: Boolean
        get() = currentPage > INITIAL_INDEX &&
            searchItemActionProvider.isSelectionMode()

    /**
     * The date-range entry is collapsed first and re-expanded only for type 0 when the status
     * provider is enabled. Without a category, every selection and cast entry is collapsed. With
     * one, select-content shows once items are loaded, and the category type picks the play-all,
     * print-shop and cast entries; types other than 0 to 3 get none of them.
     */
    fun updateSelectionMode() {
        searchBaseView.setSectionExpanded(R.id.search_ui_date_range, false)
        if (!canSelectItems()) {
            searchBaseView.setSectionExpanded(R.id.search_ui_play_all, false)
            searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, false)
            searchBaseView.setSectionExpanded(R.id.search_ui_select_content, false)
            hideCastControls()
        } else {
            searchBaseView.setSectionExpanded(R.id.search_ui_select_content, currentPage > 0)
            when (selectionType) {
                0L -> {
                    searchBaseView.setSectionExpanded(R.id.search_ui_play_all, false)
                    searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, isPagedSelection)
                    if (searchConfiguration.isEnabled()) {
                        searchBaseView.setSectionExpanded(R.id.search_ui_date_range, true)
                    }
                    updateCastControls()
                }
                1L -> {
                    searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, false)
                    searchBaseView.setSectionExpanded(R.id.search_ui_play_all, true)
                    updateCastControls()
                }
                2L -> {
                    searchBaseView.setSectionExpanded(R.id.search_ui_play_all, false)
                    searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, isPagedSelection)
                    updateCastControls()
                }
                3L -> {
                    searchBaseView.setSectionExpanded(R.id.search_ui_play_all, false)
                    searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, false)
                    updateCastControls()
                }
                else -> {
                    searchBaseView.setSectionExpanded(R.id.search_ui_play_all, false)
                    searchBaseView.setSectionExpanded(R.id.search_ui_print_shop, false)
                    hideCastControls()
                }
            }
        }
    }

    override val selectionType: Long
        get() = currentCategory?.type ?: 0L

    /**
     * A state counts as restorable only while a date filter is set.
     */
    override val isRestorable get() = dateRange != null

    /**
     * Returns true for each listed id, even when a needed activity or item list is null and
     * nothing runs; any other id returns false.
     */
    override fun onCustomAction(actionId: Int, query: SearchQuery, queryDisplayName: String, activity: FragmentActivity?, items: List<SearchFile>?): Boolean {
        var handled = true
        when (actionId) {
            R.id.search_ui_select_content -> resetSelectionMode()
            R.id.search_ui_play_all -> items?.let {
                activity?.let {
                    searchItemActionProvider.download(it, items)
                }
            }
            R.id.search_ui_connect_tv -> {
                activity?.let {
                    searchItemActionProvider.requestPermission(it) { updateCastControls() }
                }
            }
            R.id.search_ui_connected_tv -> {
                activity?.let {
                    searchItemActionProvider.clearSelection(it)
                }
            }
            R.id.search_ui_cast_tv -> {
                activity?.let {
                    searchItemActionProvider.refresh(it)
                    resetSelectionMode()
                }
            }
            R.id.search_ui_print_shop -> {
                activity?.let {
                    searchItemActionProvider.move(it, emptyList())
                }
            }
            R.id.search_ui_date_range -> datePickerActions?.showPicker()
            else -> handled = false
        }
        return handled
    }

    /**
     * Shows the page controls, marks select-all active and moves to tab 0.
     */
    fun resetSelectionMode() {
        searchPageController?.setControlsVisible()
        isSelectAllActive = true
        searchPageController?.selectTab(0)
    }

    /**
     * Types 1 and 3 count as cast-all and never show the cast entry. A disabled provider hides all
     * three entries, and a restricted one that is not offline shows only connect. An offline
     * provider shows connected, plus cast for the other types, and any other state hides all
     * three.
     */
    fun updateCastControls() {
        val castAll = selectionType == 3L || selectionType == 1L
        when {
            !searchItemActionProvider.isEnabled() -> hideCastControls()
            searchItemActionProvider.isRestricted() && !searchItemActionProvider.isOffline() -> {
                searchBaseView.setSectionExpanded(R.id.search_ui_connect_tv, true)
                searchBaseView.setSectionExpanded(R.id.search_ui_connected_tv, false)
                searchBaseView.setSectionExpanded(R.id.search_ui_cast_tv, false)
            }
            searchItemActionProvider.isOffline() -> {
                searchBaseView.setSectionExpanded(R.id.search_ui_cast_tv, !castAll)
                searchBaseView.setSectionExpanded(R.id.search_ui_connect_tv, false)
                searchBaseView.setSectionExpanded(R.id.search_ui_connected_tv, true)
            }
            else -> hideCastControls()
        }
    }

    fun updateMenu() {
        updateSelectionMode()
    }

    /**
     * Runs after every date-range change and leaves no items selected.
     */
    override fun onActionComplete() {
        searchPageController?.refresh()
        clearSelection()
    }

    companion object {
        /**
         * Starting offset for currentPage, restored by a forced refresh and used as the floor in
         * isPagedSelection.
         */
        const val INITIAL_INDEX = 0
    }
}
