/*
 * Renders the requested region of the rotated or mirrored image. It maps that region back through
 * the inverse image transformation, requests the source for the mapped region as a texture, then
 * draws it with the forward matrix into a framebuffer sized to the request's target. The
 * framebuffer, quad shape and program are setup-block properties reused across calls, and the
 * returned texture is that same framebuffer.
 */
package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.opengl.textures.GlTexture
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request

/**
 * It's the step (Operation) that apply the Transformation of the source image.
 *
 * @see RoxGlOperation
 */
class RoxTransformOperation : RoxGlOperation() {

    private val showStateLazy = lazy { stateHandler.getStateObservable(EditorShowState::class.java) }
    private val transformSettingsLazy = lazy { stateHandler.getStateObservable(TransformSettings::class.java) }

    val transformSettings: TransformSettings
        get() = transformSettingsLazy.value

    val showState: EditorShowState
        get() = showStateLazy.value


    private val frameBufferTexture by SetupBlock { GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) } }
    private val shape by SetupBlock { GlLayerRect() }
    private val program by SetupBlock { GlProgramTextureDraw() }

    override fun doOperation(requested: ReadOnlyRequest): GlTexture? {
        // Rotation and the mirror turn the image around its exact centre, so the part of the
        // source that a region of the turned image shows is the region mapped back.
        val matrix = transformSettings.obtainImageTransformation()
        val inverse = matrix.obtainInverted()
        val sourceRegion = MultiRect.obtain(requested.region as RectF)
        // For example, a 90-degree rotation turns a 200 by 100 requested region into a 100 by 200
        // source region.
        inverse.mapRect(sourceRegion)
        inverse.recycle()

        // The copy keeps the other request values but carries the mapped source region, and it is
        // recycled once the texture is fetched.
        val request = Request.obtainCopy(requested)
        request.setRegion(sourceRegion)
        val texture = requestSourceAsTexture(request)
        request.recycle()

        frameBufferTexture.setSize(requested.targetWidth, requested.targetHeight)
        try {
            frameBufferTexture.bind(true)
            // Maps the source region through the forward matrix onto the requested region, so the
            // quad lands turned in the output.
            shape.setGeometry(sourceRegion, matrix, requested.region)
            shape.program = program
            program.texture = texture
            shape.draw()
            shape.end()
        } finally {
            // Unbinding in finally keeps the framebuffer from staying bound if drawing throws.
            frameBufferTexture.unbind()
        }
        // Both pooled objects are still read by the drawing above, so they are recycled only
        // afterwards.
        sourceRegion.recycle()
        matrix.recycle()
        return frameBufferTexture
    }

    private val estimatedMemoryFactor = 1f
    override val estimatedMemoryConsumptionFactor
        get() = estimatedMemoryFactor
}
