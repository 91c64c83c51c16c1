/*
 * Describes a sticker as a config item made of an ImageSource and an optional option mode, and
 * round-trips it through a Parcel. fromUri builds one from a Uri, fixes its EXIF rotation, gives
 * it a random id and reads its size once up front. equals and hashCode compare only the source and
 * the option mode, so two assets with different ids can be equal. The parcel holds the superclass
 * fields, then the source, then the mode's ordinal, or -1 when there is no mode.
 */
package ly.img.android.lannovo.backend.model.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

import app.config6.ConfigItem
import ly.img.android.lannovo.backend.decoder.ImageSource

open class ImageStickerAsset : ConfigItem {
    companion object {

        /**
         * fromUri reads this mutable default at call time, while both public constructors take the
         * mode explicitly.
         */
        @JvmField
        var defaultOptionMode = ImageStickerAsset.OPTION_MODE.NO_OPTIONS

        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerAsset> = object : Parcelable.Creator<ImageStickerAsset> {
            override fun createFromParcel(source: Parcel): ImageStickerAsset {
                return ImageStickerAsset(source)
            }

            override fun newArray(size: Int): Array<ImageStickerAsset?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromUri(uri: Uri): ImageStickerAsset {
            val sourceImage = ImageSource.create(uri)
            // auto-fix rotation here - make sure to only do that in from uri, but not from Resource Id.
            sourceImage.fixExifRotation()
            // The random UUID gives every asset built from a Uri a distinct id, even when the same
            // Uri is loaded twice.
            val suffix = "brivatix_upload_" + UUID.randomUUID().toString()
            val ret = ImageStickerAsset(suffix, sourceImage, defaultOptionMode)
            ret.prepare()
            return ret
        }
    }

    enum class OPTION_MODE {
        NO_OPTIONS, SOLID_STICKER, COLORIZED_STICKER, ADJUSTMENT_OPTIONS;

        companion object {
            /**
             * These are aliases for existing constants, not extra entries, so values() still has
             * four elements and parcelled ordinals stay within 0 to 3.
             */
            @JvmField
            var INK_STICKER = OPTION_MODE.COLORIZED_STICKER
            @JvmField
            var TINT_STICKER = OPTION_MODE.SOLID_STICKER
        }
    }

    private val source: ImageSource
    private val optionMode: OPTION_MODE?

    constructor(id: String?, stickerSource: ImageSource, optionMode: OPTION_MODE?)
            : super(id!!) {
        this.source = stickerSource
        this.optionMode = optionMode
    }

    constructor(id: String?, stickerResId: Int, optionMode: OPTION_MODE?)
            : super(id!!) {
        this.source = ImageSource.create(stickerResId)
        this.optionMode = optionMode
    }


    /**
     * The read order must match writeToParcel: superclass fields first, then the source, then the
     * mode index.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        this.source = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        val index = parcel.readInt()
        this.optionMode = if (index == -1) {
            null
        } else {
            // For example, index 2 becomes COLORIZED_STICKER. Reordering the enum would change
            // what an existing parcel decodes to.
            OPTION_MODE.values()[index]
        }
    }


    open fun getVariantCount() = source.getVariantCount()

    override val assetClass: Class<out ConfigItem>
        get() = ImageStickerAsset::class.java

    /** Reads the sticker size now, so that placing the sticker later needs no decoding. */
    fun prepare() {
        // The returned size is discarded; the call is made only so that the size is read now.
        source.getSize()
    }

    /** The id under which the asset config stores this sticker. */
    val identifier: String
        get() = baseId

    val imageSource: ImageSource
        get() = source

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means an ImageStickerAsset is never equal to an
        // ImageStickerAssetList, even with the same source.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ImageStickerAsset?
        return if (source != null)
            source == that!!.source && optionMode == that.optionMode
        else
            that!!.source == null && optionMode == that.optionMode
    }

    override fun hashCode(): Int {
        // A missing mode adds 0, so the hash comes from the source alone. This follows the same
        // fields as equals.
        return 31 * source.hashCode() + (if (optionMode != null) optionMode.hashCode() else 0)
    }

    fun getOptionMode(): OPTION_MODE? {
        return optionMode
    }

    fun getSource() = source

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(source, flags)
        // -1 stands for a missing option mode
        val index = optionMode?.ordinal ?: -1
        dest.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

}
