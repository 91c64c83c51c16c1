package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * An option that also shows a value, such as the current intensity; [hint] is the value shown
 * until the tool sets one.
 */
open class SimpleOptionWithValue : SimpleOption {
    var value: Int

    constructor(optionType: Int, hint: Int) : super(optionType) {
        value = hint
    }

    /** With the word and icon the option's button shows. */
    constructor(optionType: Int, hint: Int, @StringRes titleId: Int, image: ImageSource?) : super(optionType, titleId, image) {
        value = hint
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        value = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleOptionWithValue> {
            override fun createFromParcel(parcel: Parcel) = SimpleOptionWithValue(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SimpleOptionWithValue>(size)
        }
    }
}
