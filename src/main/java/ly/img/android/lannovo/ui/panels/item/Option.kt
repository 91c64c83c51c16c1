package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * Represents a single option.
 *
 * @see OptionItem
 */
open class Option : OptionItem {

    /**
     * Creates an [Option] with an [id] and a [nameRes].
     *
     * @param id      The id of the option.
     * @param nameRes The string resource of the option's name.
     */
    constructor(id: Int, nameRes: Int) : super(id, nameRes)

    /**
     * Creates an [Option] with an [id], a [nameRes] and [ImageSource] [iconSource].
     *
     * @param id         the id of the option
     * @param nameRes    the string resource of the option's name
     * @param iconSource the [ImageSource] for the drawable
     */
    constructor(
        id: Int, nameRes: Int, iconSource: ImageSource
    ) : super(id, nameRes, iconSource)


    /**
     * An option of type 6 is not selectable; any other type is.
     */
    override val isSelectable: Boolean
        get() = optionType != 6

    /**
     * Adds no fields of its own, so the parcel holds only the superclass data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Any Option except a ColorOption counts as generic, and that includes subclasses of Option.
     */
    override val isGenericOption get() = this !is ColorOption

    /**
     * Uses the standard option list row.
     */
    override val layoutId: Int
        get() = R.layout.brivatix_list_item_option

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(source: Parcel): Option {
                return Option(source)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }
}
