/*
 * A track from JSON (album, artists, id, name and preview url) that also travels as a Parcelable
 * and holds a local selected flag. The constructor must read five values in exactly the order
 * writeToParcel writes them: album, artists list, id, name, preview url. selected is not written
 * to the parcel, so a rebuilt Track always starts unselected.
 */
package music.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Track : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    @SerializedName("album")
    private var album: Album? = null

    @SerializedName("artists")
    private var artists: List<Artist>? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("preview_url")
    private var previewUrl: String? = null

    /**
     * UI state toggled through setSelected; false by default and after unparcelling.
     */
    private var selected = false

    constructor(parcel: Parcel) {
        // writeValue writes the Parcelable album with its class name, so readValue rebuilds it
        // through Album.CREATOR using Album's loader, and a written null comes back null.
        album = parcel.readValue(Album::class.java.classLoader) as? Album
        // artists is read back as written by writeList, staying null if null was written.
        @Suppress("UNCHECKED_CAST")
        artists = parcel.readArrayList(Artist::class.java.classLoader) as? List<Artist>
        // The string fields are written with writeValue and read with readValue.
        id = parcel.readValue(String::class.java.classLoader) as? String
        name = parcel.readValue(String::class.java.classLoader) as? String
        previewUrl = parcel.readValue(String::class.java.classLoader) as? String
    }

    fun getAlbum() = album

    fun getArtists() = artists

    fun getId() = id

    fun getPreviewUrl() = previewUrl

    fun isSelected() = selected

    fun getName() = name

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(album)
        dest.writeList(artists)
        dest.writeValue(id)
        dest.writeValue(name)
        dest.writeValue(previewUrl)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel) = Track(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Track?>(size)
    }
}
