package ly.img.android.opengl.canvas

import android.graphics.RectF

/** A rectangle placed in the pixels of the render target, showing the whole texture. */
open class GlRect : GlShape() {

    private val points = FloatArray(8)
    private val region = RectF()

    /** Places the rect in a target of width x height pixels. */
    fun setRect(rect: RectF, width: Int, height: Int) {
        region.set(0f, 0f, width.toFloat(), height.toFloat())
        setRect(rect, region)
    }

    /** Places the rect in a target that shows [region]. */
    fun setRect(rect: RectF, region: RectF) {
        GlShape.cornerPoints(rect, points)
        GlShape.toGlPositions(points, region)
        setPositions(points)
    }

    /** Covers the whole target. */
    fun setFull() {
        region.set(0f, 0f, 1f, 1f)
        setRect(region, region)
    }
}
