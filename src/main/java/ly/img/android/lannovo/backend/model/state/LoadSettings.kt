package ly.img.android.lannovo.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 *
 * ## LoadSettings
 *
 * Used in combination with [LoadState] to describe which [Uri] will be loaded.
 *
 * [LoadSettings] is not persistent.
 */
open class LoadSettings : BrivatixSettings {
    /**
     * The [Uri] of the media to load.
     */
    var source by BrivatixSettings.PropertyImpl<Uri?>(null, Uri::class.java, RevertStrategy.PRIMITIVE, false, arrayOf("LoadSettings.SOURCE"), null, null, null, null, null)

    /**
     * The parcel constructor lets CREATOR rebuild the settings, including the source Uri.
     */
    constructor() : super()
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Not persistent: the source is not kept with the saved editor state.
     */
    override fun isPersistent(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoadSettings> {
            override fun createFromParcel(parcel: Parcel) = LoadSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<LoadSettings>(size)
        }
    }
}
