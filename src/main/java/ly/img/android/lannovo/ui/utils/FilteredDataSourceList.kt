package ly.img.android.lannovo.ui.utils

import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This is a [DataSourceArrayList] that mirrors the [T] objects of a source
 * [DataSourceArrayList] which pass the filter, keeping their order.
 *
 */
class FilteredDataSourceList<T> : DataSourceArrayList<T>(), DataSourceArrayList.Callback {

    /**
     * An [Filter] can be used to filter out any not used [T]
     */
    interface Filter<T> {
        fun accept(item: T): Boolean
    }

    /**
     * Null means every source item is accepted.
     */
    private var filter : Filter<T>? = null
    /**
     * Starts as an empty unobserved list until setSource replaces it.
     */
    private var source : DataSourceArrayList<T> = DataSourceArrayList()

    /**
     * This inserts a [T] from the [source] list at a position that
     * is defined by the position of the object in the [source] list.
     */
    private fun insertInOrder(sourcePosition : Int) {
        val element = source.get(sourcePosition)
        var i = sourcePosition-1
        while (i >= 0) {
            // Inserts after the nearest earlier source item already present. For source A,B,C with
            // only A present, C goes to index 1.
            val idx = indexOf(source.get(i))
            if(idx > -1) {
                add(idx+1, element)
                return
            }
            i--
        }
        add(0, element)
    }

    /**
     * tries to remove all [T] objects that are not in the [source] list
     */
    private fun removeNotInSource() {
        var i = 0
        // The captured size goes stale as items are removed; the catch absorbs the resulting
        // out-of-range access.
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
        // Called before the source removes the item, so the index is still valid.
        remove(source[index])
    }

    override fun beforeListItemsRemoved(data: MutableList<*>, start: Int, end: Int) {
        // Inclusive of end, unlike listItemsAdded.
        for (i in start..end) {
            remove(source[i])
        }
    }

    /**
     * This method revalidates the complete [FilteredDataSourceList]. It will remove all
     * [T] that are filtered out and it will insert all [T] from the source
     * list at the right position to keep the same order.
     *
     */
    fun invalidateWrapperList() {
        var i = 0
        val size = source.size
        while (i < size) {
            val element = source[i]
            val containsIt = contains(element)
            val accept = filter?.accept(element) ?: true

            if (accept && !containsIt) {
                insertInOrder(i)
            } else if(!accept && containsIt) remove(element)
            i++
        }

        // Items that left the source entirely are never visited by the loop above.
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
        if(filter?.accept(element) ?: true) insertInOrder(index)
        else remove(element)
    }

    override fun listItemChanged(data: MutableList<*>, index: Int) {
        // The changed slot may hold a new object, so mirrors of the replaced one are removed
        // first.
        removeNotInSource()

        val element = source[index]
        val containsIt = contains(element)
        val accept = filter?.accept(element) ?: true

        if (accept && !containsIt) {
            insertInOrder(index)
        } else if(!accept && containsIt) remove(element)
    }

    override fun listItemsAdded(data: MutableList<*>, start: Int, end: Int) {
        for (i in start..end-1) {
            listItemAdded(data, i)
        }
    }

    /**
     * This method sets a filter, that is used to filter out any not used [T] in here.
     * Every time you set a filter it will invalidate the whole [FilteredDataSourceList] and
     * reinsert all [T] that are in the [source] list and are accepted by the
     * given [Filter]
     *
     * @see invalidateWrapperList
     */
    fun setFilter(filter: Filter<T>?) {
        this.filter = filter
        invalidateWrapperList()
    }

    /**
     * This method sets a new [source] list and registers this [FilteredDataSourceList] as
     * its callback, if the given list is not the current one.
     */
    fun setSource(list : DataSourceArrayList<T>) {
        // Identity check avoids adding this list as a callback twice.
        if(this.source !== list) {
            this.source.removeCallback(this)
            this.source = list
            list.addCallback(this)
            invalidateWrapperList()
        }
    }

    /**
     * Removal is handled before the source changes.
     */
    override fun listItemRemoved(data: MutableList<*>, index: Int) {}

    override fun listItemsRemoved(data: MutableList<*>, start: Int, end: Int) {}
}
