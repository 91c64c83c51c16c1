package ly.img.android.opengl.canvas

import android.graphics.Matrix
import android.graphics.RectF

/**
 * A layer's content rect drawn into a render target that shows a region of the image: the rect is
 * given in image coordinates, optionally moved by a matrix (position, rotation, scale of the layer).
 */
class GlLayerRect : GlShape() {

    private val points = FloatArray(8)

    /**
     * Places the rect.
     * @param rect the content rect, in image coordinates before [transformation]
     * @param transformation the layer's placement, or null
     * @param region the part of the image the target shows
     */
    fun setGeometry(rect: RectF, transformation: Matrix?, region: RectF) {
        GlShape.cornerPoints(rect, points)
        transformation?.mapPoints(points)
        GlShape.toGlPositions(points, region)
        setPositions(points)
    }

    /**
     * Shows the whole texture, turned by [rotation] degrees (a multiple of 90) clockwise, as an
     * image stored in another orientation than it is shown.
     */
    fun setTextureRotation(rotation: Int) {
        val steps = (((rotation / 90) % 4) + 4) % 4
        // Texture corners in strip order (top left, bottom left, top right, bottom right) of the
        // shown image, for 0, 90, 180 and 270 degrees.
        setTextureCoordinates(
            when (steps) {
                1 -> floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
                2 -> floatArrayOf(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f)
                3 -> floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f)
                else -> GlShape.UNIT_QUAD
            }
        )
    }

    /**
     * Shows only the part [visible] of the texture that covers [rect] (e.g. where the rect is
     * clipped), both in image coordinates before [transformation].
     */
    fun setTextureGeometry(rect: RectF, visible: RectF) {
        val width = rect.width()
        val height = rect.height()
        val left = if (width == 0f) 0f else (visible.left - rect.left) / width
        val right = if (width == 0f) 1f else (visible.right - rect.left) / width
        val top = if (height == 0f) 0f else (visible.top - rect.top) / height
        val bottom = if (height == 0f) 1f else (visible.bottom - rect.top) / height
        setTextureCoordinates(floatArrayOf(left, top, left, bottom, right, top, right, bottom))
    }
}
