/*
 * Outermost response object, wrapping a TrackList under the JSON key tracks. Its single field is
 * written with writeValue and read back with readValue and a safe cast, so a null list stays null
 * and a value of another type also becomes null.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TracksResponse : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("tracks")
    private var tracks: TrackList? = null

    constructor(parcel: Parcel) {
        tracks = parcel.readValue(TrackList::class.java.classLoader) as? TrackList
    }

    fun getTracks() = tracks

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(tracks)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<TracksResponse> {
        override fun createFromParcel(parcel: Parcel) = TracksResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TracksResponse?>(size)
    }
}
