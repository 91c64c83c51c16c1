/*
 * Shows the grid of search files for one person, building a FileByPersonModel as its search model
 * and a SearchFileSectionAdapter as its grid adapter. Two local broadcast receivers are registered
 * in onCreate and unregistered in onDestroy. One moves the grid and scroll position, and the other
 * replaces the grid items with a new page. Menu items are cached in onCreateOptionsMenu and later
 * shown or hidden as the empty state and the person's name change. When the base title is empty, a
 * ready callback opens the model's edit-name dialog; the fragment is also passed into the model as
 * its listener for dialogs and toasts.
 */
package com.minonia.android.search.ui.fragments

import app.analytics6.ClusterRemovalAnalytics as RemovePersonAnalytics
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import broadcast.LocalBroadcastManager as LocalBroadcastWrapper
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.models.FileByPersonModel
import com.minonia.syncdrive.btcloud.R
import app.util5.DateFormatFactory
import dialogs.ProgressDialogFragment
import dialogs.RemoveDialogFragment
import dialogs.RemoveUnsupportedDialogFragment
import rn.BaseSearchSectionAdapter
import rn.SearchActionListener
import rn.SearchFileSectionAdapter
import app.intents.IntentFilterFactory
import javax.inject.Inject
import app.search2.SearchImageLoader
import app.search2.SearchLocaleProvider as SearchUtils

internal class SearchPersonFileResultGridFragment : AbstractSearchResultGridFragment<SearchFile>(), SearchActionListener {


    /**
     * These menu items stay null until onCreateOptionsMenu runs, so every later use of them goes
     * through a safe call.
     */
    private var editNameItem: MenuItem? = null
    private var changeCoverItem: MenuItem? = null
    private var shareItem: MenuItem? = null
    private var selectContentItem: MenuItem? = null
    private var printShopItem: MenuItem? = null

    internal lateinit var fileModel: FileByPersonModel
    /**
     * One progress dialog instance is kept for the fragment's lifetime and closed again by
     * onCancel.
     */
    private val progressDialog = ProgressDialogFragment()
    private val repositioningReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0, and the value is shifted by 2 before both the adapter
            // and the scroll use it; for example, 5 becomes 7 for both calls.
            val currentPosition = intent.getIntExtra("positionExtra", 0)
            gridAdapter.onPositionChanged(currentPosition + 2)
            updateScrollPosition(currentPosition + 2)
        }
    }

    private val newDataReceiver = NewItemsReceiver()

    /**
     * This receiver handles new items and updates search model accordingly.
     */
    private inner class NewItemsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val nextPage = intent.getStringExtra("nextPageExtra")
            val newItems = intent.getParcelableArrayListExtra<SearchFile>("newItemsExtra")

            // A page is applied only when the next-page string is non-empty and the item list is
            // present; any other broadcast is ignored.
            if (!nextPage.isNullOrEmpty() && newItems != null) {
                // The next-page value is stored as the model's search term, and the received items
                // replace the adapter contents through setItems.
                searchModel.searchTerm = nextPage
                gridAdapter.setItems(newItems)
            }
        }
    }

    @Inject
    lateinit var thumbnailsProvider: SearchImageLoader
    @Inject
    lateinit var simpleDateFormatFactory: DateFormatFactory
    @Inject
    lateinit var localBroadcastManager: LocalBroadcastWrapper
    @Inject
    lateinit var intentFilterFactory: IntentFilterFactory
    @Inject
    lateinit var database: SearchDatabase
    @Inject
    lateinit var removePersonAnalytics: RemovePersonAnalytics
    @Inject
    lateinit var searchUtils: SearchUtils

    @SuppressLint("MissingSuperCall")
    override fun onCreate(stateFragment: Bundle?) {
        super.onCreate(stateFragment)
        setHasOptionsMenu(true)
        // Registered in onCreate rather than with the view, so both receivers stay active until
        // onDestroy unregisters them.
        localBroadcastManager.registerReceiver(repositioningReceiver, intentFilterFactory.repositioningIntentFilter)
        localBroadcastManager.registerReceiver(newDataReceiver, intentFilterFactory.newDataIntentFilter)
        // Dismisses any dialog still held under the tag that showConfirmDialog uses, such as one
        // restored by the fragment manager.
        val removeDialog = fragmentManager?.findFragmentByTag("removeImageConfirmation") as? RemoveDialogFragment
        removeDialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_ui_menu_file_person_result, menu)
        editNameItem = menu.findItem(R.id.search_ui_action_edit_name)
        changeCoverItem = menu.findItem(R.id.search_ui_change_cover)
        shareItem = menu.findItem(R.id.search_ui_share)
        selectContentItem = menu.findItem(R.id.search_ui_select_content)
        printShopItem = menu.findItem(R.id.search_ui_print_shop)
        // Calls super.getTitle() because the override below fills an empty title with the add-name
        // text and so would never be empty.
        if (super.getTitle().isEmpty()) {
            editNameItem?.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()

        // Unregister broadcast receivers
        localBroadcastManager.unregisterReceiver(repositioningReceiver)
        localBroadcastManager.unregisterReceiver(newDataReceiver)
    }

    override fun getGridItemView(): BaseSearchSectionAdapter<SearchFile> = SearchFileSectionAdapter(activity, thumbnailsProvider, searchItemActionProvider, layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the raw base title so that an unnamed person gets the add-name callback as soon as
        // the view exists.
        updateAddNameClick(super.getTitle())
    }

    override fun getTitle(): String {
        var title = super.getTitle()
        if (title.isEmpty()) {
            // Falls back to the localized add-name text, or to an empty string when the fragment
            // has no activity.
            title = activity?.getString(R.string.search_ui_add_name_title) ?: ""
        }
        return title
    }

    override fun createSearchModel(): BaseSearchModel<SearchFile> {
        // The model is also kept in the lateinit fileModel, which the add-name callback calls, so
        // this must have run before that callback fires.
        fileModel = FileByPersonModel(searchProviderManager, log, activity, simpleDateFormatFactory,
                searchBaseView, this, searchItemActionProvider, database, analyticsService, this, removePersonAnalytics, searchUtils)
        return fileModel
    }

    override fun onResultsUpdated() {
        val status: String
        // An empty raw title selects the "Unnamed" status and the unnamed-person screen resource;
        // any name selects "Named" and the named-person resource, which goes to setSampleRate.
        val sampleRate = if (super.getTitle().isEmpty()) {
            status = "Unnamed"
            R.string.screen_search_unnamed_person
        } else {
            status = "Named"
            R.string.screen_search_named_person
        }
        analyticsService.trackEvent(R.string.event_search_person_view_opened, mapOf(
                "Status" to status
        ))
        analyticsService.setSampleRate(sampleRate)
    }

    override fun shouldShowMenuItem(menuId: Int, selectionCount: Int): Boolean = when (menuId) {
        // Change cover needs a single selection in the model, share is always allowed, remove
        // needs exactly one selected item, and unknown ids defer to the base class.
        R.id.search_ui_change_cover -> searchModel.hasSingleSelection()
        R.id.search_ui_share -> true
        R.id.search_ui_play_puzzle -> searchItemActionProvider.isEmpty() && selectionCount == 1
        R.id.search_ui_create_collage -> searchItemActionProvider.isLoading() && selectionCount > 1
        R.id.search_ui_edit_photo -> searchItemActionProvider.isMultiSelect() && selectionCount == 1
        R.id.search_ui_remove -> selectionCount == 1
        else -> super.shouldShowMenuItem(menuId, selectionCount)
    }

    override fun onEmptyStateChanged(isEmptyState: Boolean) {
        val showMenu = !isEmptyState
        changeCoverItem?.isVisible = showMenu
        shareItem?.isVisible = showMenu
        selectContentItem?.isVisible = showMenu
        // Unlike the other items, print also requires selection mode as well as a non-empty
        // result.
        printShopItem?.isVisible = showMenu && searchItemActionProvider.isSelectionMode()
    }

    override fun updateQueryDisplayName(title: String) {
        // The name is stored before the callback update, so a later add-name dialog receives the
        // current name.
        queryDisplayName = title

        editNameItem?.isVisible = title.isNotEmpty()
        updateAddNameClick(title)
    }

    /**
     * This method controls if `add name` option is clickable depending on presence of face name.
     */
    private fun updateAddNameClick(title: String) {
        // With no name, registers a callback that opens the edit-name dialog for the current
        // query, doing nothing if there is no query; with a name, passing null clears the
        // callback.
        if (title.isEmpty()) {
            val callback: (() -> Unit) = {
                getSearchQuery()?.let { fileModel.showEditNameDialog(it, queryDisplayName) }
            }
            searchBaseView.runWhenReady(callback)
        } else {
            searchBaseView.runWhenReady(null)
        }
    }

    override fun showConfirmDialog(onAccept: (() -> Unit), onCancel: (() -> Unit)) {
        val removeDialog = RemoveDialogFragment()
        removeDialog.onAccept = onAccept
        removeDialog.onCancel = onCancel
        // The dialog is shown only while a fragment manager is available, under the same tag that
        // onCreate looks up.
        fragmentManager?.let { removeDialog.show(it, "removeImageConfirmation") }
    }

    override fun showRemoveUnsupportedDialog() {
        // Nothing is shown if the fragment has no fragment manager.
        fragmentManager?.let { manager ->
            val removeUnsupportedDialogFragment = RemoveUnsupportedDialogFragment()
            removeUnsupportedDialogFragment.show(manager, "removeUnsupported")
        }
    }

    override fun hideKeyboard() {
        fragmentManager?.let {
            progressDialog.show(it, "progressDialog")
        }
    }

    override fun onCancel() {
        progressDialog.dismiss()
    }

    override fun onRefresh() {
        toastFactory
                .makeToastWithResId(R.string.search_ui_remove_finished_success_message, Toast.LENGTH_LONG)
                .show()
    }

    override fun hideEmptyState() {
        toastFactory
                .makeToastWithResId(R.string.search_ui_remove_finished_error_message, Toast.LENGTH_LONG)
                .show()
    }
}
