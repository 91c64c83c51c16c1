/*
 * Passes filter calls straight to FilterDataStore and pushes options to the listener. Saving items
 * or selections replaces the value held in the store. notifyAdapterChanged looks up the names and
 * ids for the given adapter type and hands both to setFilterOptions in one call.
 */
package app.filter3

import android.util.SparseBooleanArray
import app.filter.model.FilterDataModel
import app.filter.model.FilterDataStore
import app.filter4.FilterOptionsListener

class FilterPresenterImpl(
    private var filterViewable: FilterOptionsListener,
    private val filterModel: FilterDataStore
) : FilterPresenter {
    override fun saveFilterItems(filterModelItems: List<FilterDataModel>) {
        filterModel.filterModelItems = filterModelItems
    }

    override fun loadSelectedFilters(prefsKey: String): SparseBooleanArray {
        return filterModel.loadSelectedFilters(prefsKey)
    }

    override fun saveSelectedFilters(selectedFilters: SparseBooleanArray) {
        filterModel.selectedFilters = selectedFilters
    }

    override fun notifyAdapterChanged(adapterType: String) {
        filterViewable.setFilterOptions(filterModel.getFilterNames(adapterType), filterModel.getFilterIds(adapterType))
    }

}
