/*
 * Immutable description of one selectable music track that can be passed in a Parcel.
 * writeToParcel writes the six strings in constructor order, and MusicItemCreator reads them back
 * in that same order, so the two must change together.
 */
package music.model2

import android.os.Parcel
import android.os.Parcelable

data class MusicItem(
    val thumbnailUri: String?,
    val author: String?,
    val title: String?,
    val uri: String?,
    val musicItemId: String?,
    val musicProviderType: String?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(thumbnailUri)
        dest.writeString(author)
        dest.writeString(title)
        dest.writeString(uri)
        dest.writeString(musicItemId)
        dest.writeString(musicProviderType)
    }

    override fun describeContents(): Int = 0

    class MusicItemCreator : Parcelable.Creator<MusicItem?> {
        override fun createFromParcel(source: Parcel): MusicItem {
            return MusicItem(
                source.readString(), source.readString(),
                source.readString(), source.readString(),
                source.readString(), source.readString()
            )
        }

        override fun newArray(size: Int): Array<MusicItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = MusicItemCreator()
    }
}
