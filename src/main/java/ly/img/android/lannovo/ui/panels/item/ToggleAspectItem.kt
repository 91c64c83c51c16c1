/*
 * Crop item that cycles through a fixed list of CropItems and acts as whichever one currentIndex
 * points at, delegating the id, name and aspect lookup to that item. next steps through the list
 * in a loop, and addId jumps to the item with a matching id using a lazily built id-to-index map.
 * Both the list and the current index go into the Parcel after the base fields, in the order the
 * parcel constructor reads them back.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import app.config6.ConfigItem
import app.config6.CropConfig
import ly.img.android.lannovo.backend.model.config.AspectMap
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.CropViewHolder
import ly.img.android.lannovo.utils.DataSourceArrayList

open class ToggleAspectItem : CropItem, IdSet<CropItem> {
    private val items: List<CropItem>

    private var currentIndex: Int = 0

    /**
     * Needs at least one item; an empty call fails on items[0].
     */
    constructor(vararg items: CropItem) : super(items[0].getId()) {
        this.items = items.toList()
    }

    /**
     * Built on first use; if two items share an id, the later index wins.
     */
    private val idIndexMap by lazy {
        HashMap<String, Int>(items.size).apply {
            items.forEachIndexed { index, item ->
                put(item.getId(), index)
            }
        }
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        items = DataSourceArrayList.createTypedDataSourceArrayList<CropItem>(parcel, CropItem::class.java.classLoader)
        currentIndex = parcel.readInt()
    }

    override fun addId(id: String) {
        // An id not in the map leaves the shown item unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    override val name: String? get() = items[currentIndex].name


    override fun getId(): String {
        return items[currentIndex].getId()
    }

    override fun resolveName(cropAspectMap: AspectMap<CropConfig>): String? {
        // When the shown item has no name, a label such as "16 : 9" is built from the matching
        // aspect config's numerator and denominator.
        if (name == null) {
            findAspect(cropAspectMap)?.let { aspectConfig ->
                setName("${aspectConfig.numerator} : ${aspectConfig.denominator}")
            }
        }
        // Returns the shown item's name, or else the superclass name, which setName may have just
        // filled.
        return name ?: super.name
    }

    override fun <T : ConfigItem> findAspect(aspectMap: AspectMap<T>): T? {
        return items[currentIndex].findAspect(aspectMap)
    }

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_crop_toggle

    fun next() {
        // With three items, index 2 wraps back to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = CropViewHolder::class.java

    override val isSelectable: Boolean get() = true

    /**
     * Requires the exact same class, so subclasses never equal this; it then compares the base
     * fields and the item lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ToggleAspectItem::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as ToggleAspectItem
        return items == other.items
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
        dest.writeInt(currentIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleAspectItem> = object : Parcelable.Creator<ToggleAspectItem> {
            override fun createFromParcel(p: Parcel): ToggleAspectItem {
                return ToggleAspectItem(p)
            }

            override fun newArray(size: Int): Array<ToggleAspectItem?> {
                return arrayOfNulls<ToggleAspectItem>(size)
            }
        }
    }

    override fun getIds(): Set<String> =
        idIndexMap.keys
}
