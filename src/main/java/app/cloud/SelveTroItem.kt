/*
 * Implements ContentItem for an item in the print folder, carrying token, checksum, name, size,
 * dates, identifier and custom attributes, and makes it Parcelable. Uri, attributes and
 * dataClassType are fixed getters rather than stored fields, so they are not written to the
 * parcel. Read and write order must match field for field.
 */
package app.cloud

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.asset.AssetAttribute
import app.asset.ContentItem
import java.util.Date

/**
 * Representation of [ContentItem] object that holds data to an item in print folder
 */
data class SelveTroItem(override var contentToken : String?,
                           override var checksum: String?,
                           override var name: String,
                           override var size: Long,
                           override var dateCreated: Date?,
                           override var dateTaken: Date?,
                           override var identifier: Any,
                           override var customAttributes: MutableList<AssetAttribute>) : ContentItem, Parcelable {
    override val uri: Uri?
        get() = null
    /**
     * Returns an empty list no matter what customAttributes holds, since the two are separate
     * properties.
     */
    override val attributes: List<AssetAttribute>
        get() = emptyList()
    override val dataClassType: Long
        get() = 0


    /**
     * The identifier is restored with readValue and asserted non-null, so it must be a type that
     * Parcel.writeValue can write.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readValue(Any::class.java.classLoader)!!,
        ArrayList<AssetAttribute>().apply {
            // Each attribute is read with readValue and cast, so a value that is not an
            // AssetAttribute fails with ClassCastException.
            repeat(parcel.readInt()) {
                add(parcel.readValue(AssetAttribute::class.java.classLoader) as AssetAttribute)
            }
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentToken)
        parcel.writeString(checksum)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeSerializable(dateCreated)
        parcel.writeSerializable(dateTaken)
        parcel.writeValue(identifier)
        // The size prefix tells the constructor how many values to read; an empty list writes just
        // 0.
        parcel.writeInt(customAttributes.size)
        customAttributes.forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelveTroItem> {
        override fun createFromParcel(parcel: Parcel): SelveTroItem {
            return SelveTroItem(parcel)
        }

        override fun newArray(size: Int): Array<SelveTroItem?> {
            return arrayOfNulls(size)
        }
    }
}
