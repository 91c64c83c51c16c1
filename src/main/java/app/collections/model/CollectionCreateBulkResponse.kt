/*
 * Holds the per-item outcome of a bulk collection create, split into successes and errors, and
 * carries it through an Android Parcel. Both lists are non-null, so each is written as its size
 * followed by its elements, with no presence flag. The Parcel constructor reads successes first,
 * then errors, matching writeToParcel.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.collections.model.Successes as CollectionSuccess

data class CollectionCreateBulkResponse(
    @SerializedName("successes")
    val successes: List<CollectionSuccess>,
    @SerializedName("errors")
    val errors: List<CollectionError>,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ArrayList<CollectionSuccess>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(CollectionSuccess.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<CollectionError>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(CollectionError.CREATOR.createFromParcel(parcel))
            }
        },
    )

    /**
     * An empty list writes only a 0 size, which reads back as an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(successes.size)
        successes.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(errors.size)
        errors.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionCreateBulkResponse> {
            override fun createFromParcel(parcel: Parcel): CollectionCreateBulkResponse = CollectionCreateBulkResponse(parcel)
            override fun newArray(size: Int): Array<CollectionCreateBulkResponse?> = arrayOfNulls(size)
        }
    }
}
