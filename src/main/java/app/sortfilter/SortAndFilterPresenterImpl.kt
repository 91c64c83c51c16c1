/*
 * Implements the sort and filter presenter by passing each read and write straight to
 * GalleryFilterState. onAdapterTypeChanged is the only method with logic: it combines the model's
 * gallery-type check with FeatureManager flags to decide which SyncStatusCallbacks to fire.
 * featureManagerProvider is lateinit, so it must be set before onAdapterTypeChanged runs;
 * otherwise UninitializedPropertyAccessException is thrown. No other method reads it.
 */
package app.sortfilter

import android.util.SparseBooleanArray
import app.config4.FeatureManager
import app.filter.model.FilterDataModel
import app.sync.callbacks.SyncStatusCallbacks
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange
import javax.inject.Provider
import gallery.filter.GalleryFilterState

class SortAndFilterPresenterImpl(
    sortAndFilterViewable: SyncStatusCallbacks,
    sortAndFilterModel: GalleryFilterState
) :
    SortAndFilterPresenter {
    lateinit var featureManagerProvider: Provider<FeatureManager>
    private var sortAndFilterViewable: SyncStatusCallbacks
    private val sortAndFilterModel: GalleryFilterState
    
    init {
        this.sortAndFilterViewable = sortAndFilterViewable
        this.sortAndFilterModel = sortAndFilterModel
    }
    
    override fun setIntOption(key: String, sortOrder: Int) {
        sortAndFilterModel.saveSortOption(key, sortOrder)
    }
    
    override fun getSortOrder(): Int {
        return sortAndFilterModel.getSortType()
    }
    
    override fun getAdapterType(): String {
        return sortAndFilterModel.getSortOrder()
    }
    
    override fun getSelectedSources(): SparseBooleanArray {
        return sortAndFilterModel.getSelectedSourceIds()
    }
    
    override fun getSourceOptions(): List<String> {
        return sortAndFilterModel.getSourceNames()
    }
    
    override fun isSortEnabled(): Boolean {
        return sortAndFilterModel.hasActiveFilters()
    }
    
    override fun supportsAdapter(adapterType: String): Boolean {
        return sortAndFilterModel.isGalleryType(adapterType)
    }
    
    override fun setSelectedSources(prefsKey: String, selectedSourcesOption: List<String>) {
        sortAndFilterModel.saveSelectedSources(prefsKey, selectedSourcesOption)
    }
    
    override fun setDateRange(range: DateRange?) {
        sortAndFilterModel.setDateRange(range)
    }
    
    override fun getFilterItems(): List<FilterDataModel> {
        return sortAndFilterModel.getFilterItems()
    }
    
    /**
     * Only the date range is cleared; selected sources and filters stay as stored.
     */
    override fun resetFilters() {
        sortAndFilterModel.clearDateRange()
    }
    
    override fun getSelectedFilters(): SparseBooleanArray {
        return sortAndFilterModel.getSelectedFilters()
    }
    
    override fun getDateRange(): DateRange? {
        return sortAndFilterModel.getDateRange()
    }
    
    override fun setSelectedFilters(prefsKey: String, selectedFilterOption: SparseBooleanArray) {
        sortAndFilterModel.saveSelectedFilters(prefsKey, selectedFilterOption)
    }
    
    override fun isDateFilterEnabled(): Boolean {
        return sortAndFilterModel.hasActiveSources()
    }
    
    /**
     * Worked trace for a gallery type with both flags on: onSyncResumed, onSyncStarted,
     * onSyncPaused, onSyncFinished, in that order. With the gallery feature off, onSyncResumed is
     * skipped. For a non-gallery type only onSyncStarted fires.
     */
    override fun onAdapterTypeChanged(adapterType: String) {
        // The provider is queried only when the type is a gallery type, because && short-circuits.
        if (sortAndFilterModel.isGalleryType(adapterType) && featureManagerProvider.get().isGalleryFeatureEnabled()) {
            sortAndFilterViewable.onSyncResumed()
        }
        sortAndFilterViewable.onSyncStarted()
        if (sortAndFilterModel.isGalleryType(adapterType)) {
            sortAndFilterViewable.onSyncPaused()
            if (featureManagerProvider.get().isFeatureEnabled("allTabViewBySourcesEnabled")) {
                sortAndFilterViewable.onSyncFinished()
            }
        }
    }
}
