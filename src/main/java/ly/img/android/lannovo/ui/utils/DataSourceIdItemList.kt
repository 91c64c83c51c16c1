/*
 * Keeps an ordered list of category items together with a map from string id to item, so lookups
 * by id avoid scanning the list. Each add, set and remove override keeps that map in step with the
 * list, and registerId decides which ids an item claims: folder items claim none, IdSet items
 * claim each of their ids, and other items claim their single getId. Parceling writes the list
 * through the parent class and then the map entries, and the protected parcel constructor used by
 * CREATOR reads them back in that same order.
 */
package ly.img.android.lannovo.ui.utils

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.ui.panels.item.CategoryItem
import ly.img.android.lannovo.ui.panels.item.FolderItem
import ly.img.android.lannovo.ui.panels.item.IdSet
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This is a [DataSourceArrayList] that provides search for a [CategoryItem] by its id.
 *
 * @param TYPE The [CategoryItem] type that is held by this list.
 */
open class DataSourceIdItemList<TYPE : CategoryItem?> : DataSourceArrayList<TYPE> {

    /**
     * Maps an id to the first item registered under it, and a later item with the same id does not
     * replace it. A null item is stored under a null key.
     */
    private val hashMap : HashMap<String?, TYPE> = HashMap()

    constructor() : super()
    constructor(c: Collection<TYPE>) : super(c) {
        for (element in this) {
            registerId(element)
        }
    }
    constructor(i: Int) : super(i)
    companion object {
        /**
         * Reads a list from the parcel and creates each non-null element with the given creator.
         * Returns null if the stored size is negative.
         */
        @JvmStatic
        fun <T : CategoryItem?> createTypedDataSourceIdItemList(parcel: Parcel, c: Parcelable.Creator<T>): DataSourceIdItemList<T>? {
            // A negative size marks a list that was written as null, so null is returned instead
            // of a list.
            val size = parcel.readInt()
            val dataSourceArrayList: DataSourceIdItemList<T>?
            if (size >= 0) {
                dataSourceArrayList = DataSourceIdItemList(size)
                for (i in size downTo 1) {
                    // Each element is preceded by a flag int: zero means a null element, and any
                    // other value means the creator reads the item next. Elements go through add,
                    // so their ids are registered as they arrive.
                    val isTypeValue = parcel.readInt() != 0
                    @Suppress("UNCHECKED_CAST")
                    dataSourceArrayList.add(if (isTypeValue)
                        c.createFromParcel(parcel)
                    else
                        null as T)
                }
            } else {
                dataSourceArrayList = null
            }
            return dataSourceArrayList
        }

        /**
         * A simple version to read this class from a parcel.
         */
        @JvmStatic
        fun <T : CategoryItem?> createTypedDataSourceIdItemList(parcel: Parcel, loader: ClassLoader?): DataSourceIdItemList<T> {
            val size = parcel.readInt()
            // Unlike the creator variant, a negative size throws here rather than returning null.
            if (size < 0) throw RuntimeException("Is required to be not null")
            val dataSourceArrayList: DataSourceIdItemList<T> = DataSourceIdItemList(size)
            for (i in size downTo 1) {
                @Suppress("UNCHECKED_CAST")
                dataSourceArrayList.add(parcel.readValue(loader) as T)
            }
            return dataSourceArrayList
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DataSourceIdItemList<*>> = object : Parcelable.Creator<DataSourceIdItemList<*>> {
            override fun createFromParcel(source: Parcel): DataSourceIdItemList<*> {
                return DataSourceIdItemList<CategoryItem>(source)
            }

            override fun newArray(size: Int): Array<DataSourceIdItemList<*>?> {
                return Array(size) { null }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // Writes the entry count first, then the key, the value's class and the value for each
        // entry. The parcel constructor reads in exactly this order, so both sides must change
        // together.
        dest.writeInt(hashMap.size)
        for ((key, value) in hashMap) {
            dest.writeString(key)
            if (value != null) {
                dest.writeSerializable(value?.javaClass)
                dest.writeValue(value)
            } else {
                // A null value writes only a null class and no value, which matches the reader
                // skipping the value read when the class is null.
                dest.writeSerializable(null)
            }
        }
    }

    protected constructor(parcel: Parcel) : super(parcel) {

        // Entries whose class was written as null are not restored, so a null item stored under a
        // key is absent after reading.
        val hashMapSize = parcel.readInt()
        for (i in 0..hashMapSize - 1) {
            val key = parcel.readString()
            @Suppress("UNCHECKED_CAST")
            val type = parcel.readSerializable() as Class<out TYPE>?
            if(type != null) {
                @Suppress("UNCHECKED_CAST")
                hashMap[key] = parcel.readValue(type.classLoader) as TYPE
            }
        }
    }

    private fun registerId(item: TYPE) {
        if (item is FolderItem<*>) {
            // Folders are not registered.
        } else if (item is IdSet<*>) {
            for (id in item.ids) {
                // For example, with ids x and y where x already maps to another item, only y is
                // mapped to this item.
                if (!hashMap.containsKey(id)) hashMap.set(id, item)
            }
        } else {
            val id = item?.getId()
            if (!hashMap.containsKey(id)) hashMap.set(id, item)
        }
    }

    /**
     * @return Returns the [CategoryItem] that is registered under this id or null.
     * @param id Is the string id identifier of the item.
     * @param deepCheck Is set to true if you also want to search all sub elements that are
     * [FolderItem]
     */
    @JvmOverloads
    fun findById(id: String?, deepCheck: Boolean = false): TYPE? {
        // The direct lookup runs first. The folder scan runs only on a miss with deepCheck set,
        // and it stops at the first folder whose items return a match; the nested findById call
        // leaves deepCheck at false.
        var item = hashMap[id]
        if (item == null && deepCheck) {
            for (categoryItem in this) {
                if (categoryItem is FolderItem<*>) {
                    @Suppress("UNCHECKED_CAST")
                    item = categoryItem.items.findById(id) as TYPE?
                    if (item != null) break
                }
            }
        }
        return item
    }

    override fun add(element: TYPE): Boolean {
        registerId(element)
        return super.add(element)
    }

    override fun add(index: Int, element: TYPE) {
        registerId(element)
        super.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<TYPE>): Boolean {
        val result = super.addAll(index, elements)
        for (element in elements) {
            registerId(element)
        }
        return result
    }

    override fun addAll(elements: Collection<TYPE>): Boolean {
        val result = super.addAll(elements)
        for (element in elements) {
            registerId(element)
        }
        return result
    }

    override fun clear() {
        hashMap.clear()
        super.clear()
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        // Keys are removed before the parent drops the range, because afterwards these indices no
        // longer point at the same elements. Only each element's getId key is removed here.
        for (i in fromIndex..toIndex-1) {
            val element = this[i]
            hashMap.remove(element?.getId())
        }
        super.removeRange(fromIndex, toIndex)
    }

    override fun removeAll(elements: Collection<TYPE>): Boolean {
        // Ids are removed for every element passed in, whether or not the parent actually found
        // and removed it.
        val result = super.removeAll(elements)
        for (element in elements) {
            if (element is CategoryItem) {
                hashMap.remove(element.getId())
            }
        }
        return result
    }

    override fun remove(element: TYPE): Boolean {
        // The !! makes removing a null element throw a NullPointerException.
        hashMap.remove(element!!.getId())
        return super.remove(element)
    }

    override fun set(index: Int, element: TYPE): TYPE {
        val oldItem = super.set(index, element)
        // For example, replacing an item with id a by another item with id a first drops the key
        // a, then registerId maps a to the new item.
        hashMap.remove(oldItem?.getId())
        registerId(element)
        return oldItem
    }

    override fun set(list: List<TYPE>) {
        super.set(list)
        // The map is rebuilt from the new content only after the parent has replaced it.
        hashMap.clear()
        for (element in this) {
            registerId(element)
        }
    }
}
