/*
 * Declares storage for selected search sources as string lists under a preference key, plus
 * repository fetching.
 */
package app.search5

import android.util.SparseBooleanArray

interface SourceSelectionStore {
    var selectedSources: SparseBooleanArray
    val repositoryNames: MutableList<String>
    fun loadSelectedSources(prefsKey: String): List<String>
    fun saveSelectedSources(prefsKey: String, selectedSources: List<String>)
    fun fetchRepositories(): List<String>
}
