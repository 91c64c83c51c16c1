package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * Stand-in for the live data sources of smart stickers (stickers that show the time, the date or
 * the weather, fed by location and weather services outside the app). The editor screen starts
 * them while it is in front and stops them when it pauses; the app ships no smart stickers, so
 * there is no source to start or stop.
 */
open class SmartStickerConfig : BrivatixSettings {

    /** Would start the live sources; there are none. */
    fun startProvider() {}

    /** Would stop the live sources; there are none. */
    fun stopProvider() {}

    override fun isPersistent(): Boolean = false

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SmartStickerConfig> {
            override fun createFromParcel(parcel: Parcel) = SmartStickerConfig(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SmartStickerConfig>(size)
        }
    }
}
