package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder

/**
 * An entry of the main menu that opens the tool with this id.
 */
open class ToolItem : CategoryItem {

    constructor(id: String, titleId: Int, imageSource: ImageSource?) : super(id, titleId, imageSource)

    protected constructor(parcel: Parcel) : super(parcel)

    override val isSelectable: Boolean
        get() = false

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = DefaultViewHolder::class.java

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_tool

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToolItem> {
            override fun createFromParcel(source: Parcel) = ToolItem(source)
            override fun newArray(size: Int) = arrayOfNulls<ToolItem>(size)
        }
    }
}
