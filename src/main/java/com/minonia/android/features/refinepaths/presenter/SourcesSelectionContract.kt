package com.minonia.android.features.refinepaths.presenter

import app.backup.di3.SourceItemModel

/** The presenter for the sources selection view */
interface SourcesSelectionContract {

    /** Load the list of sources in the view */
    fun loadSourcesSelectionView(sourceType: String)

    /**
     * Invoked when a source is selected or deselected
     * @param sourceType The source type - photos or videos
     */
    fun onSourceItemChanged(sourceItemModel: SourceItemModel, sourceType: String)

    /** Invoked when done selecting the sources */
    fun onDoneClicked()

    /**
     * Selects all sources of the given type
     * @param sourceType The source type - photos or videos
     */
    fun onSelectAllSources(sourceType: String)

    /**
     * Saves the current selection of sources
     * @param prefsKey The picker type key photos or videos
     */
    fun onPrefsChanged(prefsKey: String)

    /**
     * Display the empty state if there are no sources
     * @param sourceType The source type - photos or videos
     */
    fun onSourcesEmpty(sourceType: String)
}
