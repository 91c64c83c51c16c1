/*
 * A fragment that shows filter options as a multi-choice list and stores the user's choices.
 * setFilterOptions must be called before onCreateView, or no list is built. onCreateView checks
 * every option and then applies saved states through the presenter. Select All and item clicks
 * change the adapter's selection array, and each change is passed to the presenter and redrawn.
 */
package app.filter4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import app.filter2.FilterOptionsAdapter
import app.filter2.FilterOptionsAdapterFactory
import app.filter3.FilterPresenter
import app.ui.filter.FilterOptionsManager
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.syncdrive.btcloud.R

/**
 * The adapter factory, presenter and list-sizing helper are lateinit and are never assigned here,
 * so they must be set before onCreateView runs.
 */
class FilterFragment : SyncBaseFragment(), AdapterView.OnItemClickListener, View.OnClickListener, FilterOptionsListener {
    private val tag = FilterFragment::class.java.simpleName
    private var filterOptions: Array<String> = arrayOf()
    /**
     * This is read only when filterOptions is not empty, and both values are set together in
     * setFilterOptions.
     */
    private lateinit var filterByOptionsMappedIds: IntArray
    /**
     * This is assigned only in onCreateView when there are options, and onClick and onItemClick
     * depend on that having happened.
     */
    lateinit var filterOptionsAdapter: FilterOptionsAdapter
    lateinit var filterOptionsAdapterFactory: FilterOptionsAdapterFactory
    lateinit var sortAndFilterUtils: FilterOptionsManager
    lateinit var adapterType: String
    lateinit var filterPresentable: FilterPresenter
    lateinit var filterListView: ListView
    lateinit var relativeLayout: RelativeLayout
    lateinit var selectedFilterPrefsKey: String

    override fun onClick(view: View?) {
        // Select All first clears the single selected position with -1, then checks every item,
        // stores the result and redraws the list.
        if (view?.id == R.id.selectAll) {
            filterOptionsAdapter.setSelectedPosition(-1)
            filterOptionsAdapter.checkAll()
            filterPresentable.saveSelectedFilters(filterOptionsAdapter.selectedFilterSparseArray)
            filterPresentable.saveFilterItems(filterOptionsAdapter.selectedFilterDataModelItems)
            filterOptionsAdapter.notifyDataSetChanged()
        }
    }

    override fun setFilterOptions(filterOptions: Array<String>, filterOptionsMappedList: IntArray) {
        this.filterOptions = filterOptions
        filterByOptionsMappedIds = filterOptionsMappedList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so the key below is "dvffb__1". An
        // adapter_type of "photos" gives "dvffb_photos_1".
        adapterType = arguments?.getString("adapter_type")?:""
        selectedFilterPrefsKey = String.format("dvffb_%s_1", adapterType)
        mLog.debug(tag, " adapter type: %s, shared Preference key name: filter key: %s", adapterType, selectedFilterPrefsKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.filter_view, null)?:return null
        filterListView = view.findViewById<View>(R.id.filter_listView) as ListView
        relativeLayout = view.findViewById<View>(R.id.filterBy_layout) as RelativeLayout
        (view.findViewById<View>(R.id.selectAll) as FontButtonView).setOnClickListener(this)

        // The presenter learns the adapter type before any list is built, even when there are no
        // options.
        filterPresentable.notifyAdapterChanged(adapterType)

        if (filterOptions.isNotEmpty()) {
            filterOptionsAdapter = filterOptionsAdapterFactory.create(inflater, filterOptions, filterByOptionsMappedIds)
            // Every item starts checked, and the saved states loaded below are applied on top of
            // that default.
            filterOptionsAdapter.checkAll()

            filterListView.adapter = filterOptionsAdapter

            filterListView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            filterListView.onItemClickListener = this

            filterOptionsAdapter.setCheckedStates(filterPresentable.loadSelectedFilters(selectedFilterPrefsKey))

            // The current selection is saved right away, so the presenter has a value before the
            // user touches anything.
            filterPresentable.saveSelectedFilters(filterOptionsAdapter.selectedFilterSparseArray)
            filterPresentable.saveFilterItems(filterOptionsAdapter.selectedFilterDataModelItems)

            relativeLayout.visibility = View.VISIBLE

            // The height is fitted after the adapter is set, because the list needs its items in
            // order to be measured.
            sortAndFilterUtils.fitListViewHeight(filterListView)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The selection array is keyed by mapped id, not list position. For example, if position 2
        // maps to 5, a click there flips entry 5.
        val itemMappedRef = filterOptionsAdapter.getMappedPosition(position)

        val string: String = filterOptionsAdapter.getFilterValueFromPosition(position)
        filterOptionsAdapter.setSelectedPosition(itemMappedRef)
        if (filterOptionsAdapter.selectedFilterSparseArray[itemMappedRef])
            filterOptionsAdapter.selectedFilterSparseArray.put(itemMappedRef, false)
        else
            filterOptionsAdapter.selectedFilterSparseArray.put(itemMappedRef, true)

        // Each toggle is stored at once, so the saved state always matches the list.
        filterPresentable.saveSelectedFilters(filterOptionsAdapter.selectedFilterSparseArray)
        filterPresentable.saveFilterItems(filterOptionsAdapter.selectedFilterDataModelItems)
        filterOptionsAdapter.notifyDataSetChanged()
    }
}
