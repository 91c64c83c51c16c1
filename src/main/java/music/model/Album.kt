package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Album : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("images")
    private var images: List<Image>? = null

    @SerializedName("name")
    private var name: String? = null

    /**
     * images starts null, so readList is never run and images stays null after unparcelling.
     */
    constructor(parcel: Parcel) {
        images?.let {
            parcel.readList(it, Image::class.java.classLoader)
        }
        name = parcel.readString()
    }

    fun getImages() = images

    fun getName() = name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reader never consumes this list, so name is read from the wrong position.
        dest.writeList(images)
        dest.writeValue(name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel) = Album(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Album?>(size)
    }
}
