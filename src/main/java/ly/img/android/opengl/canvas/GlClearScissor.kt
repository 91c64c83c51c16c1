package ly.img.android.opengl.canvas

import android.graphics.RectF
import android.opengl.GLES20

/** Limits drawing to a rect of the render target, given in the pixels of the region it shows. */
class GlClearScissor {

    private var x = 0
    private var y = 0
    private var width = 0
    private var height = 0
    private var isSet = false

    /**
     * @param clip the rect to draw in
     * @param region the part of the image the target shows
     */
    fun setup(clip: RectF, region: RectF) {
        val viewport = IntArray(4)
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
        val scaleX = viewport[2] / region.width()
        val scaleY = viewport[3] / region.height()
        val left = Math.round((clip.left - region.left) * scaleX)
        val right = Math.round((clip.right - region.left) * scaleX)
        val top = Math.round((clip.top - region.top) * scaleY)
        val bottom = Math.round((clip.bottom - region.top) * scaleY)
        x = viewport[0] + left
        width = Math.max(right - left, 0)
        height = Math.max(bottom - top, 0)
        isSet = true
        // Screen rows run bottom up, frame buffer rows (as drawn here) top down.
        y = if (GlViewport.isFrameBufferBound) viewport[1] + top else viewport[1] + viewport[3] - bottom
    }

    /** Clips to the rect of the last [setup]; a scissor that was never set up clips nothing. */
    fun begin() {
        if (!isSet) return end()
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
        GLES20.glScissor(x, y, width, height)
    }

    fun end() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
    }
}
