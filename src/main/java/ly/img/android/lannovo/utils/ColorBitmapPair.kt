package ly.img.android.lannovo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * A background image with a fill image drawn over it in a chosen colour, as used for colour
 * option previews.
 */
class ColorBitmapPair(private val background: ImageSource, private val fill: ImageSource) {

    fun getColoredBitmap(color: Int): Bitmap {
        val backgroundBitmap = background.getBitmap()
        val fillBitmap = fill.getBitmap()
        val width = backgroundBitmap?.width ?: fillBitmap?.width ?: 1
        val height = backgroundBitmap?.height ?: fillBitmap?.height ?: 1
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null)
        }
        if (fillBitmap != null) {
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(fillBitmap, null, android.graphics.Rect(0, 0, width, height), paint)
        }
        return result
    }
}
