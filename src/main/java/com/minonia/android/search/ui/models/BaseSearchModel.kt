/*
 * Holds the shared state of a search screen and routes its work to collaborators. That state is
 * the last query, the selected items, the selection flags, the search term, the sort order and a
 * pending action with its request code. A search looks up its provider from the query's provider
 * id and hands off to the subclass's executeSearch, and refresh runs the stored query again.
 * performAction dispatches a numeric action over the selection to the action provider, and some
 * actions first record pendingAction and usually a request code. onActivityResult matches the
 * returned request code against the pending one, handles the stored action, then resets both to
 * zero.
 */
package com.minonia.android.search.ui.models

import app.search2.SearchActions
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.callback6.ResultCallback2
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPersonQuery
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.presenters.PersonPresenter
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import listeners.LoadingListener
import app.search.sections.SearchSection
import rn.SearchHost
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.min

/**
 * Every selected and result item is a SearchBaseItem, but several actions cast the selection to
 * SearchFile.
 */
abstract class BaseSearchModel<T : SearchBaseItem>(
    private val searchProviderManager: SearchProvidersManager,
    internal val searchItemActionProvider: SearchActions,
    internal val searchBaseView: SearchHost,
    private val database: SearchDatabase,
    private val context: Context?,
    internal val log: Logger
) {
    /**
     * Set by search and setLastQuery; while it is null, refresh does nothing.
     */
    internal var lastQuery: SearchQuery? = null
    /**
     * toggleSelection never adds an item that is already present, because it removes that item
     * instead.
     */
    internal val selectedItems = ArrayList<T>()
    /**
     * Set to true together with selection mode by setSelectionMode, and cleared by clearSelection.
     */
    var isSelectAllActive = false
    private var selectionMode = false
    var isLoading = false
    /**
     * onActivityResult handles only a result whose request code equals this value, and sets it
     * back to zero afterward.
     */
    internal var pendingRequestCode: Int = 0
    /**
     * The action number recorded in performAction; onActivityResult switches on it.
     */
    internal var pendingAction: Int = 0
    internal var searchTerm: String? = null
    internal var sortOrder: Int = 0
    internal var personPresenter: PersonPresenter<T>? = null

    // the selected items seen as files; the same list, not a copy
    private val selectedFiles: List<SearchFile>
        get() = selectedItems as List<SearchFile>

    val isSelectionMode: Boolean
        get() = selectionMode

    /**
     * Stores the query before running it so that refresh can repeat it; clearPrevious reaches
     * executeSearch unchanged.
     */
    fun search(
        query: SearchQuery,
        result: SearchResultPresenter<T>,
        loadingListener: LoadingListener,
        clearPrevious: Boolean = false
    ) {
        lastQuery = query
        executeSearch(getProvider(query), query, result, loadingListener, clearPrevious)
    }

    fun refresh(
        result: SearchResultPresenter<T>,
        loadingListener: LoadingListener
    ) {
        // Runs the last query again with clearPrevious false; the provider is looked up again, so
        // an override of getProvider takes effect.
        lastQuery?.run {
            executeSearch(getProvider(query = this), this, result, loadingListener, false)
        }
    }

    fun onActivityResult(
        activity: FragmentActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ): Boolean {
        // A non-matching request code returns false and leaves pendingAction and
        // pendingRequestCode as they are.
        if (requestCode != pendingRequestCode) {
            return false
        }
        when (pendingAction) {
            // Action 2 sends the files only on RESULT_OK; for any other result code nothing runs,
            // but the pending state is still cleared below.
            2 -> if (resultCode == Activity.RESULT_OK) {
                searchItemActionProvider.sendFiles(activity, selectedFiles, data)
                onActionComplete()
            }

            6 -> {
                searchItemActionProvider.onActivityResult(activity, requestCode, resultCode, data)
                onActionComplete()
            }

            // Action 10 ignores the result code and data, completing first and then resetting the
            // subclass.
            10 -> {
                onActionComplete()
                onReset()
            }

            // Actions 9, 17, 13 and 19 forward the result to the action provider without calling
            // onActionComplete.
            9 -> searchItemActionProvider.onActivityResult(
                activity, requestCode,
                resultCode,
                data
            )

            17 -> searchItemActionProvider.openDetails(
                activity
            )

            13 -> searchItemActionProvider.handleActivityResult(
                activity,
                requestCode,
                resultCode,
                data
            )

            19 -> searchItemActionProvider.onIntentResult(
                activity,
                requestCode,
                data
            )
        }
        // Any matched request code clears the pending state and returns true, even when the stored
        // action is not one of the cases above.
        pendingRequestCode = 0
        pendingAction = 0
        return true
    }

    /**
     * contains and remove use equality, so two equal items share one selection entry.
     */
    fun toggleSelection(item: T) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
    }

    /**
     * Implemented by subclasses; search passes the caller's clearPrevious, and refresh always
     * passes false.
     */
    abstract fun executeSearch(
        provider: SearchProvider,
        query: SearchQuery,
        result: SearchResultPresenter<T>,
        loadingListener: LoadingListener,
        clearPrevious: Boolean
    )

    /**
     * The open members from here on either do nothing or return a fixed value until a subclass
     * overrides them.
     */
    open fun isSelectionLocked(): Boolean {
        return false
    }

    open fun onPause() {}

    open fun onActionComplete() {}

    open fun onCustomAction(
        action: Int,
        query: SearchQuery,
        queryDisplayName: String,
        activity: FragmentActivity?,
        items: List<T>?
    ): Boolean {
        return false
    }

    open fun onStart() {}

    open fun onStop() {}

    abstract fun onReset()

    open fun canSelectItems(): Boolean {
        return true
    }

    open fun onItemsChanged(items: List<T>) {}

    open fun onSelectionChanged(showBulkActions: Boolean) {}

    open fun onSectionLoaded(
        items: ArrayList<T>,
        totalCount: Int,
        type: SearchSection?
    ) {
    }

    open fun shouldSelectItem(item: T): Boolean {
        return false
    }

    open fun loadPersonFile(
        query: SearchPersonQuery,
        file: T,
        onComplete: (T?) -> Unit
    ) {
    }

    /**
     * Zero by default; performAction compares it with 1, 2 and 3 to choose which action-provider
     * call a given action makes.
     */
    open val selectionType: Long
        get() = 0L

    open val isRestorable: Boolean
        get() = false

    fun setSearchTerm(term: String?) {
        searchTerm = term
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun setPendingAction(action: Int) {
        pendingAction = action
    }

    fun setPendingRequestCode(code: Int) {
        pendingRequestCode = code
    }

    public fun setPersonPresenter(presenter: PersonPresenter<T>?) {
        personPresenter = presenter
    }

    fun setLastQuery(query: SearchQuery?) {
        lastQuery = query
    }

    /**
     * Resets the items, select-all and selection mode together, whereas setSelectionMode leaves
     * the list untouched.
     */
    fun clearSelection() {
        selectedItems.clear()
        isSelectAllActive = false
        isSelectAllActive = false
        selectionMode = false
    }

    /**
     * Turning selection mode on also turns select-all on, and turning it off turns select-all off.
     */
    fun setSelectionMode(selection: Boolean) {
        selectionMode = selection
        isSelectAllActive = selection
    }

    fun removeOldTags(tags: List<String>) {
        // keep the first 10 tags and remove the rest
        if (tags.size > 10) {
            // With 13 tags, indices 10, 11 and 12 are removed, so the order of the list decides
            // which tags survive.
            for (i in 10 until tags.size) {
                database.queryDao.removeTag(tags[i])
            }
        }
    }

    /**
     * Clears the host's search rather than running the query again.
     */
    fun refreshView() {
        searchBaseView.clearSearch()
    }

    /**
     * An action number with no case below has no effect. Actions that finish at once call
     * onActionComplete here, while those that wait for a result store pendingAction first.
     */
    open fun performAction(
        activity: FragmentActivity,
        action: Int,
        query: SearchQuery,
        result: SearchResultPresenter<T>? = null
    ) {
        when (action) {
            2 -> {
                pendingAction = action
                // Selection type 1 picks the playlist label and passes true; any other type picks
                // the album label. A null context gives an empty label.
                val addToPlaylist = selectionType == 1L
                pendingRequestCode = searchItemActionProvider.findPosition(
                    activity,
                    if (addToPlaylist) {
                        context?.getString(R.string.search_ui_action_add_to_playlist)
                    } else {
                        context?.getString(R.string.search_ui_action_add_to_album)
                    } ?: "",
                    addToPlaylist
                )
            }

            10 -> {
                pendingAction = action
                pendingRequestCode = searchItemActionProvider.countSelected(activity, selectedFiles)
            }

            6 -> {
                pendingAction = action
                // The value returned by either count call becomes the request code that
                // onActivityResult waits for.
                pendingRequestCode = if (selectionType == 2L) {
                    searchItemActionProvider.countFiles(activity, selectedFiles)
                } else {
                    searchItemActionProvider.countItems(activity, selectedFiles)
                }
            }

            5 -> {
                // Types 2 and 3 go through checkItems with a flag that is true only for type 3,
                // and other types use tagFiles. Both callbacks receive this model and the result
                // presenter, which may be null, and action 5 stores no pending state.
                val missingPlaylist =
                    selectionType == 2L || selectionType == 3L
                if (missingPlaylist) {
                    searchItemActionProvider.checkItems(
                        activity,
                        selectedFiles,
                        selectionType == 3L,
                        DeletePlaylistsCallback(this, result)
                    )
                } else {
                    searchItemActionProvider.tagFiles(
                        activity,
                        selectedFiles,
                        DeleteItemsCallback(this, result)
                    )
                }
            }

            // Actions 12 and 7 neither store pending state nor call onActionComplete.
            12 -> if (selectionType == 2L) {
                searchItemActionProvider.print(activity, selectedFiles)
            } else {
                searchItemActionProvider.removeFromAlbum(activity, selectedFiles)
            }

            15 -> {
                // Completion is reported right after the call, whatever its outcome.
                if (selectionType == 3L) {
                    searchItemActionProvider.hideFiles(activity, selectedFiles)
                } else {
                    searchItemActionProvider.download(activity, selectedFiles)
                }
                onActionComplete()
            }

            1 -> {
                // The flag passed to updateFavorites is true only for selection type 3.
                if (selectionType == 3L || selectionType == 2L) {
                    searchItemActionProvider.updateFavorites(
                        selectedFiles,
                        selectionType == 3L
                    )
                } else {
                    searchItemActionProvider.clearFiles(selectedFiles)
                }
                onActionComplete()
            }

            7 -> if (selectionType == 2L) {
                searchItemActionProvider.addToAlbum(activity, selectedFiles)
            } else {
                searchItemActionProvider.move(activity, selectedFiles)
            }

            16 -> {
                // Actions 16, 13 and 19 use only the first selected item, so they need a non-empty
                // selection; first() throws on an empty list.
                searchItemActionProvider.open(activity, selectedItems.first() as SearchFile)
                onActionComplete()
            }

            17 -> {
                pendingAction = action
                // The request code is fixed to the action number, and the same value is passed on
                // so the result comes back under it; albums' content is cast under the code
                // countFiles returns.
                pendingRequestCode = 17
                if (selectionType == 2L) {
                    pendingRequestCode = searchItemActionProvider.countFiles(activity, selectedFiles)
                } else {
                    searchItemActionProvider.setFlags(
                        activity,
                        selectedFiles,
                        pendingRequestCode
                    )
                }
                // Completion runs right after starting the cast, before any result
                // arrives; the later result still goes through onActivityResult.
                onActionComplete()
            }

            18 -> {
                pendingAction = action
                // Action 18 sets pendingAction but keeps whatever request code was there, and
                // completion comes from the callback on success and on error alike.
                searchItemActionProvider.deleteFiles(activity, selectedFiles, object : ResultCallback2<Int> {
                    override fun onSuccess(response: Int) {
                        log.debug("SearchModel", "Item added to print album")
                        onActionComplete()
                    }

                    override fun onError(error: Throwable) {
                        log.error("SearchModel", "Add to print album failed", error)
                        onActionComplete()
                    }
                })
            }

            11 -> {
                pendingAction = action
                pendingRequestCode = searchItemActionProvider.sizeOf(activity, selectedFiles)
            }

            13 -> {
                pendingAction = action
                // The request code equals the action number and is passed on so that the result
                // returns under it; action 19 does the same.
                pendingRequestCode = 13
                searchItemActionProvider.rename(
                    activity,
                    selectedItems.first() as SearchFile,
                    pendingRequestCode
                )
            }

            3 -> {
                searchItemActionProvider.share(activity, selectedFiles)
                onActionComplete()
            }

            4 -> {
                searchItemActionProvider.unhideFiles(activity, selectedFiles)
                onActionComplete()
            }

            19 -> {
                pendingAction = action
                pendingRequestCode = 19
                searchItemActionProvider.updateFile(
                    activity,
                    selectedItems.first() as SearchFile,
                    pendingRequestCode
                )
            }
        }
    }

    /**
     * The term is stored with the current time in milliseconds.
     */
    fun updateSearchTermSaved(query: String) {
        database.queryDao.insertTag(Calendar.getInstance().timeInMillis, query)
    }

    /**
     * A null from the DAO becomes an empty list. Four names are all returned, while for 25 names
     * only the first ten are.
     */
    fun getRecentQueries(): List<String> {
        val tagNames = database.queryDao.getTagNames() ?: emptyList()
        val minSize = min(10, tagNames.size)
        return tagNames.subList(0, minSize)
    }

    val logger get() = log

    fun getSearchTerm() = searchTerm

    fun getSortOrder() = sortOrder

    open fun getProvider(query: SearchQuery): SearchProvider {
        return searchProviderManager.getProviderById(query.providerId)
    }

    fun getSearchBaseView(): SearchHost {
        return searchBaseView
    }

    fun getSearchItemActionProvider(): SearchActions {
        return searchItemActionProvider
    }

    fun getSelectedItems(): ArrayList<T> {
        return selectedItems
    }

    fun getPersonPresenter(): PersonPresenter<T>? {
        return personPresenter
    }

    fun getLastQuery(): SearchQuery? {
        return lastQuery
    }

    /**
     * The host's search is cleared only when a presenter is given and it contains the selection,
     * but onActionComplete runs in every case.
     */
    fun finishSelection(result: SearchResultPresenter<T>?) {
        result?.run {
            if (containsItems(selectedItems)) {
                searchBaseView.clearSearch()
            }
        }
        onActionComplete()
    }

    /**
     * Only null counts as missing; any non-null term counts as present.
     */
    open fun hasNoSearchTerm() = searchTerm == null

    fun hasSelection() = selectedItems.size > 0

    /**
     * Matches by substring, so "image/" matches every selected item whose MIME type contains it.
     */
    fun hasMimeType(mimeType: String) =
        selectedItems.any {
            it.getMimeType().contains(mimeType)
        }

    fun hasMultipleSelection() = selectedItems.size > 1

    fun hasSingleSelection() = selectedItems.size == 1

    fun isSelected(item: T) = selectedItems.contains(item)
}
