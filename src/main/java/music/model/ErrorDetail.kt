/*
 * Error details made of a numeric status and an optional message, filled from the JSON status and
 * message keys by Gson and carried as a Parcelable. The constructor reads the int before the
 * string because writeToParcel writes them in that order, and changing one side alone would
 * misread the parcel.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ErrorDetail : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("status")
    private var status: Int = 0

    @SerializedName("message")
    private var message: String? = null

    constructor(parcel: Parcel) {
        status = parcel.readInt()
        // A null message is read back as null.
        message = parcel.readString()
    }

    fun getMessage() = message

    fun getStatus() = status

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(message)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ErrorDetail> {
        override fun createFromParcel(parcel: Parcel) = ErrorDetail(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ErrorDetail?>(size)
    }
}
