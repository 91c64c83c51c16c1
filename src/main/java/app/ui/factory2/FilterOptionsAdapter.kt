/*
 * List adapter for source filter options that pairs each row position with a display title, a raw
 * option name and a mapped source id. Titles come from sourceNames through FilterOptionsManager,
 * ids from the parallel sourcesOptionMappedIds array, and checked state from
 * selectedSourcesSparseArray. Callers fill that array directly or through
 * selectPreselectedSources. setPendingPosition marks one source id whose row getView handles
 * separately, so callers set the selection state and pending id before the list redraws.
 */
package app.ui.factory2

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CheckedTextView
import app.config4.ConfigManager
import app.ui.filter.FilterOptionsManager
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.ui.adapters.BaseContextAdapter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import list.viewholder.ItemViewHolder

/**
 * Adapter for the source filter options list.
 */
@AutoFactory(allowSubclasses = true)
class FilterOptionsAdapter(
    @Provided context: Context,
    @Provided log: Logger,
    @Provided apiConfigManager: ConfigManager,
    private val layoutInflater: LayoutInflater,
    private var sourceNames: List<String>?,
    private var sourcesOptionMappedIds: IntArray,
    private val sortAndFilterUtils: FilterOptionsManager
) : BaseContextAdapter(context, log) {

    private val logger: Logger = log
    /**
     * getView looks up checked state here by source id, either the pending id or a row's mapped
     * id, while selectPreselectedSources fills it keyed by row position.
     */
    lateinit var selectedSourcesSparseArray: SparseBooleanArray
    /**
     * Holds a source id, not a row position, and is compared against sourcesOptionMappedIds in
     * getView; -1 means nothing is pending.
     */
    private var pendingPosition = -1

    private val logTag: String = FilterOptionsAdapter::class.java.simpleName

    init {
        // A null name list becomes empty and the id mapping is cleared with it, so getCount is 0
        // and no row looks up an id.
        if (sourceNames == null) {
            sourceNames = ArrayList()
            sourcesOptionMappedIds = IntArray(0)
        }
        selectedSourcesSparseArray = SparseBooleanArray()
    }

    override fun getItem(position: Int): String {
        // Title resolved through sortAndFilterUtils; the empty string is returned only when
        // sourceNames is null.
        return sourceNames?.let { sortAndFilterUtils.resolveTitle(it[position]) } ?: ""
    }

    fun mapPositionToSourceId(position: Int): Int {
        // Example with ids [7, 3]: position 1 returns 3, while position 2 is out of range, is
        // logged and comes back as 2; an empty mapping returns every position unchanged.
        if (sourcesOptionMappedIds.isNotEmpty() &&
            sourcesOptionMappedIds.size > position
        ) {
            return sourcesOptionMappedIds[position]
        }
        logger.error(logTag, "No mapping, just return position")
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getSourcesOptionValueFromPosition(position: Int): String {
        // Returns the raw option name, not the resolved title; a position at or past the list size
        // logs an error and gives an empty string.
        if (sourceNames?.size ?: 0 > position) {
            return sourceNames?.get(position) ?: ""
        }
        logger.error(logTag, "getSourcesOptionValueFromPosition no item selected")
        return ""
    }

    fun selectPreselectedSources() {
        // Marks every row position as selected and clears the pending id; does nothing for an
        // empty or null list.
        if (sourceNames?.isEmpty() != false) return
        sourceNames?.withIndex()?.forEach { (index, _) ->
            pendingPosition = -1
            selectedSourcesSparseArray.put(index, true)
        }
    }

    fun setPendingPosition(position: Int) {
        pendingPosition = position
    }

    override fun getCount(): Int {
        return sourceNames?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused; a new row is inflated without a parent.
        val view = convertView ?: layoutInflater.inflate(R.layout.filter_options_list_item, null)

        // A holder with the title view is attached when the row is new or has lost its tag.
        if (convertView == null || view.tag == null) {
            val holder = ItemViewHolder(view).apply {
                setTitleView(view.findViewById<CheckedTextView>(com.evdavio.smartshow.R.id.title))
            }
            view.tag = holder
        }
        val holder = view.tag as ItemViewHolder?
        val checkBox: CheckBox? = view.findViewById(R.id.checkbox)
        if (holder != null) {
            var checkedTextView: CheckedTextView? = null
            if (holder.selectionView != null && holder.selectionView is CheckedTextView) {
                checkedTextView = holder.selectionView as CheckedTextView
                checkedTextView.text = getItem(position)
            }
            // Checked state is set only when an id mapping exists; otherwise a recycled row keeps
            // whatever checked state it had.
            if (sourcesOptionMappedIds.isNotEmpty()) {
                val size = selectedSourcesSparseArray.size()

                // The pending row reads its state from the pending id, or is forced checked when
                // no selection is stored, leaving the checkbox untouched. For example, ids [7, 3],
                // pending 3 and an empty array show row 1 checked and row 0 unchecked.
                if (pendingPosition == sourcesOptionMappedIds[position]) {
                    if (size > 0) {
                        val isSourceActive = selectedSourcesSparseArray.get(pendingPosition)
                        checkedTextView?.isChecked = isSourceActive
                        checkBox?.isChecked = isSourceActive
                    } else {
                        checkedTextView?.isChecked = true
                    }
                } else {
                    if (size > 0) {
                        // Other rows read the state stored under their mapped source id.
                        val mappedPos = mapPositionToSourceId(position)
                        val isSourceActive = selectedSourcesSparseArray.get(mappedPos)
                        checkedTextView?.isChecked = isSourceActive
                        checkBox?.isChecked = isSourceActive
                    } else {
                        checkedTextView?.isChecked = false
                    }
                }
            }
        }
        return view
    }
}
