/*
 * Loads paged file results for a tag or person query and groups them into year-month sections.
 * executeSearch builds each request from sortOrder on a first page, or from the next-page token
 * kept in searchTerm otherwise. Its callback appends the page to files, pushes it to the presenter
 * and stores the next token, so each request depends on the previous result. Selection state in
 * selectedItems and isSelectAllActive drives the results view's controls and tab. buildSection
 * emits a header whenever a file's creation year-month differs from the current section.
 */
package com.minonia.android.search.ui.models

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchFileByParams
import com.minonia.android.search.api.provider.SearchFilesResult
import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchPersonQuery
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.SearchResultPersonContent
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.util5.DateFormatFactory
import listeners.LoadingListener
import app.search.sections.SearchDateSection
import app.search.sections.SearchSection
import app.search.sections.SearchTextSection
import app.search2.SearchActions
import app.search2.SearchLocaleProvider
import rn.SearchHost
import rn.SearchPageController
import java.io.IOException

open class SearchFileModel(searchProvidersManager: SearchProvidersManager,
                      logger: Logger,
                      val context: Context?,
                      private var simpleDateFormatFactory: DateFormatFactory,
                      private val personMode: Boolean,
                      searchBaseView: SearchHost,
                      val resultsView: SearchPageController?,
                      database: SearchDatabase,
                      searchItemActionProvider: SearchActions,
                      private val searchUtils: SearchLocaleProvider)
    : SectionSearchModel<SearchFile>(searchProvidersManager,
        searchItemActionProvider,
        searchBaseView,
        database,
        context,
        logger) {

    /**
     * Accumulates every page loaded since the last forced refresh, which clears it.
     */
    val files = ArrayList<SearchFile>()

    /**
     * Lets the person-mode default face be selected only once, on the first non-empty page after
     * creation or a refresh.
     */
    var isFirstPage = true

    init {
        // Without a context, sortOrder keeps the value set by the base class.
        context?.let { sortOrder = it.resources.getInteger(R.integer.search_ui_result_files_by_person_page_count) }
    }

    override fun executeSearch(searchProvider: SearchProvider, query: SearchQuery,
                               presenter: SearchResultPresenter<SearchFile>,
                               loadingListener: LoadingListener, isForceRefresh: Boolean) {
        // set search state
        isLoading = true
        lastQuery = query


        logger.debug(TAG, ">>> loadMoreItems, isForceRefresh = $isForceRefresh")

        // Dropping the token makes the next SearchParam carry sortOrder instead, so loading
        // restarts from the first page.
        if (isForceRefresh) {
            searchTerm = null
        }
        // First page: SearchParam(sortOrder, null). Later pages: SearchParam(null, token).
        val params = SearchParam(
                if (searchTerm == null) sortOrder else null, searchTerm)
        searchProvider.searchFiles(
                if (query is SearchPersonQuery) {
                    // A person query must carry a face, because the !! throws when getFace()
                    // returns null.
                    SearchFileByParams.Person(query, params, query.person.getFace()!!)
                } else {
                    SearchFileByParams.Tag(query, params)
                },
                object : ResultCallback2<SearchFilesResult> {
                    override fun onSuccess(searchResult: SearchFilesResult) {
                        val resultContent = searchResult.getContent()
                        val data = resultContent.items
                        // A refresh discards earlier pages before the new data is appended below.
                        if (isForceRefresh) {
                            isFirstPage = true
                            files.clear()
                            if (searchResult.isEmpty()) {
                                presenter.showEmpty()
                            }
                        }
                        files.addAll(data)
                        isLoading = false
                        presenter.dismissProgress()
                        logger.debug(TAG, "loadMoreItems, response = %b", searchResult.isEmpty())
                        // An empty page leaves searchTerm unchanged, so a later non-refresh call
                        // asks for the same token again.
                        if (!searchResult.isEmpty()) {
                            // Runs only on the first non-empty page in person mode, and only if
                            // the content type carries a default face.
                            if (personMode && isFirstPage) {
                                isFirstPage = false
                                if (resultContent is SearchResultPersonContent) {
                                    resultContent.defaultFace?.let {
                                        presenter.select(it)
                                    }
                                }
                            }
                            // A refresh goes to showItems and a further page to setItems, so the
                            // presenter can tell a replacement from more data.
                            if (isForceRefresh) {
                                presenter.showItems(data)
                            } else {
                                presenter.setItems(data)
                            }
                            // update search state
                            searchTerm = searchResult.getNextPage()
                            logger.debug(TAG, "loadMoreItems, nextPage = %s", searchTerm)
                            // A non-null token means more pages remain; a null one ends paging
                            // until the next forced refresh.
                            if (searchTerm != null) {
                                presenter.hideResults()
                            }
                        }
                        logger.debug(TAG, "<<< loadMoreItems")
                        loadingListener.onSuccess()
                    }

                    override fun onError(throwable: Throwable) {
                        logger.error(TAG, "<<< loadMoreItems, onFailure", throwable)
                        isLoading = false
                        presenter.dismissProgress()
                        // Only I/O failures reach the listener as failures; other errors are
                        // reported as success. isLoading is cleared in both cases.
                        if (throwable is IOException) {
                            loadingListener.onFailure(throwable)
                        } else {
                            loadingListener.onSuccess()
                        }
                    }

                })
    }

    override fun shouldSelectItem(item: SearchFile): Boolean {
        // Always true, since addItem never rejects an item.
        return addItem(item as SearchFile)
    }

    open fun addItem(item: SearchFile): Boolean {
        updateSelectionMode()
        // Adding an item that is already selected does nothing, so the list holds no duplicates.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        return true
    }

    override fun onPause() {
        isSelectAllActive = true
        // Switches the view to the tab matching the current selection count.
        resultsView?.selectTab(selectedItems.size)
    }

    override fun onCustomAction(actionId: Int,
                       query: SearchQuery,
                       queryDisplayName: String,
                       fragmentActivity: FragmentActivity?,
                       list: List<SearchFile>?): Boolean {
        // Only the select-content action is handled: it shows the controls, marks select-all and
        // opens tab 0. All other ids return false.
        if (actionId == R.id.search_ui_select_content) {
            resultsView?.setControlsVisible()
            isSelectAllActive = true
            resultsView?.selectTab(0)
            return true;
        }
        return false;
    }

    override fun onSectionLoaded(items: ArrayList<SearchFile>, pageNumber: Int, section: SearchSection?) {
        // When there is no next-page token, an empty string is passed in its place.
        searchBaseView.showResults(pageNumber, items, searchTerm ?: "", lastQuery?.query, lastQuery?.displayName)
    }

    override fun onReset() {
        searchBaseView.dismissKeyboard()
    }

    override fun isSectionVisible(section: SearchSection): Boolean {
        // file sections are never hidden
        return false
    }

    override fun onActionComplete() {
        resultsView?.refresh()
        // The view is refreshed before the selection is cleared.
        clearSelection()
    }

    override fun buildSection(section: SearchSection?, item: SearchFile): SearchSection? {
        val file = item
        var header: SearchSection? = null
        // full yyyy-MM-dd
        // show only year-month => yyyy-MM
        if (file.getCreatedDate().length >= 7) {
            val yearMonth: CharSequence = file.getCreatedDate().subSequence(0, 7)
            // A header is built only at the first item or when the year-month changes from the
            // current section's key.
            if (section == null || yearMonth != section.key) {
                // "2021-03" matches and gets a date header, while "2021-13" fails on month 13 and
                // gets the unknown-date text header. The date branch needs a non-null context.
                header = if (YEAR_MONTH_PATTERN.matches(yearMonth)) {
                    SearchDateSection(simpleDateFormatFactory, yearMonth.toString(), searchUtils.resolveLocale(context!!.resources))
                } else {
                    context?.let { SearchTextSection(it.getString(R.string.search_ui_unknown_date_header), yearMonth.toString()) }
                }
            }
        }
        return header
    }

    open fun updateSelectionMode() {
        // Controls are shown only while select-all is off; once it is on, adding items leaves them
        // as they are.
        if (!isSelectAllActive) {
            resultsView?.setControlsVisible()
        }
    }

    companion object {
        private const val TAG = "SearchFileModel"
        /**
         * Four digits, a dash and a month from 1 to 12 with an optional leading zero, anchored at
         * both ends.
         */
        internal val YEAR_MONTH_PATTERN = "^(\\d\\d\\d\\d)(-)(0?[1-9]|1[012])\$".toRegex()
    }

}
