package ly.img.android.lannovo.backend.operator.rox

import android.graphics.Color
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.ColorPipetteState
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.manager.stateHandlerResolve
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlTexture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt

/**
 * The last step of the preview: renders the part of the image that the stage shows, at the
 * resolution of the screen, and draws it on the screen where the stage's zoom and pan place it.
 */
class RoxScreenOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor = 1f

    private val showState by stateHandlerResolve<EditorShowState>()
    private val pipetteState by stateHandlerResolve<ColorPipetteState>()
    private val shape by SetupBlock { GlLayerRect() }
    private val program by SetupBlock { GlProgramTextureDraw() }

    override fun doOperation(requested: ReadOnlyRequest): GlTexture? {
        val stage = RectF(0f, 0f, GlViewport.DEFAULT.width.toFloat(), GlViewport.DEFAULT.height.toFloat())
        val canvas = showState.obtainCanvasTransformation()
        val inverse = canvas.obtainInverted()
        val region = MultiRect.obtain(stage)
        inverse.mapRect(region)
        inverse.recycle()

        val request = Request.obtainCopy(requested)
        request.setRegion(region)
        request.setPreviewMode(true)
        // One pixel of the result is one pixel of the screen.
        request.setScale(region.width() / Math.max(stage.width(), 1f))
        val texture = requestSourceAsTexture(request)
        request.recycle()

        GLES20.glDisable(GLES20.GL_BLEND)
        shape.setGeometry(region, canvas, stage)
        shape.program = program
        program.texture = texture
        shape.draw()
        shape.end()
        samplePipette(stage)

        canvas.recycle()
        region.recycle()
        return texture
    }

    /**
     * While the colour pipette is on the image and asks for a sample, it gets the 3x3 pixels of the
     * screen around its position (top row first), and its colour follows the middle one.
     */
    private fun samplePipette(stage: RectF) {
        val pipette = pipetteState
        if (!pipette.isSelected || !pipette.consumeSampleRequest() || stage.width() < 3 || stage.height() < 3) return
        val x = pipette.posX.roundToInt().coerceIn(1, stage.width().toInt() - 2) - 1
        // Screen rows run bottom up.
        val y = (stage.height() - pipette.posY).roundToInt().coerceIn(1, stage.height().toInt() - 2) - 1
        val buffer = ByteBuffer.allocateDirect(9 * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(x, y, 3, 3, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        val pixels = IntArray(9) { i ->
            val offset = ((2 - i / 3) * 3 + i % 3) * 4
            Color.argb(buffer.get(offset + 3).toInt() and 0xff, buffer.get(offset).toInt() and 0xff,
                buffer.get(offset + 1).toInt() and 0xff, buffer.get(offset + 2).toInt() and 0xff)
        }
        pipette.updatePixels(pixels, 3, 3)
        pipette.animateColor()
    }
}
