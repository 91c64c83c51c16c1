/*
 * Shows a single-choice list of sort options for the adapter type given in the fragment arguments,
 * and keeps the choice in sync with the sort and date range controllers. onCreate reads the saved
 * sort position. onCreateView then asks the sort controller to apply the sort, builds the adapter
 * from the arrays stored by setSortOptions, and restores the highlight. Clicks save and apply the
 * new choice. A choice is tracked as a mapped position from sortOptionsMappedList rather than as a
 * row index.
 */
package sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import app.adapters.factory.StoryAdapterCreatorFactory
import app.analytics.AnalyticsTracker
import app.datarange.DateRangeController
import app.sort.SortController
import app.ui.filter.FilterOptionsManager
import com.bridato.syncdrive.android.ui.adapters.SelectableStringAdapter
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.syncdrive.btcloud.R

class SortFragment : SyncBaseFragment(), SortOptionsListener, AdapterView.OnItemClickListener {

    private var sortOptions: Array<String> = arrayOf()
    /**
     * This is assigned only in setSortOptions, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sortOptionsMappedList: IntArray
    private lateinit var sortListView: ListView
    /**
     * This holds a mapped value taken from sortOptionsMappedList, not a list row index.
     */
    private var selectedSortOption: Int = 0
    lateinit var selectableSortStringAdapter: SelectableStringAdapter
    lateinit var selectedSortOptionKey: String
    lateinit var  adapterType: String

    lateinit var selectableStringAdapterFactory: StoryAdapterCreatorFactory
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var sortAndFilterUtils : FilterOptionsManager
    lateinit var sortPresentable: SortController
    lateinit var dateRangeModel: DateRangeController

    private val viewCache = mutableMapOf<Int, View>()
    private val logTag get() = SortFragment::class.java.simpleName

    /**
     * The check is case-sensitive and matches exactly these four strings.
     */
    private fun isMediaType(adapterType: String) :Boolean {
        return "GALLERY" == adapterType ||
                "PICTURE" == adapterType ||
                "MOVIE" == adapterType ||
                "GALLERY_FAMILY_SHARE" == adapterType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapterType = arguments?.getString("adapter_type") ?: ""
        // For example, the adapter type "PICTURE" gives the key "dvfsb_PICTURE_1".
        selectedSortOptionKey = String.format("dvfsb_%s_1", adapterType)
        selectedSortOption = sortPresentable.getSavedSort(selectedSortOptionKey, adapterType)
        mLog.d(logTag, " adapter type: %s, shared Preference sort key name: %s", adapterType, selectedSortOptionKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.sort_view, null)
        rootView?.run {
            sortListView = findViewById<ListView>(R.id.sort_listView)

            // This runs before the adapter is created, which reads sortOptions and
            // sortOptionsMappedList. setSortOptions must have stored them by this point or the
            // lateinit array throws.
            sortPresentable.applySortFor(adapterType)
            selectableSortStringAdapter = selectableStringAdapterFactory.createAdapter(inflater, sortOptions, sortOptionsMappedList, true)
            sortListView.adapter = selectableSortStringAdapter
            sortListView.choiceMode = ListView.CHOICE_MODE_SINGLE
            sortListView.onItemClickListener = this@SortFragment

            selectableSortStringAdapter.setSelectedIndex(selectedSortOption)
            // This maps the saved value back to a row index. For example, with the mapped list [3,
            // 0, 5] and a saved value of 5, the row index is 2. If the value is absent, the sort
            // value and the date range are not pushed.
            val selectedIndex = sortOptionsMappedList.indexOfFirst{ (selectedSortOption == it)}
            if (-1 != selectedIndex) {
                val sortBy = selectableSortStringAdapter.getSelectedOptionValue(selectedIndex)
                sortPresentable.setSortBy(sortBy)
                if (isMediaType(adapterType)) {
                    dateRangeModel.notifyPresenter(selectedSortOption)
                }
            }

            sortAndFilterUtils.fitListViewHeight(sortListView)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The mapped position is what gets highlighted, saved and sent to the date range
        // controller. The sort value is read using the raw row position.
        selectedSortOption = selectableSortStringAdapter.getMappedPosition(position)
        selectableSortStringAdapter.setSelectedIndex(selectedSortOption)
        if (isMediaType(adapterType)) {
           dateRangeModel.notifyPresenter(selectedSortOption)
        }
        sortPresentable.saveSortPosition(selectedSortOption)
        val sortBy = selectableSortStringAdapter.getSelectedOptionValue(position)
        sortPresentable.setSortBy(sortBy)
        selectableSortStringAdapter.notifyDataSetChanged()
    }

    /**
     * This only stores the references, and it has to be called before onCreateView builds the
     * adapter.
     */
    override fun setSortOptions(sortOptions: Array<String>, sortOptionsMappedList: IntArray) {
        this.sortOptions = sortOptions
        this.sortOptionsMappedList = sortOptionsMappedList
    }
}
