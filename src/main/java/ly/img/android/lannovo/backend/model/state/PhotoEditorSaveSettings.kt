/*
 * Adds two photo export values to SaveSettings: an ExifWriter that defaults to a
 * ThumbnailExifWriter, and a JPEG quality that defaults to 80. Both are read-only from outside and
 * use RevertStrategy.NONE, and CREATOR rebuilds instances from a Parcel.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import exif.ExifWriter
import exif.ThumbnailExifWriter
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

open class PhotoEditorSaveSettings : SaveSettings {
    /**
     * Typed as the ExifWriter base class, so any writer can be held; the default
     * ThumbnailExifWriter is built fresh for each settings instance.
     */
    val exifMode: ExifWriter by BrivatixSettings.PropertyImpl(
            ThumbnailExifWriter(),
            ExifWriter::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )

    val jpegQuality: Int by BrivatixSettings.PropertyImpl(
            80,
            Int::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
            null, null, null, null, null
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> = object : Parcelable.Creator<PhotoEditorSaveSettings> {
            override fun createFromParcel(source: Parcel): PhotoEditorSaveSettings = PhotoEditorSaveSettings(source)

            override fun newArray(size: Int): Array<PhotoEditorSaveSettings?> = arrayOfNulls(size)
        }
    }
}
