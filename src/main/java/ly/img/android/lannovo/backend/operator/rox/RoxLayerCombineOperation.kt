package ly.img.android.lannovo.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.layer.base.TextureLayerBase
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture

/**
 * Draws the editor's layers (brush painting, frame, overlay, in the order of [LayerListSettings])
 * over the image of the previous operation, for the preview and the export. The layers keep their
 * own GL objects and ask for a new frame when they change, so the result is not cached. A layer
 * that ran out of its time budget leaves the result incomplete, and the chain renders again.
 */
class RoxLayerCombineOperation : RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor: Float
        get() = 1f

    private val frameBufferTexture: GlFrameBufferTexture by SetupBlock {
        GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) }
    }

    private val layerListSettings: LayerListSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }

    init {
        canCache = false
    }

    override fun doOperation(requested: ReadOnlyRequest): GlTexture {
        val sourceTexture = sourceTextureAsRequested(requested)
        GLES20.glDisable(GLES20.GL_BLEND)
        frameBufferTexture.copyFrom(sourceTexture)
        val layers = layerListSettings.run {
            lockRead()
            try {
                ArrayList(getLayers())
            } finally {
                unlockRead()
            }
        }
        frameBufferTexture.bind(false)
        try {
            for (settings in layers) {
                if (settings.isUILayer) continue
                when (val layer = settings.getLayer()) {
                    is RecyclingLayerBase -> if (!layer.drawLayer(requested) && layer.isInitialized) flagAsIncomplete()
                    is TextureLayerBase -> if (layer.shouldDraw()) layer.renderLayer(requested, sourceTexture)
                }
            }
        } finally {
            frameBufferTexture.unbind()
            // The layers leave blending on; the operations after this one draw without it.
            GLES20.glDisable(GLES20.GL_BLEND)
        }
        return frameBufferTexture
    }
}
