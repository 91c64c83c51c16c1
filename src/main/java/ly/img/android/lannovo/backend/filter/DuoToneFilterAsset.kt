/*
 * A filter asset that carries two packed ARGB colours beside the state of FilterAsset and writes
 * them to a Parcel right after that state, so CREATOR can rebuild it.
 */
package ly.img.android.lannovo.backend.filter

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/** A filter that maps the brightness of each pixel between a dark and a light colour. */
class DuoToneFilterAsset : FilterAsset, FilterAsset.WithIntensity {

    @ColorInt
    val lightColor: Int

    @ColorInt
    val darkColor: Int

    constructor(id: String, @ColorInt lightColor: Int, @ColorInt darkColor: Int) : super(id) {
        this.lightColor = lightColor
        this.darkColor = darkColor
    }

    /**
     * Reads the light colour first, then the dark one, the same order writeToParcel uses; changing
     * the order on one side only swaps or misreads the colours.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        lightColor = parcel.readInt()
        darkColor = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(lightColor)
        dest.writeInt(darkColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DuoToneFilterAsset> {
            override fun createFromParcel(source: Parcel) = DuoToneFilterAsset(source)
            override fun newArray(size: Int) = arrayOfNulls<DuoToneFilterAsset>(size)
        }
    }
}
