package ly.img.android.lannovo.backend.operator.rox

import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.manager.stateHandlerResolve
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlTexture

/**
 * The last step of the preview: renders the part of the image that the stage shows, at the
 * resolution of the screen, and draws it on the screen where the stage's zoom and pan place it.
 */
class RoxScreenOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor = 1f

    private val showState by stateHandlerResolve<EditorShowState>()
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

        canvas.recycle()
        region.recycle()
        return texture
    }
}
