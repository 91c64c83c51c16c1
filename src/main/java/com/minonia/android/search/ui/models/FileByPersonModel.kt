/*
 * Adds person-specific behaviour to the shared search file model: removing a photo from a person,
 * changing the person's cover, renaming the person and managing selection. Removal runs as a
 * chain. performAction shows a confirm dialog for action 14 on a person query, confirming calls
 * removePersonImage, and success ends in onActionComplete, which refreshes the results and clears
 * the selection. Renaming starts in onCustomAction, passes through showEditNameDialog and
 * editPersonName, and ends in the provider's updatePersonName. The selection methods share
 * selectedItems and isSelectAllActive. Once isSelectAllActive is true, updateSelectionMode stops
 * making the controls visible.
 */
package com.minonia.android.search.ui.models

import app.analytics.AnalyticsTracker
import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.ResultCallback2 as ResultCallback
import com.minonia.android.search.api.exceptions.RemoveMultipleFacesException
import com.minonia.android.search.api.provider.SearchErrorCodeResult
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPersonQuery
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.presenters.SearchResultPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.util5.DateFormatFactory
import dialogs.ProgressDialogFragment
import app.analytics6.ClusterRemovalAnalytics
import app.search2.SearchActions
import app.search2.SearchLocaleProvider
import app.search.sections.SearchSection
import rn.SearchActionListener
import rn.SearchHost
import rn.SearchPageController
import java.util.ArrayList

/**
 * Forwards the shared dependencies to SearchFileModel with a fixed true flag, and keeps the remove
 * view and the two analytics objects for the person-only flows.
 */
class FileByPersonModel(
    searchProvidersManager: SearchProvidersManager,
    log: Logger,
    context: Context?,
    simpleDateFormatFactory: DateFormatFactory,
    searchBaseView: SearchHost,
    searchResultSelectionView: SearchPageController,
    searchItemActionProvider: SearchActions,
    database: SearchDatabase,
    analyticsService: AnalyticsTracker,
    removePersonPhotoView: SearchActionListener,
    removePersonAnalytics: ClusterRemovalAnalytics,
    searchUtils: SearchLocaleProvider
) :
    SearchFileModel(
        searchProvidersManager,
        log,
        context,
        simpleDateFormatFactory,
        true,
        searchBaseView,
        searchResultSelectionView,
        database,
        searchItemActionProvider,
        searchUtils
    ) {

    private val analyticsService: AnalyticsTracker = analyticsService
    private val removePersonPhotoView: SearchActionListener = removePersonPhotoView
    private val removePersonAnalytics: ClusterRemovalAnalytics = removePersonAnalytics

    /**
     * Acts only on the first selected item, and first() throws on an empty selection, so this
     * needs at least one item selected. Both callbacks call onCancel first, so the confirm UI is
     * closed whatever the outcome.
     */
    fun removePersonImage(searchPersonQuery: SearchPersonQuery) {
        removePersonPhotoView.hideKeyboard()
        getProvider(searchPersonQuery).removeImageFromPerson(selectedItems.first(),
            searchPersonQuery.person,
            // The provider's success carries no body: its Void result is null.
            @Suppress("UNCHECKED_CAST")
            (object : ResultCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    removePersonPhotoView.onCancel()
                    removePersonPhotoView.onRefresh()
                    searchBaseView.dismissKeyboard()
                    onActionComplete()
                    removePersonAnalytics.trackCompleted()
                }

                override fun onError(t: Throwable) {
                    removePersonPhotoView.onCancel()
                    // A multiple-faces failure gets its own dialog and reason string; any other
                    // error hides the empty state and is tracked with an empty reason.
                    if (t is RemoveMultipleFacesException) {
                        removePersonPhotoView.showRemoveUnsupportedDialog()
                        removePersonAnalytics.trackFailed("multiple face Ids")
                    } else {
                        removePersonPhotoView.hideEmptyState()
                        removePersonAnalytics.trackFailed("")
                    }
                }

            } as ResultCallback<Void>))
    }

    /**
     * getActivity()!! throws if the host has no activity when the items change.
     */
    override fun onItemsChanged(items: List<SearchFile>) {
        pendingAction = 9
        pendingRequestCode = searchItemActionProvider.countItems(searchBaseView.getActivity()!!, items)
    }

    /**
     * In selection mode a loaded section is not passed to super; for a person query the first
     * selected item goes to changeCover instead, and other query types are ignored.
     */
    override fun onSectionLoaded(items: ArrayList<SearchFile>, position: Int, section: SearchSection?) {
        if (isSelectionMode) {
            val query = lastQuery
            if (query is SearchPersonQuery) {
                personPresenter?.changeCover(query, selectedItems.first())
            }
        } else {
            super.onSectionLoaded(items, position, section)
        }
    }

    /**
     * Setting isSelectAllActive here stops later addItem calls from showing the controls through
     * updateSelectionMode.
     */
    override fun onPause() {
        isSelectAllActive = true
        resultsView?.selectTab(selectedItems.size)
    }

    /**
     * Returns true for the four ids handled here; any other id goes to personPresenter, and the
     * result is false when there is no presenter.
     */
    override fun onCustomAction(action: Int,
                              query: SearchQuery,
                              queryDisplayName: String,
                              activity: FragmentActivity?,
                              selectedItemsList: List<SearchFile>?): Boolean {
        when (action) {
            R.id.search_ui_action_edit_name -> showEditNameDialog(query, queryDisplayName)
            R.id.search_ui_select_content -> {
                resultsView?.setControlsVisible()
                isSelectAllActive = true
                resultsView?.selectTab(0)
            }
            R.id.search_ui_share -> {
                // The list is forwarded only when an activity exists and at least one item is
                // selected.
                if (activity != null && selectedItemsList != null && (!selectedItemsList.isEmpty())) {
                    searchItemActionProvider.removeFromAlbum(activity,
                        selectedItemsList)
                }
            }
            R.id.search_ui_print_shop -> {
                if (activity != null) {
                    searchItemActionProvider.move(activity, emptyList())
                }
            }
            else -> {
                return personPresenter?.onOptionsItemSelected(action, query) ?: false
            }
        }
        return true
    }

    override fun onReset() {
        searchBaseView.dismissKeyboard()
    }

    /**
     * The cover update goes to the provider for this query, with onComplete wrapped in a
     * FaceCallback.
     */
    override fun loadPersonFile(query: SearchPersonQuery,
                               file: SearchFile,
                               onComplete: (SearchFile?) -> Unit) {
        getProvider(query).updatePersonAlbumCover(
            file, query.person, FaceCallback(onComplete))
    }

    override fun performAction(activity: FragmentActivity,
                               action: Int,
                               query: SearchQuery,
                               resultPresenter: SearchResultPresenter<SearchFile>?) {
        // The base handling runs for every action first, so the confirm dialog is shown in
        // addition to it.
        super.performAction(activity, action, query, resultPresenter)
        // Asks for confirmation before removing the selected photo from the person
        if (action == 14 &&
            query is SearchPersonQuery) {
            removePersonAnalytics.trackInitiated()
            removePersonPhotoView.showConfirmDialog(
                { removePersonImage(query) },
                { removePersonAnalytics.trackCanceled() })
        }
    }

    /**
     * The refresh runs before the selection is cleared.
     */
    override fun onActionComplete() {
        resultsView?.refresh()
        clearSelection()
    }

    /**
     * Duplicates are ignored, so adding the same file twice keeps one entry, and the result is
     * always true. updateSelectionMode runs before the item is added.
     */
    override fun addItem(item: SearchFile): Boolean {
        updateSelectionMode()
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        return true
    }

    override fun updateSelectionMode() {
        if (!isSelectAllActive) {
            resultsView?.setControlsVisible()
        }
    }

    fun trackAddNameStep(step: String) {
        analyticsService.trackEvent(
            R.string.event_search_add_name_step,
            mapOf("Step" to step))
    }

    /**
     * Exceptions from dismiss are logged at debug level and swallowed, so the rename callbacks
     * always finish their remaining steps.
     */
    fun dismissProgress(progress: ProgressDialogFragment) {
        try {
            progress.dismiss()
        } catch (e: Exception) {
            logger.debug("FileByPersonModel", "can't dismiss progress", e)
        }
    }

    /**
     * The comparison is case-sensitive: "Ann" against "Ann" returns early with no provider call,
     * while "ann" against "Ann" goes on to rename. The progress object is dismissed in both the
     * success and the error callback.
     */
    fun editPersonName(name: String, query: SearchQuery, queryDisplayName: String) {
        logger.debug("FileByPersonModel", ">>> editName, new = %s, old = %s", name, queryDisplayName)
        if (name.equals(queryDisplayName, false)) {
            return
        }
        val progress = searchBaseView.getSearchSession()
        getProvider(query).updatePersonName(
            query.query,
            name,
            object : ResultCallback<SearchErrorCodeResult> {
                override fun onSuccess(response: SearchErrorCodeResult) {
                    trackAddNameStep("Success")
                    dismissProgress(progress)
                    val theContext = context
                    // An empty name shows the add-name title as the query text; if context is
                    // null, the empty name is passed through as it is.
                    if (name.isEmpty() && theContext != null) {
                        searchBaseView.onQueryChanged(theContext.getString(R.string.search_ui_add_name_title))
                    } else {
                        searchBaseView.onQueryChanged(name)
                    }
                    searchBaseView.showError(name)
                }

                override fun onError(t: Throwable) {
                    trackAddNameStep("Failed")
                    dismissProgress(progress)
                }
            })
    }

    /**
     * Text that is blank after confirming clears an existing name through editPersonName(""), and
     * if there was no name it only calls getSearchState. Text that is not blank is passed on
     * untrimmed. For example, "  " with currentName "Bob" clears the name and then shows the
     * add-name title.
     */
    fun showEditNameDialog(query: SearchQuery, currentName: String) {
        val dialog = searchBaseView.findSuggestions(currentName)
        trackAddNameStep("Initiated")
        dialog.onConfirm = { text ->
            if (text.isBlank()) {
                if (currentName.isEmpty()) {
                    searchBaseView.getSearchState()
                } else {
                    editPersonName("", query, currentName)
                }
            } else {
                editPersonName(text, query, currentName)
            }
        }
        dialog.onCancel = { trackAddNameStep("Cancelled") }
    }
}
