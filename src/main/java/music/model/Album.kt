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
     * images is read back as written, staying null if it was written as null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) {
        images = parcel.readArrayList(Image::class.java.classLoader) as List<Image>?
        name = parcel.readString()
    }

    fun getImages() = images

    fun getName() = name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written in the same order the constructor reads them.
        dest.writeList(images)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel) = Album(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Album?>(size)
    }
}
