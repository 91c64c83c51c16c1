/*
 * Drives the change-cover flow for a person in search results, plus the related menu and
 * action-mode handling, and reports each step to analytics. onOptionsItemSelected and
 * onSearchOption set changingCover when a change starts; changeCover and onCancel clear it, so a
 * Cancelled step is tracked only while a change is in progress. changeCover asks the model to load
 * the chosen file. Its callback dismisses the session handle taken before the load, then updates
 * the views for success or failure.
 */
package com.minonia.android.search.ui.presenters

import app.analytics.AnalyticsTracker
import android.content.Context
import android.util.ArrayMap
import android.view.ActionMode
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.api.provider.SearchPersonQuery
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.ui.fragments.AbstractSearchResultGridFragment
import com.minonia.android.search.ui.fragments.SearchResultFragment
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.syncdrive.btcloud.R
import rn.SearchHost
import rn.SearchPageController

class PersonPresenter<T : SearchBaseItem>(
    private val context: Context,
    private val searchModel: BaseSearchModel<T>,
    private val searchResultSelectionView: SearchPageController,
    private val searchBaseView: SearchHost,
    private val searchResultPresenter: SearchResultPresenter<T>,
    private val analyticsService: AnalyticsTracker
) {
    /**
     * The selection view must be an AbstractSearchResultGridFragment, or this cast throws while
     * the presenter is built.
     */
    private var changingCover = (searchResultSelectionView as AbstractSearchResultGridFragment<*>).hasMoreResults()

    fun trackStep(step: String) {
        val data = ArrayMap<String, String>()
        data["Step"] = step

        // The singular person screen name is reported only when the view is not a SearchResultFragment and
        // has no more results; every other case counts as people.
        val resource = if (searchResultSelectionView !is SearchResultFragment && !searchResultSelectionView.hasMoreResults()) {
            R.string.screen_search_person
        } else {
            R.string.screen_search_people
        }
        data["Source"] = context.getString(resource)

        // Each event carries the Step label and the screen-name Source chosen above.
        analyticsService.trackEvent(R.string.event_search_album_cover_change_step, data)
    }

    fun changeCover(query: SearchPersonQuery, file: T) {
        // The flag is cleared before the early return below, so picking the current cover still
        // ends the flow.
        changingCover = false
        searchResultSelectionView.refresh()

        // Without a presenter header, the person's face is the current cover to compare against.
        val header = searchResultPresenter.header ?: query.person.getFace()!!
        if (file.getId() == header.getId()) {
            return
        }

        // Taken before the load so both callback branches can dismiss it.
        val progress = searchBaseView.getSearchSession()

        searchModel.loadPersonFile(query, file) { face ->
            if (face != null) {
                trackStep("Success")
                progress.dismiss()
                searchBaseView.restoreState()
                // On success the new face is selected only when the view has no more results;
                // otherwise the keyboard is dismissed.
                if (!searchResultSelectionView.hasMoreResults()) {
                    searchResultPresenter.select(face)
                } else {
                    searchBaseView.dismissKeyboard()
                }
            } else {
                trackStep("Failed")
                progress.dismiss()
                searchBaseView.refreshResults()
            }
        }
    }

    fun onSearchOption(itemId: Int, query: SearchQuery): Boolean {
        if (itemId == R.id.search_ui_change_cover && searchModel.isSelectAllActive && query is SearchPersonQuery) {
            changingCover = true
            trackStep("Initiated")
            // first() throws on an empty selection, so this path expects at least one selected
            // item.
            val selected = searchModel.selectedItems.first()
            changeCover(query, selected)
            return true
        }
        return false
    }

    fun onCancel() {
        if (changingCover) {
            changingCover = false
            trackStep("Cancelled")
        }

        // With more results the view only leaves selection mode; otherwise it navigates back.
        if (searchResultSelectionView.hasMoreResults()) {
            searchBaseView.exitSelectionMode()
        } else {
            searchResultSelectionView.onBackPressed()
        }
    }

    fun onOptionsItemSelected(itemId: Int, query: SearchQuery): Boolean {
        return if (itemId == android.R.id.home) {
            searchResultSelectionView.onBackPressed()
            true
        } else if (itemId == R.id.search_ui_change_cover) {
            changingCover = true
            trackStep("Initiated")

            // Enters selection mode on the first tab with its controls shown; no cover load starts
            // here.
            searchModel.setSelectionMode(true)
            searchResultSelectionView.setControlsVisible()
            searchResultSelectionView.selectTab(0)
            true
        } else {
            false
        }
    }

    fun onActionItemClicked(mode: ActionMode?, itemId: Int, query: SearchQuery): Boolean {
        return if (itemId == R.id.search_ui_change_cover && searchModel.selectedItems.isNotEmpty()) {
            val item = searchModel.selectedItems[0]
            // Only a selected person opens a person query, built with the provider id for the
            // current query; the action mode is then finished.
            if (item is SearchPerson) {
                trackStep("Initiated")
                searchBaseView.applyQuery(
                        SearchPersonQuery(
                                searchModel.getProvider(query).getId(),
                                item
                        )
                )
                true.also {
                    mode?.finish()
                }
            } else {
                false
            }
        } else {
            false
        }
    }
}
