/*
 * Models a collection as Gson maps it from JSON, exposes its nullable name and client attributes
 * through non-null getters, and carries it through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: cover item, count, id, creation date, name, type,
 * attributes, items, source. Each nullable list is framed as a 1/0 presence int, then its size,
 * then its elements. Each element is written by its own writeToParcel and read back by its
 * CREATOR, so a null list and an empty list stay distinct after the round trip.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Collection2(
    @SerializedName("coverItem")
    val coverItem: String?,
    @SerializedName("mediaItemsCount")
    val mediaItemsCount: Int,
    @SerializedName("id")
    val collectionId: String,
    @SerializedName("creationDate")
    private val creationDate: String,
    @SerializedName("name")
    private val _name: String?,
    @SerializedName("type")
    private val type: String,
    @SerializedName("clientAttributes")
    private val _clientAttributes: List<ClientAttribute2>?,
    @SerializedName("collectionItems")
    val collectionItems: List<CollectionItem>?,
    @SerializedName("source")
    val source: String
) : Parcelable {

    // Public getter for name that provides a default value
    val name: String
        get() = _name ?: ""

    // Public getter for clientAttributes that provides an empty list if null
    val clientAttributes: List<ClientAttribute2>
        get() = _clientAttributes ?: emptyList()

    // Each list is read as a presence flag, then its size and items
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) ArrayList<ClientAttribute2>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(ClientAttribute2.CREATOR.createFromParcel(parcel))
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<CollectionItem>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(CollectionItem.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverItem)
        parcel.writeInt(mediaItemsCount)
        parcel.writeString(collectionId)
        parcel.writeString(creationDate)
        // The raw nullable field is written, not the name getter, so a null name survives the
        // round trip instead of becoming an empty string.
        parcel.writeString(_name)
        parcel.writeString(type)
        // For example, two attributes are written as 1, 2, then each attribute's name and value; a
        // null list is written as a single 0.
        if (_clientAttributes != null) {
            parcel.writeInt(1)
            parcel.writeInt(_clientAttributes.size)
            _clientAttributes.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (collectionItems != null) {
            parcel.writeInt(1)
            parcel.writeInt(collectionItems.size)
            collectionItems.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(source)
    }

    override fun describeContents(): Int = 0

    /**
     * Prints the raw _name and _clientAttributes, so nulls show as null here even though the
     * public getters return defaults.
     */
    override fun toString(): String =
        "Collection(coverItem=$coverItem, mediaItemsCount=$mediaItemsCount, id=$collectionId, " +
            "creationDate=$creationDate, _name=${_name}, type=$type, _clientAttributes=${_clientAttributes}, " +
            "collectionItems=$collectionItems, source=$source)"

    companion object CREATOR : Parcelable.Creator<Collection2> {
        override fun createFromParcel(parcel: Parcel): Collection2 {
            return Collection2(parcel)
        }

        override fun newArray(size: Int): Array<Collection2?> {
            return arrayOfNulls(size)
        }
    }
}
