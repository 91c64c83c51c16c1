/*
 * Parcelable pair of intro and credit strings. writeToParcel writes slideshowIntro and then
 * slideshowCredit, and createFromParcel reads them back in that same order, so changing either
 * order would swap the fields.
 */
package slideshow.credits

import android.os.Parcel
import android.os.Parcelable

data class SlideshowCredits(val slideshowIntro: String, val slideshowCredit: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slideshowIntro)
        parcel.writeString(slideshowCredit)
    }

    companion object CREATOR : Parcelable.Creator<SlideshowCredits> {
        override fun createFromParcel(parcel: Parcel): SlideshowCredits {
            // Throws if either string read from the parcel is null.
            return SlideshowCredits(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SlideshowCredits?> {
            return arrayOfNulls(size)
        }
    }
}
