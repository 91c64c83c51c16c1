package ly.img.android.lannovo.ui.utils

import ly.img.android.lannovo.ui.panels.FramePanelItemFilter
import ly.img.android.lannovo.ui.panels.item.CategoryItem
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This is a [DataSourceIdItemList] that mirrors the [CategoryItem] objects of a source
 * [DataSourceArrayList] which pass the filter, keeping their order.
 *
 * @param T Is a subclass of [CategoryItem]
 */
class FilteredDataSourceIdItemList<T : CategoryItem> : DataSourceIdItemList<T>(), DataSourceArrayList.Callback {

    /**
     * An [IdItemFilter] can be used to filter out any not used [CategoryItem]
     */
    interface IdItemFilter<TYPE>

    /**
     * Null means every source item is accepted. A non-null filter is cast to FramePanelItemFilter
     * when used, so any other implementation fails with a ClassCastException.
     */
    private var filter : IdItemFilter<T>? = null
    /**
     * Starts as an empty unobserved list until setSource replaces it and registers this list as a
     * callback.
     */
    private var source : DataSourceArrayList<T> = DataSourceArrayList()

    /**
     * This inserts a [CategoryItem] from the [source] list at a position that
     * is defined by the position of the object in the [source] list.
     */
    private fun insertInOrder(sourcePosition : Int) {
        val element = source.get(sourcePosition)
        var i = sourcePosition-1
        while (i >= 0) {
            // Walks back to the nearest earlier source item present here and inserts after it. For
            // source A,B,C with only A present, inserting C lands at index 1.
            val idx = indexOf(source.get(i))
            if(idx > -1) {
                add(idx+1, element)
                return
            }
            i--
        }
        // No earlier source item is mirrored, so the element goes first.
        add(0, element)
    }

    /**
     * tries to remove all [CategoryItem] objects that are not in the [source] list
     */
    private fun removeNotInSource() {
        var i = 0
        // The size is captured once while the list shrinks, so later indexes can run past the end;
        // the catch absorbs that.
        val size = size
        while (i < size) {
            try {
                if(!source.contains(get(i))) {
                    removeAt(i)
                    i--
                }
            } catch (exception : Exception) {
                // Ignored: the list shrinks while iterating, so the index may run past its end.
            }
            i++
        }
    }

    override fun beforeListItemRemoved(data: MutableList<*>, index: Int) {
        // Runs before the source removal, so source[index] is still the departing item.
        remove(source[index])
    }

    override fun beforeListItemsRemoved(data: MutableList<*>, start: Int, end: Int) {
        // The range here is inclusive of end.
        for (i in start..end) {
            remove(source[i])
        }
    }

    /**
     * This method revalidates the complete [FilteredDataSourceIdItemList]. It will remove all
     * [CategoryItem] that are filtered out and it will insert all [CategoryItem] from the source
     * list at the right position to keep the same order.
     *
     */
    fun invalidateWrapperList() {
        var i = 0
        val size = source.size
        while (i < size) {
            val element = source[i]
            val containsIt = contains(element)
            // Elements are added or removed one at a time in source order, so insertInOrder always
            // finds already placed predecessors.
            val accept = filter?.let { (it as FramePanelItemFilter).accept(element) } ?: true

            if (accept && !containsIt) {
                insertInOrder(i)
            } else if(!accept && containsIt) remove(element)
            i++
        }

        // Removes anything that is no longer in the source at all, which the loop above never
        // visits.
        removeNotInSource()
    }


    override fun listInvalid(data: MutableList<*>) {
        invalidateWrapperList()
    }

    /**
     * This will automatically set a new inserted item from the source list to the right position
     * into this list.
     */
    override fun listItemAdded(data: MutableList<*>, index: Int) {
        val element = source[index]
        if(filter?.let { (it as FramePanelItemFilter).accept(element) } ?: true) insertInOrder(index)
        else remove(element)
    }

    override fun listItemChanged(data: MutableList<*>, index: Int) {
        // The changed slot may now hold a different object, so stale mirrors are cleared first.
        removeNotInSource()

        val element = source[index]
        val containsIt = contains(element)
        val accept = filter?.let { (it as FramePanelItemFilter).accept(element) } ?: true

        if (accept && !containsIt) {
            insertInOrder(index)
        } else if(!accept && containsIt) remove(element)
    }

    override fun listItemsAdded(data: MutableList<*>, start: Int, end: Int) {
        // End is exclusive here, unlike beforeListItemsRemoved.
        for (i in start..end-1) {
            listItemAdded(data, i)
        }
    }

    /**
     * This method sets a filter, that is used to filter out any not used [CategoryItem] in here.
     * Every time you set a filter it will invalidate the whole [FilteredDataSourceIdItemList] and
     * reinsert all [CategoryItem] that are in the [source] list and are accepted by the
     * given [IdItemFilter]
     *
     * @see invalidateWrapperList
     */
    fun setFilter(filter: IdItemFilter<T>?) {
        this.filter = filter
        invalidateWrapperList()
    }

    /**
     * This method sets a new [source] list and registers this [FilteredDataSourceIdItemList] as
     * its callback, if the given list is not the current one.
     */
    fun setSource(list : DataSourceArrayList<T>) {
        // The identity check prevents registering the same callback twice on one list.
        if(this.source !== list) {
            this.source.removeCallback(this)
            this.source = list
            list.addCallback(this)
        }
    }

    /**
     * Removals are already handled by the before-removal callbacks while the items are still
     * readable.
     */
    override fun listItemRemoved(data: MutableList<*>, index: Int) {}

    override fun listItemsRemoved(data: MutableList<*>, start: Int, end: Int) {}
}
