/*
 * Presenter contract for filters: store items and selections, load selections by preference key,
 * and push options to the view.
 */
package app.filter3

import android.util.SparseBooleanArray
import app.filter.model.FilterDataModel

interface FilterPresenter {
    fun saveFilterItems(filterModelItems: List<FilterDataModel>)
    fun loadSelectedFilters(prefsKey: String): SparseBooleanArray
    fun saveSelectedFilters(selectedFilters: SparseBooleanArray)
    fun notifyAdapterChanged(adapterType: String)
}
