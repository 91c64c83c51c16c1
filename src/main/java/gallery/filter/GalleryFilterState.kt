package gallery.filter

import android.util.SparseBooleanArray

import app.filter.model.FilterDataModel

import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange

/**
 * Provides filter-related data and actions for the Gallery feature.
 *
 * @see GalleryFilterController for the concrete implementation
 */
interface GalleryFilterState {

    // Sort
    fun saveSortOption(prefsKey: String, index: Int)
    fun getSortType(): Int
    fun getSortOrder(): String

    // Sources
    fun getSelectedSourceIds(): SparseBooleanArray
    fun getSourceNames(): List<String>
    /**
     * True when at least one stored source entry is set; false entries and an empty array count as
     * inactive.
     */
    fun hasActiveSources(): Boolean
    fun saveSelectedSources(prefsKey: String, selectedSourcesOption: List<String>)

    // Date range
    fun getDateRange(): DateRange?
    fun setDateRange(range: DateRange?)
    fun clearDateRange()

    // Filters
    fun getFilterItems(): List<FilterDataModel>
    fun getSelectedFilters(): SparseBooleanArray
    /**
     * True when at least one stored filter entry is set; an empty array or all-false entries count
     * as inactive.
     */
    fun hasActiveFilters(): Boolean
    fun saveSelectedFilters(prefsKey: String, selectedFilterOption: SparseBooleanArray)

    // Scope
    fun isGalleryType(adapterType: String): Boolean
}
