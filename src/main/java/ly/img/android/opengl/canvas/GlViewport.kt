package ly.img.android.opengl.canvas

import android.opengl.GLES20

/** The size of the surface that is drawn to, set on the GL thread when it changes. */
class GlViewport {

    var width = 1
        private set
    var height = 1
        private set

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    companion object {
        /** The screen surface of the editor. */
        @JvmField
        val DEFAULT = GlViewport()

        /** True while a frame buffer texture is the render target (its rows run bottom up). */
        @JvmStatic
        @Volatile
        var isFrameBufferBound = false
    }
}
