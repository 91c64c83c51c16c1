/*
 * Config item that holds one BlendMode and parcels it as the mode's ordinal after the base
 * ConfigItem fields. Equality and hash depend only on the mode, not on the id that the base class
 * compares.
 */
package app.config6

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.constant.BlendMode

/**
 * Config asset for [BlendMode]
 */
open class BlendModeAsset : ConfigItem {
    private val blendMode: BlendMode

    constructor(id: String, mode: BlendMode) : super(id) {
        blendMode = mode
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        val blendModeId = parcel.readInt()
        // The ordinal from writeToParcel indexes BlendMode.values(), so the enum's constant order
        // must match between write and read. A stored -1 falls back to NORMAL.
        blendMode = if (blendModeId == -1) BlendMode.NORMAL else BlendMode.values()[blendModeId]
    }

    override val assetClass: Class<BlendModeAsset>
        get() = BlendModeAsset::class.java

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact class, so a subclass never equals a BlendModeAsset, even with the
        // same mode.
        if (other == null || BlendModeAsset::class.java != other.javaClass) {
            return false
        }
        val that = other as BlendModeAsset?
        return blendMode == that!!.blendMode
    }

    override fun hashCode(): Int {
        return blendMode.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(blendMode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BlendModeAsset> = object : Parcelable.Creator<BlendModeAsset> {
            override fun createFromParcel(source: Parcel): BlendModeAsset {
                return BlendModeAsset(source)
            }

            override fun newArray(size: Int): Array<BlendModeAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
