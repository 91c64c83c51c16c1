/*
 * Sort operations for an adapter: showing its options, choosing a sort key, and loading or saving
 * the selected index.
 */
package app.sort

interface SortController {
    fun applySortFor(adapterType: String)
    fun setSortBy(sortBy: String)
    fun getSavedSort(prefsKey: String, adapterType: String): Int
    fun saveSortPosition(position: Int)
}
