/*
 * Parcelable record, mapped by Gson, that holds an etag, a key and a nested Collection2, with
 * value equality over all three fields.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Successes(@SerializedName("etag") private val etag: String, @SerializedName("key") val key: String, @SerializedName("collection") private val collection: Collection2) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes etag, key, then collection, which is the order createFromParcel reads them back. The
     * nested object is written inline rather than through writeParcelable, so no class name
     * precedes it and the reader must call Collection2.CREATOR directly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(etag)
            writeString(key)
            collection.writeToParcel(this, 0)
        }
    }

    class SuccessesCreator : Parcelable.Creator<Successes> {
        override fun createFromParcel(`in`: Parcel) = Successes(`in`.readString()!!, `in`.readString()!!, Collection2.CREATOR.createFromParcel(`in`))
        override fun newArray(size: Int) = arrayOfNulls<Successes?>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Successes) {
            if (etag == other.etag && key == other.key && collection == other.collection) return true
        }
        return false

    }

    /**
     * Combines the same three fields that equals compares with the usual 31 multiplier, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = etag.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + collection.hashCode()
        return result
    }

    override fun toString(): String {
        return "Successes(etag=${etag}, key=${key}, collection=${collection})"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Successes> = SuccessesCreator()
    }
}
