/*
 * Composes a colour option icon by drawing the background bitmap as it is, then tinting the fill
 * bitmap with the requested colour and stretching it over the background. The pair travels through
 * a parcel as its two image sources, background first.
 */
package ly.img.android.lannovo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * A background image with a fill image drawn over it in a chosen colour, as used for colour
 * option icons.
 */
class ColorBitmapPair(private val background: ImageSource, private val fill: ImageSource) : Parcelable {

    /**
     * Reads the two sources in the order writeToParcel writes them; a null entry throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(ImageSource::class.java.classLoader)!!,
        parcel.readParcelable(ImageSource::class.java.classLoader)!!
    )

    fun getColoredBitmap(color: Int): Bitmap {
        val backgroundBitmap = background.getBitmap()
        val fillBitmap = fill.getBitmap()
        // The result takes the background's size, else the fill's, else 1x1 when neither source
        // yields a bitmap.
        val width = backgroundBitmap?.width ?: fillBitmap?.width ?: 1
        val height = backgroundBitmap?.height ?: fillBitmap?.height ?: 1
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null)
        }
        if (fillBitmap != null) {
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            // SRC_IN keeps the fill's alpha and replaces its colour, so the fill's shape becomes a
            // solid shape of the given colour.
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(fillBitmap, null, Rect(0, 0, width, height), paint)
        }
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(background, flags)
        dest.writeParcelable(fill, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorBitmapPair> {
            override fun createFromParcel(parcel: Parcel) = ColorBitmapPair(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ColorBitmapPair>(size)
        }
    }
}
