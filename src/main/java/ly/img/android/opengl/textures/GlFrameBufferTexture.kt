package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramTextureDraw

/**
 * A texture that is rendered into: between [bind] and [unbind] it is the render target, with a
 * viewport of its size. Rows are stored top row first, so it reads back like a bitmap.
 */
open class GlFrameBufferTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlTexture() {

    final override var width = Math.max(width, 1)
        private set
    final override var height = Math.max(height, 1)
        private set

    private var frameBufferHandle = 0
    private var allocatedWidth = 0
    private var allocatedHeight = 0

    private class Target(val frameBuffer: Int, val viewport: IntArray, val wasFrameBuffer: Boolean)

    private val previousTargets = ArrayDeque<Target>()

    fun setSize(width: Int, height: Int) {
        this.width = Math.max(width, 1)
        this.height = Math.max(height, 1)
    }

    /** Takes the size of the texture that is drawn into it. */
    fun setSize(texture: GlTexture) = setSize(texture.width, texture.height)

    private fun allocate() {
        val texture = obtainHandle()
        if (allocatedWidth != width || allocatedHeight != height) {
            GLES20.glBindTexture(textureType, texture)
            GLES20.glTexImage2D(textureType, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            allocatedWidth = width
            allocatedHeight = height
        }
        if (frameBufferHandle == 0) {
            val handles = IntArray(1)
            GLES20.glGenFramebuffers(1, handles, 0)
            frameBufferHandle = handles[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle)
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, texture, 0)
        }
    }

    /** Makes this texture the render target, cleared to [clearColor] if [clear] is set. */
    @JvmOverloads
    fun bind(clear: Boolean = false, clearColor: Int = Color.TRANSPARENT) {
        val previousFrameBuffer = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0)
        val viewport = IntArray(4)
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
        previousTargets.addLast(Target(previousFrameBuffer[0], viewport, GlViewport.isFrameBufferBound))

        allocate()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle)
        GLES20.glViewport(0, 0, width, height)
        GlViewport.isFrameBufferBound = true
        if (clear) {
            GLES20.glClearColor(Color.red(clearColor) / 255f, Color.green(clearColor) / 255f, Color.blue(clearColor) / 255f, Color.alpha(clearColor) / 255f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }
    }

    /** Gives the render target back to the one that was bound before [bind]. */
    fun unbind() {
        if (usesMipMaps) {
            GLES20.glBindTexture(textureType, textureHandle)
            GLES20.glGenerateMipmap(textureType)
        }
        val previous = previousTargets.removeLastOrNull()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous?.frameBuffer ?: 0)
        previous?.viewport?.let { GLES20.glViewport(it[0], it[1], it[2], it[3]) }
        GlViewport.isFrameBufferBound = previous?.wasFrameBuffer ?: false
    }

    /** Sets the minification filter (a mip map filter makes [unbind] build the mip maps); magnified linearly. */
    fun setupTextureFilter(minFilter: Int) = setParameters(minFilter, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)

    /** [bind] under the name the render operations use. */
    fun bindAsFrameBuffer(clear: Boolean, clearColor: Int) = bind(clear, clearColor)

    /** [unbind] under the name the render operations use. */
    fun unbindFrameBuffer() = unbind()

    /** Draws the texture over the whole of this one, which takes its size. */
    fun copyFrom(texture: GlTexture) {
        setSize(texture)
        bind(true)
        val program = copyProgram
        program.use()
        program.texture = texture
        program.draw()
        unbind()
    }

    /**
     * Draws the part [part] of a texture that covers width x height pixels over the whole of this
     * one, e.g. a square of a rendered image as its thumbnail.
     */
    fun drawPart(texture: GlTexture, part: RectF, width: Int, height: Int) {
        bind(true)
        val shape = partShape
        shape.setGeometry(RectF(0f, 0f, width.toFloat(), height.toFloat()), null, part)
        shape.program = copyProgram
        copyProgram.texture = texture
        shape.draw()
        shape.end()
        unbind()
    }

    /** The content as a bitmap (top row first). */
    fun readBitmap(): Bitmap {
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
        bind()
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        unbind()
        buffer.rewind()
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { copyPixelsFromBuffer(buffer) }
    }

    override fun onRebound() {
        super.onRebound()
        frameBufferHandle = 0
        allocatedWidth = 0
        allocatedHeight = 0
    }

    override fun onRelease() {
        if (frameBufferHandle != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferHandle), 0)
        }
        super.onRelease()
        frameBufferHandle = 0
        allocatedWidth = 0
        allocatedHeight = 0
    }

    companion object {
        private val copyProgram by lazy { GlProgramTextureDraw() }
        private val partShape by lazy { GlLayerRect() }
    }
}
