/*
 * Carries an error code, details and message from JSON and passes them through an Android Parcel
 * in the fixed order code, details, message.
 */
package app.collections.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CollectionError(
    @SerializedName("errorCode")
    private val errorCode: Int,
    @SerializedName("errorDetails")
    private val errorDetails: String,
    @SerializedName("errorMessage")
    private val errorMessage: String,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; the !! assertions rely on both strings
     * being non-null when written, and a null read here would throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(errorDetails)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "Error(errorCode=$errorCode, errorDetails=$errorDetails, errorMessage=$errorMessage)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionError> {
            override fun createFromParcel(parcel: Parcel): CollectionError = CollectionError(parcel)
            override fun newArray(size: Int): Array<CollectionError?> = arrayOfNulls(size)
        }
    }
}
