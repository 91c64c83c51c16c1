/*
 * Parcelable slideshow entry whose uri, identifier and caption are written and read in that same
 * order.
 */
package app.slideshow2

import android.os.Parcel
import android.os.Parcelable

data class SlideshowItem(val uri: String, val identifier: String) : Parcelable {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * with a null caption.
     */
    var caption: String? = null

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readString() ?: ""
    ) {
        caption = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeString(identifier)
        parcel.writeString(caption)
    }

    companion object CREATOR : Parcelable.Creator<SlideshowItem> {

        override fun createFromParcel(parcel: Parcel): SlideshowItem {
            return SlideshowItem(parcel)
        }

        override fun newArray(size: Int): Array<SlideshowItem?> {
            return arrayOfNulls(size)
        }
    }
}
