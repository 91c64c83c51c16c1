package com.minonia.android.features.sources.presenter

import android.util.SparseBooleanArray
import com.minonia.android.util.Logger
import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import app.search5.SourceSelectionStore
import app.sources.SourcesListener

/**
 * The presentation layer co - ordinates with the Model
 * view layer independently can do other things.
 */
class SourcesPresenter(
    private var sourcesViewable: SourcesListener,
    private val sourcesModel: SourceSelectionStore,
    private val contextPool: ContextPool
) : SourcesPresentable,
    CoroutineScope {

    /**
     * Coroutines launched by this presenter start on the UI context, so view callbacks run where
     * the view can be touched.
     */
    override val coroutineContext: CoroutineContext = contextPool.uiContext()

    /**
     * Retrieves the selected sources stored under [prefsKey].
     */
    override fun getSelectedSources(prefsKey: String): List<String> {
        return sourcesModel.loadSelectedSources(prefsKey)
    }

    /**
     * Saves the selected sources through the model.
     */
    override fun saveSelectedSources(selectedSources: SparseBooleanArray) {
        sourcesModel.selectedSources = selectedSources
    }

    /**
     * Loads the Repository and sends it back to the view.
     */
    override fun loadSourcesOptions(log: Logger) {
        launch {
            // The repository fetch runs on the worker context, and await suspends without blocking
            // the UI thread until it returns.
            val repositories = async(contextPool.workerContext()) {
                sourcesModel.fetchRepositories()
            }.await()

            // Runs back on the UI context only after the fetch completes. If fetchRepositories
            // throws, the view is never notified.
            sourcesViewable.onSourcesChanged(repositories)
        }
    }
}
