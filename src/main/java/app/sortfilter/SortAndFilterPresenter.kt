/*
 * Sets the contract for a sort and filter presenter: it reads and stores a sort order, selected
 * sources and filters, and an optional date range, and reacts when the adapter type changes. The
 * selected sources and filters come back as SparseBooleanArray, and both setters store their
 * selection under a preferences key.
 */
package app.sortfilter

import android.util.SparseBooleanArray
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange
import app.filter.model.FilterDataModel

interface  SortAndFilterPresenter{
    fun setIntOption(key: String, sortOrder: Int)
    fun getSortOrder(): Int
    fun getAdapterType(): String
    fun isSortEnabled(): Boolean
    fun setSelectedSources(prefsKey: String, selectedSourcesOption: List<String>)
    fun setDateRange(range: DateRange?)
    fun getFilterItems(): List<FilterDataModel>
    fun resetFilters()
    fun isDateFilterEnabled(): Boolean
    fun getSelectedSources(): SparseBooleanArray
    fun getSelectedFilters(): SparseBooleanArray
    fun getDateRange(): DateRange?
    fun getSourceOptions(): List<String>
    fun setSelectedFilters(prefsKey: String, selectedFilterOption: SparseBooleanArray)
    fun onAdapterTypeChanged(adapterType: String)
    fun supportsAdapter(adapterType: String): Boolean
}
