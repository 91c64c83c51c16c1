/*
 * Abstract Parcelable base for config assets that holds a base id, an optional reference id and a
 * sealed flag. A subclass writes these first by calling super.writeToParcel, and its Parcel
 * constructor reads them back in the same order.
 */
package app.config6

import android.os.Parcel
import android.os.Parcelable

abstract class ConfigItem : Parcelable {

    abstract val assetClass: Class<out ConfigItem>
    private var isSealed: Boolean = false
    val baseId: String

    var referenceId: String? = null

    /**
     * Appends the version when present; for example, baseId "frame" with version 1.2.3 gives
     * "frame-v1_2_3".
     */
    val qualifiedId: String
        get() {
            val v = version
            return if (v != null) {
                "$baseId-v${v.major}_${v.minor}_${v.patch}"
            } else {
                baseId
            }
        }

    constructor(id: String) {
        baseId = id
    }

    open val version: LayoutSettings? = null

    protected fun seal() {
        isSealed = true
    }

    protected constructor(parcel: Parcel) {
        referenceId = parcel.readString()
        baseId = parcel.readString()!!
        isSealed = parcel.readByte() == 1.toByte()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, then compares only baseId; referenceId and the sealed
        // flag play no part.
        if (other == null || javaClass != other.javaClass) return false
        return baseId == (other as ConfigItem).baseId
    }

    override fun hashCode() = baseId.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(referenceId)
        dest.writeString(baseId)
        dest.writeByte((if (isSealed) 1 else 0).toByte())
    }

    interface AssetList {
        val size: Int
        operator fun get(index: Int): ConfigItem
    }
}
