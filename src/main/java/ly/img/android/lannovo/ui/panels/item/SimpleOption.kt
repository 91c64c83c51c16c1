package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * An option of a tool's option list that is identified by its option type only.
 */
open class SimpleOption : OptionItem {
    constructor(optionType: Int) : super(optionType)

    /** With the word and icon the option's button shows. */
    constructor(optionType: Int, @StringRes titleId: Int, image: ImageSource?) : super(optionType, titleId, image)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleOption> {
            override fun createFromParcel(parcel: Parcel) = SimpleOption(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SimpleOption>(size)
        }
    }
}
