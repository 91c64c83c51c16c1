/*
 * Describes an image's stored size (realWidth, realHeight) and its size as shown after rotation
 * (width, height), which swap sides on a quarter turn. Equality and hashing use only the shown
 * size and the bitmap config. So ImageSize(100, 200, 90) equals ImageSize(200, 100): both have
 * width 200 and height 100. Parceling writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package ly.img.android.lannovo.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ImageSize : Parcelable {

    @JvmField
    val realWidth: Int
    @JvmField
    var realHeight: Int

    @JvmField
    val width: Int
    @JvmField
    val height: Int

    private val rotation: Int

    @JvmField
    val config: Bitmap.Config

    @JvmOverloads
    constructor(realWidth: Int, realHeight: Int, rotation: Int = 0) : this(realWidth, realHeight, Bitmap.Config.ARGB_8888, rotation)

    constructor(realWidth: Int, realHeight: Int, config: Bitmap.Config, rotation: Int) {
        this.realWidth = realWidth
        this.realHeight = realHeight
        this.rotation = rotation
        // Rotations of 90 or 270 leave a remainder of 90 and swap the sides. Rotations of 0 or 180
        // leave 0 and keep the stored orientation.
        if (rotation % 180 == 90) {
            this.width = realHeight
            this.height = realWidth
        } else {
            this.width = realWidth
            this.height = realHeight
        }
        this.config = config
    }


    /**
     * Checks the shown sides, so a size with either side zero or negative counts as empty, as
     * EMPTY (0 x 0) does.
     */
    fun isEmpty() = width <= 0 || height <= 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ImageSize

        if (width != other.width) return false
        if (height != other.height) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, " +
                "rotation=$rotation, config=$config)"
    }

    /**
     * The write order here must match the read order in the Parcel constructor, or fields come
     * back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realWidth)
        dest.writeInt(realHeight)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        // Bitmap.Config is an enum, so it can travel as a Serializable.
        dest.writeSerializable(config)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val EMPTY = ImageSize(0, 0)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSize> = object : Parcelable.Creator<ImageSize> {
            override fun createFromParcel(source: Parcel): ImageSize {
                return ImageSize(source)
            }

            override fun newArray(size: Int): Array<ImageSize?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Takes width and height as written instead of working them out again from rotation, so the
     * restored object has the same fields as the one that was written.
     */
    protected constructor(parcel: Parcel) {
        realWidth = parcel.readInt()
        realHeight = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        rotation = parcel.readInt()
        config = parcel.readSerializable() as Bitmap.Config
    }
}
