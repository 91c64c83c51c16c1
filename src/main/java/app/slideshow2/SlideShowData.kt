/*
 * Holds a slideshow's items and metadata and carries them across Android parcels. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them: items, title, audio,
 * thumbnail, id, subtitle, caption, count. Changing one side without the other misreads every
 * later field. isSameAs compares a chosen subset of fields, whereas the data-class equals uses
 * only the item list from the primary constructor.
 */
package app.slideshow2

import android.os.Parcel
import android.os.Parcelable
import music.model2.MusicItem
import slideshow.credits.SlideshowCredits

data class SlideShowData(var slideShowItemList: List<SlideshowItem>?) : Parcelable {

    var title: String? = null
    var subtitle: String? = null
    var id: String? = null
    var caption: String? = null
    var thumbnail: SlideshowCredits? = null
    var audio: MusicItem? = null
    var count: Int = 0

    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(SlideshowItem.CREATOR)
    ) {
        title = parcel.readString()
        audio = parcel.readParcelable(MusicItem::class.java.classLoader)
        thumbnail = parcel.readParcelable(SlideshowCredits::class.java.classLoader)
        id = parcel.readString()
        subtitle = parcel.readString()
        caption = parcel.readString()
        count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(slideShowItemList)
        parcel.writeString(title)
        parcel.writeParcelable(audio, flags)
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeString(id)
        parcel.writeString(subtitle)
        parcel.writeString(caption)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ignores subtitle, caption and count, and compares only the thumbnail's intro and credit, so
     * a null thumbnail matches one whose intro and credit are both null.
     */
    fun isSameAs(other: SlideShowData): Boolean {
        return id == other.id
                && other.title == title
                && other.audio == audio
                && other.slideShowItemList == slideShowItemList
                && (other.thumbnail?.slideshowIntro == thumbnail?.slideshowIntro)
                && other.thumbnail?.slideshowCredit == thumbnail?.slideshowCredit

    }

    fun hasSubtitle(): Boolean {
        return !subtitle.isNullOrEmpty()
    }

    companion object CREATOR : Parcelable.Creator<SlideShowData> {

        override fun createFromParcel(parcel: Parcel): SlideShowData {
            return SlideShowData(parcel)
        }

        override fun newArray(size: Int): Array<SlideShowData?> {
            return arrayOfNulls(size)
        }
    }
}
