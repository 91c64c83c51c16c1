/*
 * Paints a fixed text label into a texture once, then on each draw places it as a rectangle at the
 * lower right of the transformed crop and blends it over the image; the layer takes no input and
 * has nothing to prepare in initGl.
 */
package ly.img.android.lannovo.backend.layer

import android.graphics.Color
import android.graphics.Paint
import android.opengl.GLES20
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlImageTexture

/**
 * The mark that an editor without a licence puts on every image: the product name, in the lower
 * right corner of the crop, a quarter of its width.
 */
class WatermarkGlLayer(stateHandler: StateHandler) : RecyclingLayerBase(stateHandler) {

    private val transformSettings: TransformSettings = stateHandler.getStateModel(TransformSettings::class.java)

    /**
     * Painted only on first use: white centred text at alpha 160 of 255 with a black shadow of
     * radius 4.
     */
    private val texture by LazyProperty {
        GlImageTexture(WIDTH, HEIGHT).apply {
            lockCanvas()?.let { canvas ->
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                    alpha = 160
                    textSize = HEIGHT * 0.7f
                    textAlign = Paint.Align.CENTER
                    setShadowLayer(4f, 0f, 0f, Color.BLACK)
                }
                // Text size is 0.7 x 128 = 89.6 px, centred at x = 256 with its baseline at y =
                // 96, which leaves 32 px below the baseline.
                canvas.drawText(TEXT, WIDTH / 2f, HEIGHT * 0.75f, paint)
                unlockCanvas()
            }
        }
    }
    private val shape by LazyProperty { GlLayerRect() }
    private val program by LazyProperty { GlProgramTextureDraw() }

    override val isInteractive: Boolean
        get() = false

    override fun isSelectable(): Boolean = false

    override fun initGl(): Boolean = true

    override fun onDraw(requested: ReadOnlyRequest) {
        val crop = transformSettings.getTransformedRect(requested.transformation)
        // Example: a crop 1000 wide gives a mark 250 x 62.5 with a margin of 25, so the rect runs
        // from right-275 to right-25 and from bottom-87.5 to bottom-25; the height keeps the
        // texture's 4:1 ratio.
        val width = crop.width() / 4f
        val height = width * HEIGHT / WIDTH
        val margin = width / 10f
        val rect = MultiRect.obtain(crop.right - margin - width, crop.bottom - margin - height, crop.right - margin, crop.bottom - margin)
        crop.recycle()

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shape.setGeometry(rect, null, requested.region)
        shape.program = program
        program.texture = texture
        shape.draw()
        shape.end()
        rect.recycle()
    }

    companion object {
        private const val TEXT = "LANNOVO"
        private const val WIDTH = 512
        private const val HEIGHT = 128
    }
}
