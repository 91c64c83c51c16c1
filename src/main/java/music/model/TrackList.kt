/*
 * Holds the list of tracks under the JSON key items and parcels it as a single list. writeList
 * tags each element, so each Track goes through its own writeToParcel and is rebuilt via
 * Track.CREATOR when read with Track's class loader.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TrackList : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("items")
    private var items: List<Track>? = null

    /**
     * items is read back from the parcel, and stays null if it was written as null.
     */
    constructor(parcel: Parcel) {
        // The cast is unchecked, so element types are not verified when the list is read.
        @Suppress("UNCHECKED_CAST")
        items = parcel.readArrayList(Track::class.java.classLoader) as List<Track>?
    }

    fun getItems() = items

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(items)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<TrackList> {
        override fun createFromParcel(parcel: Parcel) = TrackList(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TrackList?>(size)
    }
}
