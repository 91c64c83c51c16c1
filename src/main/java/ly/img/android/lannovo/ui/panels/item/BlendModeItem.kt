/*
 * Represents one BlendMode as a list entry whose id is the mode's own id, with its title taken
 * from a string resource and shown in the shared option layout. It goes into a Parcel by writing
 * the mode's ordinal after the parent's state.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.constant.BlendMode

/**
 * A blend mode of the overlay tool.
 */
open class BlendModeItem : CategoryItem {
    val mode: BlendMode

    constructor(titleResId: Int, mode: BlendMode) : super(mode.id, titleResId) {
        this.mode = mode
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Must run after super(parcel) because writeToParcel writes the ordinal last; the index
        // follows the declaration order of BlendMode.
        mode = BlendMode.values()[parcel.readInt()]
    }

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_option

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(mode.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BlendModeItem> {
            override fun createFromParcel(parcel: Parcel) = BlendModeItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BlendModeItem>(size)
        }
    }
}
