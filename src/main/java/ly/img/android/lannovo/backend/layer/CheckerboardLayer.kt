/*
 * Draws a fixed 512x512 texture centered on the crop rectangle and clipped to it, as a
 * non-interactive GL layer. initGl builds the bitmap texture, the quad shape, the scissor and the
 * draw program once per GL setup, and the inherited drawLayer calls it before onDraw. Each onDraw
 * takes the crop rect under the request's transformation and works out the four corners of the
 * centered quad. It turns those corners into vertex and region-relative coordinates and draws them
 * as a four-vertex triangle strip inside a scissor pass.
 */
package ly.img.android.lannovo.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.LANNOVO
import ly.img.android.opengl.canvas.GlCanvas
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.LayerShape
import ly.img.android.opengl.textures.GlBitmapTexture
import ly.img.android.lannovo.backend.layer.base.RecyclingLayerBase
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.opengl.programs.GlProgramTextureDraw

/**
 * [Layer] that draws a generated 512x512 texture centered in the transformed crop rect,
 * clipped to that rect.
 */
@SuppressLint("ViewConstructor")
class CheckerboardLayer (stateHandler: StateHandler) : RecyclingLayerBase(stateHandler) {


    private lateinit var layerShape: LayerShape

    /**
     * Texture coordinates for the quad corners, given in the same order as the vertex points so
     * the four-vertex triangle strip covers the whole texture.
     */
    private val unitQuad = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)

    private val rect = Rect()
    private val rectF = RectF()

    /**
     * Read once in init, and the same state model instance supplies the crop rect on every draw.
     */
    private var transformSettings: TransformSettings
    private val transformedPoints = FloatArray(8)
    private lateinit var scissor: GlClearScissor

    private val mappedPoints = FloatArray(8)

    private lateinit var programLayerDraw: GlProgramTextureDraw
    private lateinit var texture: GlBitmapTexture

    override val isInteractive: Boolean
        get() = false


    init {
        transformSettings = stateHandler.getStateModel(TransformSettings::class.java)
        // The layer is not attached yet during construction, so the isPaused setter only stores
        // the flag and does not touch the overlay drawer list.
        isPaused = false

    }

    override fun invalidate() {
        super.invalidate()
    }

    override fun initGl(): Boolean {
        scissor = GlClearScissor()

        layerShape = LayerShape(GlCanvas.defaultShader, false)

        val textureFilter = GlBitmapTexture()
        // Linear filtering and edge clamping mean that scaling the pattern to the crop does not
        // pull in texels from the opposite edge.
        textureFilter.setParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
        texture = textureFilter


        val patternSize = 512
        val tempRect = MultiRect.obtain(0, 0, patternSize, patternSize)
        val bitmap = Bitmap.createBitmap(patternSize, patternSize, Bitmap.Config.ARGB_8888)
        // The empty bitmap is passed with a rect covering all 512x512 pixels before upload, and
        // tempRect is recycled right after because it is only needed for this call.
        LANNOVO.transformBitmap(bitmap, tempRect, 0f, 0f)
        tempRect.recycle()

        texture.loadBitmap(bitmap)


        programLayerDraw = GlProgramTextureDraw()
        return true
    }

    override fun setRect(rect: Rect) {
        this.rect.set(rect)
        this.rectF.set(rect)
    }

    override fun onEvent(event: TouchEvent) {}

    override fun consumeEvent(event: TouchEvent): Boolean {
        return false
    }


    override fun onDraw(requested: ReadOnlyRequest) {
        val crop = transformSettings.getTransformedRect(requested.transformation)
        // Clips drawing to the crop inside the requested region, and this begin is paired with
        // scissor.end at the close of onDraw.
        scissor.setup(crop, requested.region)
        scissor.begin()

        val transformedTextRect = MultiRect.generateCenter()
        MultiRect.setCenterSize(transformedTextRect, 512.0, 512.0, crop.width(), crop.height(), false)
        transformedTextRect.setCenter(crop.centerX(), crop.centerY())

        // The corner points are read out before both rects are recycled, because the rects must
        // not be used after recycle.
        transformedTextRect.getPoints(mappedPoints, false)

        transformedTextRect.recycle()
        crop.recycle()


        val transformation = Transformation.obtain()
        requested.transformation
        transformation.mapPoints(mappedPoints)
        transformation.recycle()

        // The same corner values are kept in two arrays. GlCanvas.mapPoints converts mappedPoints
        // and GlCanvas.transform converts transformedPoints, both against the requested region,
        // and setPoints receives both.
        System.arraycopy(mappedPoints, 0, transformedPoints, 0, transformedPoints.size)

        GlCanvas.mapPoints(mappedPoints, requested.region)
        GlCanvas.transform(transformedPoints, requested.region)

        layerShape.setPoints(transformedPoints, unitQuad, mappedPoints)

        layerShape.setProgram(programLayerDraw)

        programLayerDraw.texture = texture

        // Draws 4 vertices, one for each corner set on layerShape, so the program and texture must
        // be set first.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        layerShape.end()
        scissor.end()
    }
}
