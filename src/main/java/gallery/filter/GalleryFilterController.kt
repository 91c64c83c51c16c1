/*
 * Implements GalleryFilterState by forwarding each call to one of four stores: sort preferences,
 * source selection, date range and filter data. Nothing is cached here, so every getter reads the
 * store's current value. The two has-active checks scan a SparseBooleanArray for any true entry.
 * isGalleryType matches the adapter type against a fixed set of four names.
 */
package gallery.filter

import android.util.SparseBooleanArray

import app.datarange.DateRangeController
import app.filter.model.FilterDataModel
import app.filter.model.FilterDataStore
import app.preferences.SortPreferences
import app.search5.SourceSelectionStore

import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange

class GalleryFilterController constructor (
    private val sortModel: SortPreferences,
    private val filterModel: FilterDataStore,
    private val sourcesModel: SourceSelectionStore,
    private val dateRangeModel: DateRangeController
) : GalleryFilterState {

    override fun saveSortOption(prefsKey: String, index: Int) = sortModel.savePreference(prefsKey, index)
    override fun getSortType(): Int = sortModel.getSortIndex()
    override fun getSortOrder(): String = sortModel.getSortBy()

    override fun getSelectedSourceIds(): SparseBooleanArray = sourcesModel.selectedSources
    override fun getSourceNames(): List<String> = sourcesModel.repositoryNames
    override fun hasActiveSources(): Boolean {
        val selected = sourcesModel.selectedSources
        // An entry can be present with a false value, so a non-zero size alone proves nothing. For
        // example, {2:false, 5:true} returns true at the second entry, while an empty array
        // returns false.
        for (i in 0 until selected.size()) {
            if (selected.valueAt(i)) {
                return true
            }
        }
        return false
    }
    override fun saveSelectedSources(prefsKey: String, selectedSourcesOption: List<String>) = sourcesModel.saveSelectedSources(prefsKey, selectedSourcesOption)

    override fun getDateRange(): DateRange? = dateRangeModel.getSelectedRange()
    override fun setDateRange(range: DateRange?) = dateRangeModel.saveRange(range)
    /**
     * Clearing calls setSelectedRange with null rather than saveRange, so clearing and setting
     * reach different store methods.
     */
    override fun clearDateRange() = dateRangeModel.setSelectedRange(null)

    override fun getFilterItems(): List<FilterDataModel> = filterModel.filterModelItems
    override fun getSelectedFilters(): SparseBooleanArray = filterModel.selectedFilters
    override fun hasActiveFilters(): Boolean {
        val selected = filterModel.selectedFilters
        for (i in 0 until selected.size()) {
            if (selected.valueAt(i)) {
                return true
            }
        }
        return false
    }
    override fun saveSelectedFilters(prefsKey: String, selectedFilterOption: SparseBooleanArray) = filterModel.saveSelectedFilters(prefsKey, selectedFilterOption)

    /**
     * The comparison is exact and case-sensitive, so "gallery" returns false.
     */
    override fun isGalleryType(adapterType: String): Boolean =
        "GALLERY" == adapterType ||
                "PICTURE" == adapterType ||
                "MOVIE" == adapterType ||
                "GALLERY_FAMILY_SHARE" == adapterType
}
