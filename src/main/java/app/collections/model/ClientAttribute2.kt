/*
 * Holds a name/value string pair that Gson maps from JSON and that can be passed through an
 * Android Parcel, always written and read in the same order: name, then value.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClientAttribute2(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
     val value: String
) : Parcelable {
    /**
     * Reads name before value, matching writeToParcel; the !! assertions hold because both fields
     * are non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = "ClientAttribute(name=$name, value=$value)"

    companion object CREATOR : Parcelable.Creator<ClientAttribute2> {
        override fun createFromParcel(parcel: Parcel): ClientAttribute2 {
            return ClientAttribute2(parcel)
        }

        override fun newArray(size: Int): Array<ClientAttribute2?> {
            return arrayOfNulls(size)
        }
    }
}
