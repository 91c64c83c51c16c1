package com.minonia.android.features.sources.presenter

import android.util.SparseBooleanArray
import com.minonia.android.util.Logger

/**
 * The presentation layer co - ordinates with the Model
 * view layer independently can do other things.
 */
interface SourcesPresentable {
    /**
     * Retrieve the selected source repository Ids
     */
    fun getSelectedSources(prefsKey: String): List<String>

    /**
     * Saves the selected sources repository Ids
     */
    fun saveSelectedSources(selectedSources: SparseBooleanArray)

    /**
     * Loads the sources and sends it back to the view.
     */
    fun loadSourcesOptions(log: Logger)
}
