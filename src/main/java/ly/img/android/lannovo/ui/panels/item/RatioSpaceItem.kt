/*
 * Spacer whose pixel size is a fraction of a size set from outside. The numerator is given at
 * construction, while size and denominator arrive through setRatio, so pixel stays 0 until
 * setRatio is called. It replaces the density-based pixel of its parent and parcels its three
 * fields after the parent's.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.SpaceFillViewHolder

class RatioSpaceItem : PixelSpaceItem {
    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = SpaceFillViewHolder::class.java
    override val layoutId: Int
        get() = R.layout.brivatix_list_item_space

    var numerator: Int = 1
        private set

    private var denominator: Int = 1

    private var size: Int = 0

    constructor(numerator: Int) : super(-1) {
        this.numerator = numerator
    }

    /**
     * Integer division truncates: size 100, numerator 1 and denominator 3 give 33. A denominator
     * of 0 makes this throw ArithmeticException.
     */
    override val pixel: Int
        get() = size * numerator / denominator

    fun setRatio(size: Int, denominator: Int) {
        this.size = size
        this.denominator = denominator
    }

    /**
     * Also sets numerator back to 1, dropping the value given to the constructor.
     */
    fun reset() {
        numerator = 1
        denominator = 1
        size = 0
    }

    /**
     * numerator, denominator and size are parceled after the base fields and restored here.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        numerator = parcel.readInt()
        denominator = parcel.readInt()
        size = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(numerator)
        dest.writeInt(denominator)
        dest.writeInt(size)
    }

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int {
        // Folds in the parent hash, then numerator, denominator and size, multiplying by 31 at
        // each step.
        return 31 * (31 * (31 * super.hashCode() + numerator) + denominator) + size
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatioSpaceItem> = object : Parcelable.Creator<RatioSpaceItem> {
            override fun createFromParcel(source: Parcel): RatioSpaceItem {
                return RatioSpaceItem(source)
            }

            override fun newArray(size: Int): Array<RatioSpaceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
