/*
 * Holds one page of collections with first and last page flags and a nullable collection list, and
 * carries it through an Android Parcel. Both flags go first as 1/0 ints, written with writeInt and
 * read back by comparing to zero. The list follows with the same presence, size and items framing
 * that Collection2 uses.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CollectionsResponse(
    @SerializedName("first")
    private val first: Boolean,
    @SerializedName("last")
    val last: Boolean,
    @SerializedName("collections")
    val collections: List<Collection2>?,
) : Parcelable {
    // The list is read as a presence flag, then its size and items
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) ArrayList<Collection2>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(Collection2.CREATOR.createFromParcel(parcel))
            }
        } else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (first) 1 else 0)
        parcel.writeInt(if (last) 1 else 0)
        // A null list writes a single 0 and reads back as null, while an empty list writes 1, 0
        // and reads back empty.
        if (collections != null) {
            parcel.writeInt(1)
            parcel.writeInt(collections.size)
            collections.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionsResponse> {
            override fun createFromParcel(parcel: Parcel): CollectionsResponse = CollectionsResponse(parcel)
            override fun newArray(size: Int): Array<CollectionsResponse?> = arrayOfNulls(size)
        }
    }
}
