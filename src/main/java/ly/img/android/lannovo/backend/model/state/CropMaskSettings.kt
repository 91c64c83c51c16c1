/*
 * Holds a single Int radius for a crop mask, backed by a PropertyImpl delegate, and can be rebuilt
 * from a Parcel through CREATOR.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * The state for the `CropMask`.
 */
open class CropMaskSettings : BrivatixSettings {

    /**
     * Defaults to 0 and, unlike the color adjustment values, passes only its own key and no
     * preview key.
     */
    var radius: Int by PropertyImpl(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE,
            true, arrayOf(PROPERTY_RADIUS), null, null, null, null, null)

    /**
     * Passes a null Parcel to the superclass constructor.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings?> = object : Parcelable.Creator<CropMaskSettings?> {
            override fun createFromParcel(source: Parcel): CropMaskSettings? {
                return CropMaskSettings(source)
            }

            override fun newArray(size: Int): Array<CropMaskSettings?> {
                return arrayOfNulls<CropMaskSettings>(size)
            }
        }

        private const val PROPERTY_RADIUS = "CropMaskSettings.RADIUS"
    }
}
