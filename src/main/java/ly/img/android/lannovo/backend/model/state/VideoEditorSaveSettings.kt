/*
 * Holds video export options as delegated properties on top of SaveSettings, with a creator that
 * rebuilds instances from a Parcel.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.ImageSize

/**
 * Use this to override the default export options from LANNOVO.
 */
open class VideoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {

    var bitRate: Int by PropertyImpl(-1)

    /**
     * No default is passed to PropertyImpl, so this starts without a value.
     */
    var bitsPerPixel: Float? by PropertyImpl()

    var exportSize by PropertyImpl(DEFAULT_EXPORT_SIZE)

    /**
     * Starts at 2 seconds between I-frames.
     */
    var iFrameIntervalInSeconds: Int by PropertyImpl(2)

    var allowFastTrim: Boolean by PropertyImpl(false)

    var allowOrientationMatrixMetadata: Boolean by PropertyImpl(false)

    /**
     * Sets a specific framerate.
     */
    var exportFrameRate: Int by PropertyImpl(-1)

    companion object {
        @JvmField
        val DEFAULT_EXPORT_SIZE = ImageSize.EMPTY

        /**
         * @suppress
         * @internal
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoEditorSaveSettings> {
            // The Parcel goes to the constructor, which passes it on to SaveSettings.
            override fun createFromParcel(source: Parcel) = VideoEditorSaveSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoEditorSaveSettings?>(size)
        }
    }
}
