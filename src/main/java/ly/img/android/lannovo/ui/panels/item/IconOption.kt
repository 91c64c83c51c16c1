/*
 * Option item that shows an icon and title in the quick-option layout; it adds no state of its
 * own, so parceling relies entirely on the OptionItem fields.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

open class IconOption : OptionItem {
    constructor(optionType: Int, titleId: Int, image: ImageSource) : super(optionType, titleId, image)

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_quick_option

    /**
     * Protected, yet still reachable from CREATOR because the companion object belongs to this
     * class.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconOption> = object : Parcelable.Creator<IconOption> {
            override fun createFromParcel(source: Parcel): IconOption {
                return IconOption(source)
            }

            override fun newArray(size: Int): Array<IconOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
