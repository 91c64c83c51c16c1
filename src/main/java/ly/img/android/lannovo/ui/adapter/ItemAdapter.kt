/*
 * Shows the entries of a DataSourceArrayList in a RecyclerView, using each entry's layout id as
 * the view type and creating a holder of the class named by the first entry with that layout. The
 * adapter registers itself as the list's callback and posts every reported change to the main
 * thread as the matching notify call. One entry at a time is selected: setting selectedItem
 * deselects the old entry, selects the new one and rebinds both. Holders bind at once, then build
 * optional extra data on a worker thread and apply it only if they still show the same entry.
 */
package ly.img.android.lannovo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.panels.item.OptionItemBase
import ly.img.android.lannovo.utils.DataSourceArrayList
import ly.img.android.lannovo.utils.ThreadUtils

/**
 * The adapter of the editor's item lists. It shows the entries of a [DataSourceArrayList] with the
 * layout and view holder each entry names, keeps one entry selected and follows the list's
 * changes.
 */
open class ItemAdapter : RecyclerView.Adapter<ItemAdapter.Holder<*, *>>(), DataSourceArrayList.Callback {

    /** Receives a click on an entry. */
    fun interface OnItemClickListener {
        fun onItemClick(item: SelectableItem?)
    }

    /**
     * Binds one entry. [createAsyncData] runs on a worker thread and its result is handed to
     * [bindData] with the data on the main thread.
     */
    abstract class Holder<ITEM : SelectableItem, DATA>(view: View) : RecyclerView.ViewHolder(view) {
        val stateHandler: StateHandler = StateHandler.findInViewContext(view.context)
        val uiDensity: Float = view.resources.displayMetrics.density
        /**
         * Set by onBindViewHolder before each bind; while null, the dispatch methods below do
         * nothing.
         */
        internal var adapter: ItemAdapter? = null
        internal var boundItem: SelectableItem? = null

        abstract fun bindData(data: ITEM)

        open fun bindData(data: ITEM, asyncData: DATA) {}

        open fun createAsyncData(item: ITEM): DATA? = null

        open fun setSelectedState(selected: Boolean) {}

        /** Makes the bound entry the selected one. */
        fun dispatchSelection() {
            adapter?.selectedItem = boundItem
        }

        fun dispatchOnItemClick() {
            adapter?.itemClickListener?.onItemClick(boundItem)
        }

        /** Binds the entry again, for example after it changed its own state. */
        fun dispatchInvalidate() {
            adapter?.invalidateItem(boundItem)
        }

        @Suppress("UNCHECKED_CAST")
        internal fun bind(item: SelectableItem, selected: Boolean) {
            boundItem = item
            item.bindView(itemView)
            bindData(item as ITEM)
            setSelectedState(selected)
            // The worker result reaches the holder on the main thread and is dropped if the holder
            // was rebound to another entry in the meantime.
            ThreadUtils.runOnWorkerThread(Runnable {
                val data = createAsyncData(item)
                if (data != null) {
                    ThreadUtils.runOnMainThread(Runnable {
                        if (boundItem === item) bindData(item, data)
                    })
                }
            })
        }
    }

    var dataSource: DataSourceArrayList<out SelectableItem>? = null
        set(value) {
            // The adapter stays registered on one list only, so changes of a replaced list no
            // longer reach it.
            field?.removeCallback(this)
            field = value
            value?.addCallback(this)
            notifyDataSetChanged()
        }

    var itemClickListener: OnItemClickListener? = null

    var selectedItem: SelectableItem? = null
        set(value) {
            // Old is deselected before the new one is selected, so assigning the same entry again
            // leaves it selected; both entries are rebound.
            val old = field
            field = value
            old?.setSelected(false)
            value?.setSelected(true)
            if (old != null) invalidateItem(old)
            if (value != null) invalidateItem(value)
        }

    val selectedIndex: Int
        get() = selectedItem?.let { indexOf(it) } ?: -1

    /** The list runs vertically: each entry spans the list's width (the item layouts are sized for a horizontal strip). */
    private var useVerticalLayout = false

    fun setUseVerticalLayout(vertical: Boolean) {
        useVerticalLayout = vertical
    }

    fun setData(data: DataSourceArrayList<out SelectableItem>?) {
        dataSource = data
    }

    fun setSelection(item: SelectableItem?) {
        selectedItem = item
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun getItemAt(index: Int): SelectableItem? = dataSource?.getOrNull(index)

    fun indexOf(item: SelectableItem?): Int = dataSource?.indexOf(item) ?: -1

    /** Binds the entry again. */
    fun invalidateItem(item: SelectableItem?) {
        val index = indexOf(item)
        // Entries not in the list (index -1) are ignored; the notify call is posted to the main
        // thread.
        if (index >= 0) ThreadUtils.runOnMainThread(NotifyChangedRunnable(this, index))
    }

    override fun getItemCount(): Int = dataSource?.size ?: 0

    /**
     * Entries that share a layout share view holders.
     */
    override fun getItemViewType(position: Int): Int = (getItemAt(position) as OptionItemBase).layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<*, *> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Overrides the inflated width so each entry spans the list.
        if (useVerticalLayout) view.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Entries with the same layout must name the same holder class, and that class needs a
        // public constructor taking only a View, or creating the holder throws.
        val item = dataSource?.firstOrNull { (it as OptionItemBase).layoutId == viewType } as OptionItemBase?
        val holderClass = item?.holderClass
            ?: throw IllegalStateException("No item for layout $viewType")
        return holderClass.getConstructor(View::class.java).newInstance(view)
    }

    override fun onBindViewHolder(holder: Holder<*, *>, position: Int) {
        // Positions with no entry bind nothing.
        val item = getItemAt(position) ?: return
        holder.adapter = this
        // Selection is compared by identity, not equals.
        holder.bind(item, item === selectedItem)
    }

    override fun listInvalid(data: List<*>) {
        // Posted because the list may report changes from any thread.
        ThreadUtils.runOnMainThread(Runnable { notifyDataSetChanged() })
    }

    override fun listItemAdded(data: List<*>, index: Int) {
        ThreadUtils.runOnMainThread(NotifyInsertedRunnable(this, index))
    }

    override fun listItemChanged(data: List<*>, index: Int) {
        ThreadUtils.runOnMainThread(NotifyChangedRunnable(this, index))
    }

    override fun listItemRemoved(data: List<*>, index: Int) {
        ThreadUtils.runOnMainThread(NotifyRemovedRunnable(this, index))
    }

    override fun listItemsAdded(data: List<*>, start: Int, end: Int) {
        // Inserts end - start entries, for example start 2 and end 5 gives 3.
        ThreadUtils.runOnMainThread(Runnable { notifyItemRangeInserted(start, end - start) })
    }

    override fun listItemsRemoved(data: List<*>, start: Int, end: Int) {
        // Removes end - start + 1 entries, for example start 2 and end 4 gives 3.
        ThreadUtils.runOnMainThread(Runnable { notifyItemRangeRemoved(start, end - start + 1) })
    }

    /**
     * The adapter reacts only after removal, so the pre-removal callbacks do nothing.
     */
    override fun beforeListItemRemoved(data: List<*>, index: Int) {}

    override fun beforeListItemsRemoved(data: List<*>, start: Int, end: Int) {}
}
