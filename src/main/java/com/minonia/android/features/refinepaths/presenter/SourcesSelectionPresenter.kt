/*
 * Drives the screen where the user picks photo or video source folders, keeping the loaded items
 * in sourceItems and the paths the user has ticked in selectedSources. Loading fetches items on
 * the IO context and returns to the main context to mark them against the stored preference list.
 * Toggles and select-all change only selectedSources, which onPrefsChanged compares with the
 * stored list for analytics and then writes back. Pressing done with items present starts a media
 * refresh, and the screen closes when the MediaListener callbacks report that it has finished.
 */
package com.minonia.android.features.refinepaths.presenter

import app.analytics.AnalyticsTracker
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.minonia.android.features.refinepaths.view.SourcesSelectionView
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.backup.di3.SourceItemModel
import app.backup.di3.SourcePreferences

class SourcesSelectionPresenter(
    private val sourcesSelectionModel: SourcePreferences,
    private val sourcesSelectionViewable: SourcesSelectionView,
    private val contextPool: ContextPool,
    private val excludePathsHelper: ExcludePathsHelper,
    private val localMediaManager: LocalMediaManager,
    private val log: Logger,
    private val analyticsService: AnalyticsTracker
) : SourcesSelectionContract,
    LocalMediaManager.MediaListener {

    /**
     * Items last loaded for the open type; onDoneClicked, onSelectAllSources and onSourcesEmpty
     * all read it.
     */
    var sourceItems: MutableList<SourceItemModel> = mutableListOf()
    /**
     * Source paths currently chosen by the user; onPrefsChanged persists this list.
     */
    var selectedSources: MutableList<String> = mutableListOf()

    override fun loadSourcesSelectionView(sourceType: String) {
        GlobalScope.launch(contextPool.mainContext()) {
            sourceItems.clear()
            sourceItems =
                withContext(contextPool.ioContext()) {
                    sourcesSelectionModel.getSourceItems(sourceType).toMutableList()
                }
            // Read on the main context after the IO block has finished.
            val selection = sourcesSelectionModel.getPreferenceList(sourceType)
            // selectedSources is replaced only when both lists are non-empty; otherwise it keeps
            // its earlier contents.
            if (sourceItems.isNotEmpty() && selection.isNotEmpty()) {
                sourceItems.forEach {
                    // An item is marked only if its exact path is in the stored list.
                    it.selected = selection.contains(it.sourcePath)
                    selectedSources = selection.toMutableList()
                }
            }
            // Closes any progress dialog before the result is shown.
            sourcesSelectionViewable.dismissDialog()
            if (sourceItems.size > 0) {
                sourcesSelectionViewable.showSources(sourceItems, sourceType)
            } else {
                sourcesSelectionViewable.showEmptyView(sourceType)
            }
        }
    }

    override fun onPrefsChanged(prefsKey: String) {
        val changes = selectedSources.toList()
        val currentPreferences = sourcesSelectionModel.getPreferenceList(prefsKey)

        // List equality depends on order, so stored [A, B] against [B, A] takes the else branch,
        // and both filtered lists then come out empty, so no event is sent.
        if (changes == currentPreferences) {
            analyticsService.trackEvent(R.string.event_user_backed_up_sources, mutableMapOf("Sources" to "No sources changed"))
        } else {
            val selectedSources = changes.filter { !currentPreferences.contains(it) }
            trackSourceEvents(selectedSources, prefsKey, true)
            // Stored paths that are missing from the new selection count as deselections.
            val deSelectedSources = currentPreferences.minus(changes)
            trackSourceEvents(deSelectedSources, prefsKey, false)
        }

        val currentSources = sourcesSelectionModel.getPreferenceList(prefsKey)
        // Paths new in this save; for example, stored photos [A] and selection [A, B] give [B].
        val possibleExclude = selectedSources.filter { !currentSources.contains(it) }
        if (possibleExclude.isNotEmpty()) {
            // Newly selected sources are also appended to the other media type's list
            val complimentary = when (prefsKey) {
                "photosSources" -> "videosSources"
                "videosSources" -> "photosSources"
                else -> ""
            }
            val previousComplimentary = sourcesSelectionModel.getPreferenceList(complimentary)
            // With the photos example, a stored video list [C] becomes [C, B].
            sourcesSelectionModel.setPreferenceList(complimentary, previousComplimentary + possibleExclude)
        }

        // Written last, so the reads above still see the old stored list.
        sourcesSelectionModel.setPreferenceList(prefsKey, selectedSources.toList())
    }

    /**
     * Sends one analytics event per path, with a status built from the type key and the selected
     * flag.
     */
    private fun trackSourceEvents(selectedSources: List<String>, prefsKey: String, selected: Boolean) {
        if (selectedSources.isNotEmpty()) {
            selectedSources.forEach {
                val property: Map<String, String> = mapOf(
                    "Sources" to it,
                    "Status" to when (prefsKey) {
                        "photosSources" -> if (selected) "PhotosSourcesSelected" else "PhotosSourcesDeselected"
                        "videosSources" -> if (selected) "VideosSourcesSelected" else "VideosSourcesDeselected"
                        else -> ""
                    }
                )
                analyticsService.trackEvent(R.string.event_user_backed_up_sources, property)
            }
        }
    }

    override fun onSourceItemChanged(sourceItemModel: SourceItemModel, sourceType: String) {
        // Runs before the list update so that a first toggle shows its one-time hint.
        updateSelectionHint(sourceType, sourceItemModel.selected)
        // A selected item is added only when its path is absent; other changes go to remove, which
        // does nothing if the path is missing.
        if (sourceItemModel.selected && !selectedSources.contains(sourceItemModel.sourcePath)) {
            selectedSources.add(sourceItemModel.sourcePath)
        } else {
            selectedSources.remove(sourceItemModel.sourcePath)
        }
    }

    override fun onDoneClicked() {
        if (!sourceItems.isEmpty()) {
            sourcesSelectionViewable.showDialog()
            // Registers before the refresh is triggered, so the finish callbacks can reach this
            // presenter.
            localMediaManager.addListener(this)
            excludePathsHelper.loadRules()
            localMediaManager.onStorageMounted()
        } else {
            // Nothing was loaded, so nothing needs refreshing.
            sourcesSelectionViewable.closeScreen()
        }
    }

    override fun onSelectAllSources(sourceType: String) {
        updateSelectionHint(sourceType, true)
        // Replaces the selection with every loaded path in load order; the items' own selected
        // flags are left unchanged.
        selectedSources.clear()
        sourceItems.forEach { selectedSources.add(it.sourcePath) }
    }

    override fun onSourcesEmpty(sourceType: String) {
        if (sourceItems.isEmpty()) {
            sourcesSelectionViewable.showEmptyView(sourceType)
        }
    }

    private fun updateSelectionHint(sourceType: String, selected: Boolean) {
        // Picks one of four flag keys by media type and direction, for example videos and deselect
        // give videoSourceDeselectionHintPrefsKey.
        val preferenceKey: String = when (sourceType) {
            "photosSources" ->
                if (selected) "photoSourceSelectionHintPrefsKey" else "photoSourceDeselectionHintPrefsKey"
            "videosSources" ->
                if (selected) "vidoeSourceSelectionHintPrefsKey" else "videoSourceDeselectionHintPrefsKey"
            else -> ""
        }
        // The flag is set after the toast is shown, so each hint appears at most once per stored
        // preferences.
        if (!sourcesSelectionModel.hasPreference(preferenceKey)) {
            sourcesSelectionViewable.showToast(sourceType, selected)
            sourcesSelectionModel.setPreferenceFlag(preferenceKey, true)
        }
    }

    override fun onScanStarted2(type: LatestMediaLoader.MediaType) {
        log.debug("SourcesSelectionPresenter", "onScanStarted(), mediaType: %s", type)
    }

    /**
     * One of two callbacks that end the done flow by removing the dialog and closing the screen.
     */
    override fun onScanFinished(type: LatestMediaLoader.MediaType, count: Int) {
        log.debug("SourcesSelectionPresenter", "onScanError(), mediaType: %s", type)
        sourcesSelectionViewable.dismissDialog()
        sourcesSelectionViewable.closeScreen()
    }

    override fun onCountsChanged(type: LatestMediaLoader.MediaType) {
        log.debug("SourcesSelectionPresenter", "onScanCompleted(), mediaType: %s", type)
    }

    /**
     * Ends the done flow in the same way as onScanFinished.
     */
    override fun onPendingCleared(type: LatestMediaLoader.MediaType) {
        log.debug("SourcesSelectionPresenter", "onScanCompleted(), mediaType: %s", type)
        sourcesSelectionViewable.dismissDialog()
        sourcesSelectionViewable.closeScreen()
    }
}
