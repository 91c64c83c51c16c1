package ly.img.android.lannovo.backend.filter

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * A filter given by a colour look-up table: an image of [horizontalTileCount] x
 * [verticalTileCount] tiles, each a slice of the colour cube of [textureSize] pixels a side.
 */
class LutFilterAsset : FilterAsset, FilterAsset.WithIntensity {

    val lutSource: ImageSource
    val horizontalTileCount: Int
    val verticalTileCount: Int
    val textureSize: Int

    constructor(id: String, lutSource: ImageSource, horizontalTileCount: Int, verticalTileCount: Int, textureSize: Int) : super(id) {
        this.lutSource = lutSource
        this.horizontalTileCount = horizontalTileCount
        this.verticalTileCount = verticalTileCount
        this.textureSize = textureSize
    }

    private constructor(parcel: Parcel) : super(parcel) {
        lutSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        horizontalTileCount = parcel.readInt()
        verticalTileCount = parcel.readInt()
        textureSize = parcel.readInt()
    }

    /** The look-up table image, at full size. */
    fun lutData(): Bitmap? = lutSource.getBitmap()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(lutSource, flags)
        dest.writeInt(horizontalTileCount)
        dest.writeInt(verticalTileCount)
        dest.writeInt(textureSize)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LutFilterAsset> {
            override fun createFromParcel(source: Parcel) = LutFilterAsset(source)
            override fun newArray(size: Int) = arrayOfNulls<LutFilterAsset>(size)
        }
    }
}
