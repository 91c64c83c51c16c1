/*
 * Fixed-size spacer in an option list, rendered by SpaceFillViewHolder. Its size is kept in dp and
 * turned into pixels on demand, using the screen density read from app resources. Only dpSize is
 * parceled, so a restored item picks up the density current at that time.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.LANNOVO
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.SpaceFillViewHolder
import ly.img.android.lannovo.utils.MathUtils

open class PixelSpaceItem : OptionItem {

    private var dpSize: Int = 1

    /**
     * Read once when the object is built, including when it is rebuilt from a Parcel.
     */
    private val density: Float = LANNOVO.getAppResource().displayMetrics.density

    constructor(pixel: Int) : super(-1) {
        dpSize = pixel
    }

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = SpaceFillViewHolder::class.java

    /**
     * Example: 8 dp at density 2.0 yields 16 pixels.
     */
    open val pixel: Int
        get() = MathUtils.round(dpSize * density)

    protected constructor(parcel: Parcel) : super(parcel) {
        dpSize = parcel.readInt()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(dpSize)
    }

    override val isSelectable: Boolean
        get() = false

    /**
     * Identity equality: two spacers with the same size still count as different items.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_space

    /**
     * Combines dpSize and density with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = dpSize
        result = 31 * result + density.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PixelSpaceItem> = object : Parcelable.Creator<PixelSpaceItem> {
            override fun createFromParcel(source: Parcel): PixelSpaceItem {
                return PixelSpaceItem(source)
            }

            override fun newArray(size: Int): Array<PixelSpaceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
