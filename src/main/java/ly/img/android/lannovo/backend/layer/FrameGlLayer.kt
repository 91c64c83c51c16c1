package ly.img.android.lannovo.backend.layer

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import app.render.FrameRenderer
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.state.FrameSettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramTextureDraw
import ly.img.android.opengl.textures.GlImageTexture
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The frame tool's layer: draws the frame chosen in [FrameSettings] over the crop, with the frame's
 * scale and opacity. A frame built of parts (FrameConfig.cropSettings) is drawn by [FrameRenderer],
 * a frame image (FrameConfig.frameSource) is stretched over the crop. The frame is drawn into a
 * texture of the crop's rendered size, drawn again when the frame or its scale changes
 * ([rebuildFrame]), when the opacity or the rendered size changes ([updateRenderState]).
 */
class FrameGlLayer(stateHandler: StateHandler, private val settings: FrameSettings) : RecyclingLayerBase(stateHandler) {

    private val transformSettings: TransformSettings = stateHandler.getStateModel(TransformSettings::class.java)

    private val frameTexture by LazyProperty { GlImageTexture() }
    private val shape by LazyProperty { GlLayerRect() }
    private val program by LazyProperty { GlProgramTextureDraw() }

    @Volatile
    private var needsRebuild = true
    private var builtOpacity = -1f
    private var builtWidth = 0
    private var builtHeight = 0

    override val isInteractive: Boolean
        get() = false

    override fun isSelectable(): Boolean = false

    override fun initGl(): Boolean {
        needsRebuild = true
        return true
    }

    /** The frame, its scale or the crop changed: the frame texture is drawn again. */
    fun rebuildFrame() {
        needsRebuild = true
        invalidate()
    }

    /** The opacity or the placement changed: the layer draws again. */
    fun updateRenderState() = invalidate()

    override fun onDraw(requested: ReadOnlyRequest) {
        val config = settings.getFrameConfig()
        if (config.hasNoSources) return
        val crop = transformSettings.getTransformedRect(requested.transformation)
        val scale = min(1f, MAX_SIZE / max(crop.width(), crop.height()))
        val width = max((crop.width() * scale).roundToInt(), 1)
        val height = max((crop.height() * scale).roundToInt(), 1)
        val opacity = settings.frameOpacity
        if (needsRebuild || opacity != builtOpacity || width != builtWidth || height != builtHeight) {
            needsRebuild = false
            builtOpacity = opacity
            builtWidth = width
            builtHeight = height
            frameTexture.setSize(width, height)
            frameTexture.lockCanvas()?.let { canvas ->
                val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { alpha = (opacity * 255).roundToInt() }
                val bounds = Rect(0, 0, width, height)
                val parts = config.cropSettings
                if (parts != null) {
                    FrameRenderer(parts).draw(canvas, bounds, RectF(bounds), settings.frameScale, paint)
                } else {
                    config.frameSource?.getBitmap(width, height, false)?.let { canvas.drawBitmap(it, null, bounds, paint) }
                }
                frameTexture.unlockCanvas()
            }
        }

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shape.setGeometry(crop, null, requested.region)
        shape.program = program
        program.texture = frameTexture
        shape.draw()
        shape.end()
        crop.recycle()
    }

    companion object {
        /** Longest side of the frame texture. */
        private const val MAX_SIZE = 2048f
    }
}
