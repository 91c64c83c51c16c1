package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Artist : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("name")
    private var name: String? = null

    /**
     * Reads the name with readString, matching writeToParcel.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()
    }

    fun getName() = name

    /**
     * writeString writes the string without a type tag, as readString expects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Artist> {
        override fun createFromParcel(parcel: Parcel) = Artist(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Artist?>(size)
    }
}
