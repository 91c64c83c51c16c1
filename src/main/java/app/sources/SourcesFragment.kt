/*
 * Shows a multiple-choice list of source names and keeps the user's checked sources saved through
 * the presenter. onCreate builds a preferences key from the adapter type argument. onCreateView
 * inflates the layout, wires the Select All button and asks the presenter to load options.
 * onSourcesChanged replaces the names and rebuilds the adapter. The adapter's sparse array of
 * checked flags is shared state: setupAdapter, Select All and item clicks each change it and then
 * save it. The lateinit collaborators must be set before onCreateView runs.
 */
package app.sources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import app.ui.factory2.FilterOptionsAdapter
import app.ui.factory2.ItemViewFactory
import app.ui.filter.FilterOptionsManager
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.android.features.sources.presenter.SourcesPresentable
import com.minonia.syncdrive.btcloud.R

class SourcesFragment: SyncBaseFragment(), AdapterView.OnItemClickListener, View.OnClickListener, SourcesListener {

    /**
     * Log tag taken from the class name.
     */
    private val tag: String = SourcesFragment::class.java.simpleName

    /**
     * Read from the arguments in onCreate, with an empty string when absent.
     */
    lateinit var adapterType: String

    lateinit var sourcesOptionsAdapter: FilterOptionsAdapter

    lateinit var sourcesOptionAdapterFactory: ItemViewFactory

    lateinit var sortAndFilterUtils: FilterOptionsManager

    lateinit var sourcesPresentable: SourcesPresentable

    // Filter options list view
    lateinit var filterListView: ListView

    /**
     * Built in onCreate, so each adapter type gets its own saved selection.
     */
    lateinit var selectedSourcesPrefsKey: String

    //Filter options relative layout
    lateinit var relativeLayout: RelativeLayout

    /**
     * Starts empty, so setupAdapter builds nothing until onSourcesChanged supplies names.
     */
    private var sourceNames : List<String> = emptyList()

    lateinit var inflater: LayoutInflater

    /**
     * Inflates the sources view and sets this instance as the Select All button's click listener.
     *
     * @param layoutInflater [LayoutInflater].
     * @return [View].
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflater = layoutInflater
        var view: View? = layoutInflater.inflate(R.layout.sources_view, null)
        if (view != null) {
            filterListView = view.findViewById<View>(R.id.sources_listView) as ListView
            relativeLayout = view.findViewById<View>(R.id.sources_layout) as RelativeLayout
            val btn = view.findViewById<View>(R.id.selectAll) as FontButtonView
            // button gets the listener
            btn.setOnClickListener(this)
            // Builds the adapter only if names have already arrived; otherwise it returns at once.
            setupAdapter()
            // Asks the presenter to load the source options, passing the fragment's logger.
            sourcesPresentable.loadSourcesOptions(mLog)
        } else {
            view = null
        }
        return view
    }

    /**
     * Reads the adapter type from the arguments and builds the selected sources preferences key.
     *
     * @param bundle [Bundle]
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapterType = arguments?.getString(FILTER_ADAPTER_TYPE) ?: ""
        // For adapter type "music" the key becomes "dvfvsb_music_1".
        selectedSourcesPrefsKey = String.format(SOURCES_KEY_PREFIX, adapterType)
        mLog.d(tag, " adapter type: %s, shared Preference key name: filter key: %s", adapterType, selectedSourcesPrefsKey)
    }

    private fun setupAdapter(){
        // No names means no adapter and no click listener. With three names the position array
        // passed to the factory is [0, 1, 2, 0].
        if (sourceNames.isNotEmpty()) {
            // One slot more than there are sources; the extra slot stays 0
            sourcesOptionsAdapter = sourcesOptionAdapterFactory.create(inflater, sourceNames, IntArray(sourceNames.size+1) { if (it < sourceNames.size) it else 0 }, sortAndFilterUtils )
            sourcesOptionsAdapter.selectPreselectedSources()
            filterListView.adapter = sourcesOptionsAdapter
            filterListView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            filterListView.onItemClickListener = this
            // The saved names are read before the first save below, so that save cannot overwrite
            // them before they are used.
            val selectedSourceNameList =
            sourcesPresentable.getSelectedSources(selectedSourcesPrefsKey)
            sourcesPresentable.saveSelectedSources(sourcesOptionsAdapter.selectedSourcesSparseArray)
            relativeLayout.visibility = View.VISIBLE
            // Sized only after the adapter is attached, so the height covers the real rows.
            sortAndFilterUtils.fitListViewHeight(filterListView)
            // Restores checks by name: saved names are checked and the rest unchecked. With no
            // saved list, or an empty one, every source is checked. Names [A, B, C] with saved [B]
            // give {0: false, 1: true, 2: false}.
            for (i in sourceNames.indices) {
                if (selectedSourceNameList?.isNotEmpty() == true) {
                    if (selectedSourceNameList.contains(sourceNames[i])) {
                        sourcesOptionsAdapter.selectedSourcesSparseArray.put(i, true)
                    } else {
                        sourcesOptionsAdapter.selectedSourcesSparseArray.put(i, false)
                    }
                } else {
                    sourcesOptionsAdapter.selectedSourcesSparseArray.put(i, true)
                }
            }
            // Saves the restored flags, replacing the preselected state saved above.
            sourcesPresentable.saveSelectedSources(sourcesOptionsAdapter.selectedSourcesSparseArray)
        }
    }

    /**
     * A null list is ignored; any other list replaces the names and rebuilds the adapter.
     */
    override fun onSourcesChanged(sources: List<String>?) {
        sources?.let {
            sourceNames = sources
            setupAdapter()
        }
    }

    /**
     * Called when the Select All button is clicked. Reselects the preselected sources and saves the selection.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.selectAll) {
            // Before any sources have arrived there is no adapter, so the click does nothing.
            if (::sourcesOptionsAdapter.isInitialized) {
                // -1 clears the pending position that item clicks set.
                sourcesOptionsAdapter.pendingPosition = -1
                sourcesOptionsAdapter.selectPreselectedSources()
                sourcesPresentable.saveSelectedSources(sourcesOptionsAdapter.selectedSourcesSparseArray)
                sourcesOptionsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The list gets this listener only in setupAdapter after the adapter is created, so the
     * adapter exists here.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The flag is toggled under the mapped source ID, not under the raw list position.
        val mappedPosition = sourcesOptionsAdapter.mapPositionToSourceId(position)
        sourcesOptionsAdapter.getSourcesOptionValueFromPosition(position)
        sourcesOptionsAdapter.pendingPosition = mappedPosition
        val currentPositionIsChecked = sourcesOptionsAdapter.selectedSourcesSparseArray[mappedPosition]
        if (currentPositionIsChecked) {
            sourcesOptionsAdapter.selectedSourcesSparseArray.put(mappedPosition, false)
        } else {
            sourcesOptionsAdapter.selectedSourcesSparseArray.put(mappedPosition, true)
        }
        // Each toggle is saved at once and the list is redrawn.
        sourcesPresentable.saveSelectedSources(sourcesOptionsAdapter.selectedSourcesSparseArray)
        sourcesOptionsAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Format pattern for the preferences key; %s takes the adapter type.
         */
        const val SOURCES_KEY_PREFIX = "dvfvsb_%s_1"
        /**
         * Argument key under which the adapter type is passed in.
         */
        const val FILTER_ADAPTER_TYPE = "adapter_type"
    }
}
