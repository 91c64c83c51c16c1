/*
 * An image reference with a url and optional pixel height and width, read from JSON by Gson and
 * parcelled field by field. writeValue tags each value with its type, so null entries survive a
 * round trip, and the constructor's safe casts turn a value of an unexpected type into null
 * instead of throwing.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Image : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("height")
    private var height: Int? = null

    @SerializedName("url")
    private var url: String? = null

    @SerializedName("width")
    private var width: Int? = null

    /**
     * Reads the tagged values in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) {
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        url = parcel.readValue(String::class.java.classLoader) as? String
        width = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Only url has a getter; height and width are carried through parcels but not exposed.
     */
    fun getUrl() = url

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(height)
        dest.writeValue(url)
        dest.writeValue(width)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel) = Image(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Image?>(size)
    }
}
