/*
 * Holds three Int ids named for an empty state and makes them Parcelable, so they can travel in a
 * Bundle or Intent.
 */
package app.search2

import android.os.Parcel
import android.os.Parcelable

open class SearchResourceIds(val emptyTitleId: Int, val emptyTextId: Int, val emptyIconId: Int) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel: title, then text, then icon.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(emptyTitleId)
        dest.writeInt(emptyTextId)
        dest.writeInt(emptyIconId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SearchResourceIds[emptyTitleId:$emptyTitleId,emptyTextId:$emptyTextId,emptyIconId:$emptyIconId]"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchResourceIds> = object : Parcelable.Creator<SearchResourceIds> {
            override fun createFromParcel(parcel: Parcel): SearchResourceIds {
                // Kotlin evaluates arguments left to right, so the three reads restore the fields
                // in the order they were written.
                return SearchResourceIds(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SearchResourceIds?> {
                return arrayOfNulls(size)
            }
        }
    }
}
