/*
 * Variant of ToggleOption that has only the drawable-resource constructor and takes no title. It
 * keeps its parent's quick-option layout and non-selectable behavior.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class ToggleSwitchOption : ToggleOption {
    constructor(
        id: Int,
        drawableRes: Int,
        isEnabled: Boolean
    ) : super(id, drawableRes, isEnabled) {
        // Sets the same flag the parent constructor already stored, so the result matches the
        // argument.
        setEnabled(isEnabled)
    }

    protected constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleSwitchOption> = object : Parcelable.Creator<ToggleSwitchOption> {
            override fun createFromParcel(source: Parcel): ToggleSwitchOption {
                return ToggleSwitchOption(source)
            }

            override fun newArray(size: Int): Array<ToggleSwitchOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
