package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.opengl.EGL14
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.Buffer

/**
 * A texture filled from a bitmap, from raw RGBA data, or by drawing on a canvas of its size
 * ([lockCanvas], [unlockCanvas]).
 */
open class GlImageTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlTexture() {

    override var width = width
        protected set
    override var height = height
        protected set

    private var canvasBitmap: Bitmap? = null

    /** A bitmap given off the GL thread, uploaded on the next bind. */
    @Volatile
    private var pendingBitmap: Bitmap? = null

    /** Content was uploaded into the current handle. */
    private var uploaded = false

    /** Whether there is content to draw: uploaded, or a bitmap that waits for the next bind. */
    fun isValid(): Boolean = uploaded && isHandleCreated() || pendingBitmap?.isRecycled == false

    /** Uploads the bitmap; the texture takes its size. Off the GL thread the upload waits for the next bind. */
    fun setBitmap(bitmap: Bitmap) {
        width = bitmap.width
        height = bitmap.height
        if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
            pendingBitmap = bitmap
            return
        }
        pendingBitmap = null
        GLES20.glBindTexture(textureType, obtainHandle())
        GLUtils.texImage2D(textureType, 0, bitmap, 0)
        if (usesMipMaps) GLES20.glGenerateMipmap(textureType)
        uploaded = true
    }

    /** Uploads width x height RGBA pixels. */
    fun setData(data: Buffer, width: Int, height: Int) {
        this.width = width
        this.height = height
        pendingBitmap = null
        GLES20.glBindTexture(textureType, obtainHandle())
        GLES20.glTexImage2D(textureType, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data)
        if (usesMipMaps) GLES20.glGenerateMipmap(textureType)
        uploaded = true
    }

    /** Size of the canvas that [lockCanvas] gives. */
    fun setSize(width: Int, height: Int) {
        this.width = Math.max(width, 1)
        this.height = Math.max(height, 1)
    }

    /** A cleared canvas of the texture's size; its drawing is uploaded by [unlockCanvas]. */
    fun lockCanvas(): Canvas? {
        var bitmap = canvasBitmap
        if (bitmap == null || bitmap.width != width || bitmap.height != height) {
            bitmap?.recycle()
            bitmap = try {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                null
            } ?: return null
            canvasBitmap = bitmap
        }
        return Canvas(bitmap).apply { drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) }
    }

    fun unlockCanvas() {
        canvasBitmap?.let { setBitmap(it) }
    }

    override fun bindTexture(uniformHandle: Int, slot: Int) {
        pendingBitmap?.let { if (!it.isRecycled) setBitmap(it) }
        super.bindTexture(uniformHandle, slot)
    }

    override fun onRebound() {
        super.onRebound()
        uploaded = false
    }

    override fun onRelease() {
        super.onRelease()
        uploaded = false
        canvasBitmap?.recycle()
        canvasBitmap = null
    }
}
