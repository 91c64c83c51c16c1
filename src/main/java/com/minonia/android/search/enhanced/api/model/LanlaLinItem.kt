/*
 * Holds one matched search item that Gson deserializes and that can be passed on as a Parcelable.
 * The nullable raw fields are exposed through non-null overrides that fall back to an empty string
 * or array. writeToParcel and Creator must handle the twelve fields in the same order and with
 * matching types, or the fields read back shifted.
 */
package com.minonia.android.search.enhanced.api.model

import android.os.Parcel
import android.os.Parcelable
import app.suggest.model.SearchFileItem
import com.google.gson.annotations.SerializedName

/*
 * Model for individual matched item details
 */
class LanlaLinItem(

        @SerializedName("checksum")
        var checksum: String? = "",

        @SerializedName("contentToken")
        var token: String? = "",

        @SerializedName("mimeType")
        internal var rawMimeType: String? = "",

        @SerializedName("timelineDate")
        var timelineDate: Long = 0,

        @SerializedName("repoPaths")
        internal var rawRepoPaths: Array<String?>? = arrayOf(),

        @SerializedName("fileName")
        internal var fileName: String? = "",

        @SerializedName("artist")
        internal var rawArtist: String? = "",

        @SerializedName("albumName")
        var albumName: String? = "",

        @SerializedName("title")
        internal var rawTitle: String? = "",

        @SerializedName("trackNumber")
        var trackNumber: Int = 0,

        @SerializedName("playlistName")
        internal var rawPlaylistName: String? = "",

        @SerializedName("playlistUid")
        var playlistUid: String? = ""
     ) : SearchFileItem() {

    override val title: String
        get() = rawTitle ?: ""

    override fun getContentToken(): String = token ?: ""

    override fun getMimeType(): String = rawMimeType ?: ""

    override val artist: String
        get() = rawArtist ?: ""

    /**
     * Returns the timeline date as a decimal string; for example, 0 becomes "0".
     */
    override fun getCreatedDate(): String = timelineDate.toString()

    /**
     * A non-empty checksum identifies the item; otherwise the playlist UID is used. For example,
     * checksum "" with playlistUid "p1" gives "p1", and both null give "".
     */
    override fun getId(): String {
            return if (checksum.isNullOrEmpty()) {
                playlistUid ?: ""
            } else {
                checksum ?: ""
            }
        }

    override val repoPaths: Array<String?>
        get() = rawRepoPaths ?: arrayOf()

    override val playlistName: String
        get() = rawPlaylistName ?: ""

    /**
     * This write order is the parcel format, and Creator reads the fields back in exactly this
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checksum
        )
        parcel.writeString(token
        )
        parcel.writeString(rawMimeType
        )
        parcel.writeLong(timelineDate
        )
        // A null array is written as a null marker, which createStringArray reads back as null.
        parcel.writeStringArray(rawRepoPaths
        )
        parcel.writeString(fileName
        )
        parcel.writeString(rawArtist
        )
        parcel.writeString(albumName
        )
        parcel.writeString(rawTitle
        )
        parcel.writeInt(trackNumber
        )
        parcel.writeString(rawPlaylistName
        )
        parcel.writeString(playlistUid
        )
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanlaLinItem> = Creator()
    }

    class Creator : Parcelable.Creator<LanlaLinItem> {
        /**
         * The arguments follow the constructor's positional order and mirror writeToParcel, so
         * adding a field means changing both places.
         */
        override fun createFromParcel(parcel: Parcel): LanlaLinItem? {
            return LanlaLinItem(
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readLong(), parcel.createStringArray(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LanlaLinItem?> {
            return arrayOfNulls(size)
        }
    }
}
