/*
 * Shows a raw list as a list of wrapper objects, which the wrap function builds lazily on first
 * access. Each wrapper is cached per raw item in a weak-keyed map, so asking again returns the
 * same wrapper while that raw item is still held elsewhere. Items from appendedItems may follow
 * the raw items, but only up to offset of them. Search, iteration and subList all go through get,
 * so they create wrappers as they touch items. Callback registration is passed on to the raw list
 * when that list supports callbacks.
 */
package ly.img.android.lannovo.backend.model

import java.util.WeakHashMap
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.Releasable
import ly.img.android.lannovo.backend.model.chunk.Resettable
import ly.img.android.lannovo.utils.CallbackList
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * Items past the wrapped list's size come from appendedItems; size counts up to offset extra slots
 * beyond the raw list, as far as appendedItems holds them.
 */
open class WrappedList<RawType, WrapperType>(
        private val list: List<RawType>,
        transform: Function1<*, *>?,
        private val offset: Int = 0,
        private val wrap: (RawType) -> WrapperType
) : List<WrapperType>, CallbackList {

    /**
     * Keys are held weakly, so an entry drops out once its raw item is no longer held elsewhere,
     * and the next get wraps that item again. Raw items that are equal share one wrapper.
     */
    private val wrapperCache = WeakHashMap<RawType, WrapperType>()
    private val appendedItems = ArrayList<WrapperType>()

    /**
     * Clean the WeakHashMap Cache and release all chunks if they implements the interface
     */
    fun clearCache() {
        (wrapperCache.values).forEach {
            // Checks run in order and only the first match applies, so a wrapper that is both a
            // PoolChunk and Releasable is only recycled.
            when {
                it is PoolChunk -> it.recycle()
                it is Releasable -> it.release()
                it is Resettable -> it.reset()
            }
        }
        // Clearing after release makes any later get build a fresh wrapper, rather than return one
        // that was already recycled or released.
        wrapperCache.clear()
    }

    override fun addCallback(callback: DataSourceArrayList.Callback) {
        if (list is CallbackList) {
            list.addCallback(callback)
        }
    }

    override fun contains(element: WrapperType): Boolean {
        return indexOf(element) != -1
    }

    override fun containsAll(elements: Collection<WrapperType>): Boolean {
        elements.forEach {
            if (contains(it).not()) {
                return false
            }
        }
        return true
    }

    override fun get(index: Int): WrapperType {
        return when {
            // An index past the raw items maps into appendedItems, e.g. raw size 3 and index 4
            // give appendedItems[1]. A negative index gives a negative position, which ArrayList
            // rejects with IndexOutOfBoundsException.
            index < 0 || list.size <= index -> appendedItems[index - list.size]
            else -> list[index].let { raw ->
                wrapperCache[raw] ?: wrap(raw).also {
                    wrapperCache.put(raw, it)
                }
            }
        }
    }

    /**
     * Scans linearly through get, so every item before the match gets wrapped and cached.
     */
    override fun indexOf(element: WrapperType): Int {
        (0 until size).forEach { idx ->
            if (get(idx) == element) {
                return idx
            }
        }
        return -1
    }

    /**
     * E.g. 5 raw items, offset 2 and 1 appended item give size 6.
     */
    override final val size: Int get() = list.size + minOf(offset, appendedItems.size)

    override fun isEmpty() = size < 1

    override fun iterator(): Iterator<WrapperType> {
        return listIterator()
    }

    override fun lastIndexOf(element: WrapperType): Int {
        (size - 1 downTo 0).forEach { idx ->
            if (get(idx) == element) {
                return idx
            }
        }
        return -1
    }

    override fun listIterator(): ListIterator<WrapperType> {
        return listIterator(0)
    }

    override fun removeCallback(callback: DataSourceArrayList.Callback) {
        if (list is CallbackList) {
            list.removeCallback(callback)
        }
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<WrapperType> {
        // Builds a copied snapshot, not a view, so later changes to the raw list do not show up in
        // it.
        val list = ArrayList<WrapperType>(toIndex - fromIndex)
        (0 until toIndex - fromIndex).forEach { idx ->
            list.add(get(fromIndex + idx))
        }
        return list
    }

    override fun listIterator(index: Int): ListIterator<WrapperType> {
        return WrappedListIterator(index)
    }

    /**
     * Keeps only a position and checks size on each hasNext call. It does not detect changes made
     * to the list while iterating.
     */
    inner class WrappedListIterator(startIndex: Int = 0) : ListIterator<WrapperType> {
        private var index = startIndex
        override fun hasNext(): Boolean = this@WrappedList.size > index
        override fun hasPrevious(): Boolean = index > 0
        override fun next(): WrapperType = this@WrappedList[index++]
        override fun nextIndex(): Int = index
        override fun previous(): WrapperType = this@WrappedList[--index]
        override fun previousIndex(): Int = index - 1
    }

}
