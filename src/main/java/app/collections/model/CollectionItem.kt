/*
 * Describes one collection item by an optional id, an optional error and a uri, and carries it
 * through an Android Parcel in that order.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CollectionItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("error")
    private val error: CollectionError?,
    @SerializedName("uri")
    val uri: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) CollectionError.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The nested error is framed with a 1/0 presence int, so the constructor knows whether to
        // read a CollectionError before the uri; dropping the flag would shift every later read.
        if (error != null) {
            parcel.writeInt(1)
            error.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(uri)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionItem> {
            override fun createFromParcel(parcel: Parcel): CollectionItem = CollectionItem(parcel)
            override fun newArray(size: Int): Array<CollectionItem?> = arrayOfNulls(size)
        }
    }
}
