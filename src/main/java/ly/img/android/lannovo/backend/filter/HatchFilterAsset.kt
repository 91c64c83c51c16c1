/*
 * A filter asset with no fields of its own: parcelling goes straight to FilterAsset, and CREATOR
 * rebuilds it from that state.
 */
package ly.img.android.lannovo.backend.filter

import android.os.Parcel
import android.os.Parcelable

/** A filter that draws the image as cross hatching. */
class HatchFilterAsset : FilterAsset {

    constructor(id: String) : super(id)

    private constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        // @JvmField makes CREATOR a static field, which is where Android's Parcelable machinery
        // looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<HatchFilterAsset> {
            override fun createFromParcel(source: Parcel) = HatchFilterAsset(source)
            override fun newArray(size: Int) = arrayOfNulls<HatchFilterAsset>(size)
        }
    }
}
