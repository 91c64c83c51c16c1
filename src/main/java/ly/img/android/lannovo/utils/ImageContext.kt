package ly.img.android.lannovo.utils

import android.graphics.Rect
import kotlin.math.min

/**
 * The pixel rect a painting lies in (the image, or the buffer it is drawn into). Brush points are
 * kept relative to it (0..1 across its width and height) and brush sizes relative to its shorter
 * side, so a painting fits any resolution of the image.
 */
class ImageContext(rect: Rect) {

    val width = rect.width()
    val height = rect.height()
    private val left = rect.left
    private val top = rect.top

    /** Turns x, y pairs given in the rect's pixels into coordinates relative to the rect. */
    fun transform(points: FloatArray) {
        for (i in 0 until points.size / 2) {
            points[i * 2] = (points[i * 2] - left) / width
            points[i * 2 + 1] = (points[i * 2 + 1] - top) / height
        }
    }

    /** A size relative to the shorter side, in pixels. */
    fun toPixels(relativeSize: Double): Float = (relativeSize * min(width, height)).toFloat()
}
