/*
 * Holds one print item's content reference, pixel size, orientation, share link data, dates and
 * identifier, and lets it travel through an Android Parcel. writeToParcel and the private Parcel
 * constructor must keep the same field order, since the constructor reads values back in exactly
 * the order they were written.
 */
package app.cloud

import android.os.Parcel
import android.os.Parcelable
import app.asset.ContentItem
import com.minonia.cloud.sdk.Orientation
import java.util.Date

/**
 * The class holds the data of a print item.
 */
data class PrintItem(val folderItem: ContentItem?,
                     val width: Int?,
                     val height: Int?,
                     val orientation: Orientation?,
                     var shareUrl: String?,
                     var shareAuthHeaderValue: String?,
                     var dateCreated: Date?,
                     var dateTaken: Date?,
                     var dateAddedToSelveTro: Date?,
                     var identifier: String) : Parcelable {
    /**
     * Reads fields in write order. Each nullable Int and the Orientation are preceded by a 1/0
     * flag, so a flag of 0 skips the value read and yields null. The final identifier is asserted
     * non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readValue(ContentItem::class.java.classLoader) as ContentItem?,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) Orientation.valueOf(parcel.readString()!!) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(folderItem)
        // Nullable Ints get a presence flag first: a width of 640 writes 1 then 640, while a null
        // width writes only 0.
        if(width != null) {
            parcel.writeInt(1)
            parcel.writeInt(width)
        } else {
            parcel.writeInt(0)
        }

        if(height != null) {
            parcel.writeInt(1)
            parcel.writeInt(height)
        } else {
            parcel.writeInt(0)
        }

        // The orientation travels as its enum name and is restored with valueOf, which throws if
        // the name matches no Orientation constant.
        if(orientation != null) {
            parcel.writeInt(1)
            parcel.writeString(orientation.name)
        } else {
            parcel.writeInt(0)
        }

        // Strings and Dates carry their own null handling, so they need no flag; Dates go through
        // Java serialization.
        parcel.writeString(shareUrl)
        parcel.writeString(shareAuthHeaderValue)
        parcel.writeSerializable(dateCreated)
        parcel.writeSerializable(dateTaken)
        parcel.writeSerializable(dateAddedToSelveTro)
        parcel.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild a PrintItem from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PrintItem> {
        override fun createFromParcel(parcel: Parcel): PrintItem {
            return PrintItem(parcel)
        }

        override fun newArray(size: Int): Array<PrintItem?> {
            return arrayOfNulls(size)
        }
    }


}
