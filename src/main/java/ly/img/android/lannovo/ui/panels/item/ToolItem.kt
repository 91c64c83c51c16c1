package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder

/**
 * An entry of the main menu that opens the tool with this id, or an entry of a tool's own list
 * (the adjustment tool's) that names what it does by an option type.
 */
open class ToolItem : CategoryItem {

    /** The option type of a tool's list entry; -1 for a main menu entry. */
    private var optionType = -1

    constructor(id: String, titleId: Int, imageSource: ImageSource?) : super(id, titleId, imageSource)

    constructor(optionType: Int, titleId: Int, imageSource: ImageSource?) : super(optionType.toString(), titleId, imageSource) {
        this.optionType = optionType
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        optionType = parcel.readInt()
    }

    fun getOptionType(): Int = optionType

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(optionType)
    }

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
