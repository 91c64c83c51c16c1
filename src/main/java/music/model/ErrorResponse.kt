/*
 * Wraps one ErrorDetail under the JSON key error and parcels it. writeParcelable records the
 * nested object's class name ahead of its fields, so a null error reads back as null and a present
 * one is rebuilt through ErrorDetail's CREATOR with that class's loader.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ErrorResponse : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("error")
    private var error: ErrorDetail? = null

    constructor(parcel: Parcel) {
        // Reads with readParcelable to match writeParcelable in writeToParcel.
        error = parcel.readParcelable<ErrorDetail>(ErrorDetail::class.java.classLoader)
    }

    fun getError() = error

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(error, 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ErrorResponse> {
        override fun createFromParcel(parcel: Parcel) = ErrorResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ErrorResponse?>(size)
    }
}
