/*
 * Holds the audio overlay settings as three BrivatixSettings.PropertyImpl delegates, each with
 * RevertStrategy.NONE and one name string. The delegates start at no selected asset, a zero start
 * offset and a zero level. Instances come either from the no-argument constructor or from a Parcel
 * through CREATOR, and both paths pass through the BrivatixSettings constructor.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.config6.AudioAsset
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

open class AudioOverlaySettings : BrivatixSettings {

    /**
     * The explicit AudioAsset? type argument is needed because a null default gives Kotlin nothing
     * to infer the type from; null means no overlay is selected.
     */
    val audioOverlay by BrivatixSettings.PropertyImpl<AudioAsset?>(
            null,
            AudioAsset::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * Start offset in nano seconds.
     */
    val startInNanoseconds by BrivatixSettings.PropertyImpl(
            0L,
            Long::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.START_TIME"),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * Audio level of the overlay.
     */
    val audioLevelValue by BrivatixSettings.PropertyImpl(
            0f,
            Float::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AudioOverlaySettings.AUDIO_LEVEL"),
            null,
            null,
            null,
            null,
            null
    )


    // region -------------------------------------------- Construct ------------------------------------------------------
    /**
     * Creates a new state.
     *
     * @param parcel The parcel object.
     */
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Creates a new state
     */
    constructor() : this(null)
    // endregion

    companion object {
        // @JvmField exposes CREATOR as a static Java field, which is where Android's Parcelable
        // mechanism looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(source: Parcel): AudioOverlaySettings {
                // Rebuilds the state by handing the source parcel to the BrivatixSettings
                // constructor.
                return AudioOverlaySettings(source)
            }

            override fun newArray(size: Int): Array<AudioOverlaySettings?> {
                // Returns an array of size slots, all null.
                return arrayOfNulls(size)
            }
        }
    }

}
