package ly.img.android.lannovo.backend.filter

import android.os.Parcel
import android.os.Parcelable
import app.config6.ConfigItem

/**
 * A filter of the filter tool, applied to the whole image by the filter operation. [NONE] leaves
 * the image as it is.
 */
abstract class FilterAsset : ConfigItem {

    constructor(id: String) : super(id)

    protected constructor(parcel: Parcel) : super(parcel)

    override val assetClass: Class<out ConfigItem>
        get() = FilterAsset::class.java

    /** The intensity the filter starts with when it is picked: full strength. */
    open val intensity: Float
        get() = 1f

    /** The intensity at which the filter leaves the image as it is: where the slider's bar starts. */
    open val neutralIntensity: Float
        get() = 0f

    /** A filter whose strength the user sets (filter intensity). */
    interface WithIntensity

    /** The filter that changes nothing. */
    private class NoneFilter : FilterAsset {
        constructor() : super(NONE_ID)
        constructor(parcel: Parcel) : super(parcel)

        override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NoneFilter> {
                override fun createFromParcel(source: Parcel) = NoneFilter(source)
                override fun newArray(size: Int) = arrayOfNulls<NoneFilter>(size)
            }
        }
    }

    companion object {
        const val NONE_ID = "brivatix_filter_none"

        @JvmField
        val NONE: FilterAsset = NoneFilter()
    }
}
