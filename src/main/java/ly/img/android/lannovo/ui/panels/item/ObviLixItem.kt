package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder

/**
 * A text design in the text-design option list: the design's asset id, its name and its preview
 * icon. Choosing it applies that design to the selected text-design layer.
 */
open class ObviLixItem : CategoryItem {

    constructor(id: String, titleId: Int, imageSource: ImageSource?) : super(id, titleId, imageSource)

    protected constructor(parcel: Parcel) : super(parcel)

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = DefaultViewHolder::class.java

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_tool

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixItem> {
            override fun createFromParcel(source: Parcel) = ObviLixItem(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixItem>(size)
        }
    }
}
