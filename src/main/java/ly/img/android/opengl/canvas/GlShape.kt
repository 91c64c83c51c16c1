package ly.img.android.opengl.canvas

import android.graphics.RectF
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * A quad drawn as a triangle strip (top left, bottom left, top right, bottom right) that feeds a
 * program's a_position and a_texCoord attributes.
 */
open class GlShape @JvmOverloads constructor(
    positions: FloatArray = FULL_POSITIONS,
    textureCoordinates: FloatArray = UNIT_QUAD
) : GlRecycler() {

    private val positionBuffer = floatBuffer(8)
    private val texCoordBuffer = floatBuffer(8)

    var program: GlProgram? = null
        set(value) {
            field = value
            if (value != null) enable(value)
        }

    private var positionHandle = -1
    private var texCoordHandle = -1

    init {
        setPoints(positions, textureCoordinates)
    }

    /** Positions in GL coordinates (-1..1), texture coordinates in 0..1, four points each. */
    fun setPoints(positions: FloatArray, textureCoordinates: FloatArray) {
        setPositions(positions)
        setTextureCoordinates(textureCoordinates)
    }

    fun setPositions(positions: FloatArray) {
        positionBuffer.clear()
        positionBuffer.put(positions, 0, 8).position(0)
    }

    fun setTextureCoordinates(textureCoordinates: FloatArray) {
        texCoordBuffer.clear()
        texCoordBuffer.put(textureCoordinates, 0, 8).position(0)
    }

    /** Uses the program and points its attributes at this shape. */
    fun enable(program: GlProgram) {
        program.use()
        positionHandle = program.getAttribute("a_position")
        texCoordHandle = program.getAttribute("a_texCoord")
        if (positionHandle >= 0) {
            GLES20.glEnableVertexAttribArray(positionHandle)
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer)
        }
        if (texCoordHandle >= 0) {
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        }
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    fun disable() {
        if (positionHandle >= 0) GLES20.glDisableVertexAttribArray(positionHandle)
        if (texCoordHandle >= 0) GLES20.glDisableVertexAttribArray(texCoordHandle)
        positionHandle = -1
        texCoordHandle = -1
    }

    /** Ends a draw that was started by setting [program]. */
    fun end() = disable()

    companion object {
        @JvmField
        val FULL_POSITIONS = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)

        @JvmField
        val UNIT_QUAD = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)

        private fun floatBuffer(count: Int): FloatBuffer =
            ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

        /**
         * Turns points (x, y pairs) given in the pixels of [region] into GL coordinates. While a
         * frame buffer is bound its rows run bottom up, so the top of the region maps to -1 there.
         */
        @JvmStatic
        fun toGlPositions(points: FloatArray, region: RectF) {
            val flip = if (GlViewport.isFrameBufferBound) -1f else 1f
            for (i in 0 until points.size / 2) {
                val x = points[i * 2]
                val y = points[i * 2 + 1]
                points[i * 2] = (x - region.left) / region.width() * 2f - 1f
                points[i * 2 + 1] = flip * (1f - (y - region.top) / region.height() * 2f)
            }
        }

        /** Corner points of a rect in strip order. */
        @JvmStatic
        fun cornerPoints(rect: RectF, out: FloatArray = FloatArray(8)): FloatArray {
            out[0] = rect.left; out[1] = rect.top
            out[2] = rect.left; out[3] = rect.bottom
            out[4] = rect.right; out[5] = rect.top
            out[6] = rect.right; out[7] = rect.bottom
            return out
        }
    }
}
