package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * The text-design quick option that turns the inverted look (text cut out of a coloured frame) on
 * and off; it shows the layer's current state as its selection.
 */
open class ObviLixInvertOption : OptionItem {

    constructor(optionType: Int) : super(optionType, R.string.lannovo_obviLix_button_invert, ImageSource.create(R.drawable.brivatix_icon_text_design_invert))

    protected constructor(parcel: Parcel) : super(parcel)

    /** Shows the layer's inverted state. */
    fun setInverted(inverted: Boolean) = setSelected(inverted)

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_quick_option

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixInvertOption> {
            override fun createFromParcel(source: Parcel) = ObviLixInvertOption(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixInvertOption>(size)
        }
    }
}
