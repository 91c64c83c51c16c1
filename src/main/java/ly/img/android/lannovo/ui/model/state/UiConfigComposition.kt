package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * Configuration of the video composition tool: whether the user may add more clips (the editor
 * screen then offers the tool instead of refusing a video that is too short).
 */
open class UiConfigComposition : BrivatixSettings {

    var allowAddVideoClips: Boolean by BrivatixSettings.PropertyImpl(
        true, Boolean::class.javaObjectType, RevertStrategy.NONE, false, arrayOf<String>(),
        null, null, null, null, null
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(parcel: Parcel) = UiConfigComposition(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigComposition>(size)
        }
    }
}
