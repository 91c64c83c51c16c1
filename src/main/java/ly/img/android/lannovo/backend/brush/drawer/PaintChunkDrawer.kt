package ly.img.android.lannovo.backend.brush.drawer

import android.graphics.Color
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import ly.img.android.lannovo.backend.brush.models.PaintChunk
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.utils.ImageContext
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import shaders.BrushProgram
import shaders.ChunkProgram
import shaders.RadialBrushFaceProgram
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Draws a [PaintChunk], one brush stroke, into the bound frame buffer. The chunk's brush
 * ([PaintChunk.tolerance]) holds its size (tolerance, relative to the shorter image side), hardness
 * (offset), colour (iterations) and step (step, relative like the size). Along the stroke's points a
 * dab of the brush tip is set every step and drawn as a point sprite with [BrushProgram]; the tip
 * is a texture drawn once per hardness with [RadialBrushFaceProgram]. The stroke is drawn as
 * coverage (white); [getDrawProgram] gives the [ChunkProgram] that lays that coverage down in the
 * stroke's colour.
 */
class PaintChunkDrawer {

    private lateinit var brushProgram: BrushProgram
    private lateinit var chunkProgram: ChunkProgram
    private lateinit var faceProgram: RadialBrushFaceProgram
    private lateinit var faceTexture: GlFrameBufferTexture
    private var faceHardness = -1.0
    private var chunk: PaintChunk? = null
    private lateinit var context: ImageContext
    private val dabs = ByteBuffer.allocateDirect(BATCH_SIZE * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private val point = FloatArray(2)

    /** Makes the programs and the tip texture; called on the GL thread. */
    fun initialize() {
        brushProgram = BrushProgram()
        chunkProgram = ChunkProgram()
        faceProgram = RadialBrushFaceProgram()
        faceTexture = GlFrameBufferTexture(FACE_SIZE, FACE_SIZE).apply {
            setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
        }
        faceHardness = -1.0
    }

    /** The chunk to draw next, in a buffer of the given context; the tip is drawn again if the hardness changed. */
    fun setChunk(chunk: PaintChunk, context: ImageContext) {
        this.chunk = chunk
        this.context = context
        val hardness = chunk.tolerance.offset
        if (hardness != faceHardness) {
            faceHardness = hardness
            GLES20.glDisable(GLES20.GL_BLEND)
            faceTexture.bind(true)
            faceProgram.use()
            faceProgram.setColor(1f, 1f, 1f, 1f)
            faceProgram.setHardness(hardness.toFloat())
            faceProgram.draw()
            faceTexture.unbind()
        }
    }

    /**
     * Draws the stroke from [progress], the length along the stroke (in buffer pixels) up to which
     * it was drawn before, as far as its points go or the time budget lasts (one unit a dab; the
     * budget goes below 0 when it ran out). [transformation] maps relative points to GL positions.
     * Returns the length the next call goes on from.
     */
    fun drawChunk(transformation: Transformation, progress: Float, timeBudget: IntArray): Float {
        val chunk = chunk ?: return progress
        val points = chunk.points.toFloatArray()
        if (points.size < 2) return progress
        val step = max(context.toPixels(chunk.tolerance.step), 1f)
        var next = progress
        var length = 0f
        var count = 0

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        brushProgram.use()
        brushProgram.setBrushSize(max(context.toPixels(chunk.tolerance.tolerance), 1f))
        brushProgram.setStepAlpha(1f)
        brushProgram.bindImage(faceTexture)
        dabs.clear()

        var i = 0
        while (i < points.size / 2 && timeBudget[0] >= 0) {
            val x0 = points[max(i - 1, 0) * 2]
            val y0 = points[max(i - 1, 0) * 2 + 1]
            val x1 = points[i * 2]
            val y1 = points[i * 2 + 1]
            val dx = (x1 - x0) * context.width
            val dy = (y1 - y0) * context.height
            val segment = sqrt(dx * dx + dy * dy)
            // The dabs that fall on this segment (the first point is a segment of length 0).
            while (next <= length + segment && timeBudget[0] >= 0) {
                val t = if (segment > 0f) (next - length) / segment else 0f
                point[0] = x0 + (x1 - x0) * t
                point[1] = y0 + (y1 - y0) * t
                transformation.mapPoints(point)
                dabs.put(point)
                count++
                timeBudget[0]--
                next += step
                if (count == BATCH_SIZE) {
                    drawDabs(count)
                    count = 0
                }
            }
            length += segment
            i++
        }
        drawDabs(count)
        return next
    }

    private fun drawDabs(count: Int) {
        if (count > 0) {
            dabs.position(0)
            val handle = brushProgram.getAttribute("a_position")
            GLES20.glEnableVertexAttribArray(handle)
            GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, dabs)
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count)
            GLES20.glDisableVertexAttribArray(handle)
        }
        dabs.clear()
    }

    /** The program that draws a drawn chunk [texture] in the colour of the current chunk (premultiplied). */
    fun getDrawProgram(texture: GlTexture): GlProgram {
        val color = chunk?.tolerance?.iterations ?: Color.WHITE
        val alpha = Color.alpha(color) / 255f
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        chunkProgram.use()
        chunkProgram.setColor(Color.red(color) / 255f * alpha, Color.green(color) / 255f * alpha, Color.blue(color) / 255f * alpha, alpha)
        chunkProgram.bindImage(texture)
        return chunkProgram
    }

    companion object {
        /** Side of the brush tip texture. */
        private const val FACE_SIZE = 128
        /** Dabs drawn in one call. */
        private const val BATCH_SIZE = 512
    }
}
