package com.minonia.android.dradavo.model

/**
 * Source for determining, preparing and obtaining results to show the user
 */
interface DradaVoResultsSource {
    /**
     * Returns null when there are no results to show.
     */
    suspend fun loadResults(): DradaVoResults
}
