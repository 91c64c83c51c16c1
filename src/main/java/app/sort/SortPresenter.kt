/*
 * Implements SortController by handing each call to SortPreferences. Only applySortFor touches the
 * view, passing the adapter type's sort options and their ids to the listener.
 */
package app.sort

import app.preferences.SortPreferences
import sort.SortOptionsListener

class SortPresenter(
    private var sortViewable: SortOptionsListener,
    private val sortModel: SortPreferences
) : SortController {
    override fun applySortFor(adapterType: String) {
        sortViewable.setSortOptions(
            sortModel.getSortOptions(adapterType),
            sortModel.getSortOptionIds(adapterType)
        )
    }

    override fun setSortBy(sortBy: String) {
        sortModel.setSortBy(sortBy)
    }

    override fun getSavedSort(prefsKey: String, adapterType: String): Int {
        return sortModel.loadSortIndex(prefsKey, adapterType)
    }

    /**
     * Passes only the position, with no prefs key or adapter type, unlike getSavedSort.
     */
    override fun saveSortPosition(position: Int) {
        sortModel.setSortIndex(position)
    }
}
