/*
 * Describes a sticker category shown as a folder entry, carrying its stickers as a list of
 * entries. The constructor copies the given list into a new ArrayList, so later changes to the
 * caller's list do not reach the item. The folder layout and FolderViewHolder display it.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.FolderViewHolder

/**
 * A sticker category of the sticker menu; opening it shows its stickers.
 */
open class StickerCategoryItem : CategoryItem {
    val items: ArrayList<OptionItemBase?>

    constructor(id: String, titleResId: Int, icon: ImageSource?, items: List<OptionItemBase?>) : super(id, titleResId, icon) {
        this.items = ArrayList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // readArrayList returns a raw list, so this cast is unchecked; every element must be
        // something writeList can write, or the round trip fails.
        @Suppress("UNCHECKED_CAST")
        items = parcel.readArrayList(OptionItemBase::class.java.classLoader) as ArrayList<OptionItemBase?>
    }

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_folder

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = FolderViewHolder::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the base class's state, which is the order the Parcel constructor reads it
        // back in.
        dest.writeList(items)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickerCategoryItem> {
            override fun createFromParcel(parcel: Parcel) = StickerCategoryItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StickerCategoryItem>(size)
        }
    }
}
