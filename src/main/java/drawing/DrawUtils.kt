package drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode

/**
 * Draws the image into the frame. FIT fills the frame (the text designs size their frames to the
 * image); CENTER keeps the image's aspect, scaled to fit inside the frame and centred in it.
 * A source rect, when given, draws only that part of the image (in the image's pixels).
 * Nothing is drawn when the image cannot be loaded.
 */
fun drawImage(canvas: Canvas, image: ImageSource, frame: MultiRect, paint: Paint, mode: ImageDrawMode, source: Rect? = null) {
    val bitmap = image.getBitmap() ?: return
    val srcWidth = (source?.width() ?: bitmap.width).toFloat()
    val srcHeight = (source?.height() ?: bitmap.height).toFloat()
    val destination = when (mode) {
        ImageDrawMode.FIT -> RectF(frame)
        ImageDrawMode.CENTER -> {
            val scale = minOf(frame.width() / srcWidth, frame.height() / srcHeight)
            val width = srcWidth * scale
            val height = srcHeight * scale
            RectF(frame.centerX() - width / 2, frame.centerY() - height / 2, frame.centerX() + width / 2, frame.centerY() + height / 2)
        }
    }
    canvas.drawBitmap(bitmap, source, destination, paint)
}

@JvmName("drawImageOnCanvas")
fun Canvas.drawImage(image: ImageSource, frame: MultiRect, paint: Paint, mode: ImageDrawMode, source: Rect? = null) =
    drawImage(this, image, frame, paint, mode, source)

/** The paint's alpha, 0 (clear) to 255 (opaque). */
fun setPaintAlpha(paint: Paint, alpha: Int) {
    paint.alpha = alpha
}

/** Tints what the paint draws with the colour (multiplied, so white, -1, leaves it as it is). */
fun Paint.applyColor(color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
}
