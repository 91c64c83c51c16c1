package ly.img.android.lannovo.ui.layer

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.core.graphics.ColorUtils
import kotlin.math.abs
import kotlin.math.max
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.utils.TransformedVector

/**
 * Base of a UI element that is drawn onto a canvas. Subclasses draw their content in [onDraw].
 */
abstract class ThumbUIElement {

    protected val density = LANNOVO.getAppResource().displayMetrics.density
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * The paint color is read before anything can change it, so color always returns this first
     * value.
     */
    private val initialColor = paint.color
    private var colorFilterActive: Boolean = false
    private var targetColor: Int = 0
    private var visible: Boolean = true
    private val localCoords = floatArrayOf(0f, 0f)
    private val scaledLocalCoords = floatArrayOf(0f, 0f)
    private val screenCoords = floatArrayOf(0f, 0f)
    private val localMatrix = Transformation.permanent()
    private val screenMatrix = Transformation.permanent()
    private val positionMatrix = Transformation.permanent()
    private val inverseMatrix = Transformation.permanent()
    private val position = floatArrayOf(0f, 0f)
    /**
     * Starts out dirty so the first getScreenPosition call maps the position.
     */
    private var positionDirty = true
    private val screenPosition = floatArrayOf(0f, 0f)
    private var transformation: Transformation? = null
    private var transformationCopy: Transformation? = null

    /**
     * Whether the element is shown (and can be grabbed), see [setVisible]
     */
    val isVisible: Boolean get() = visible

    /**
     * What grabbing the element does (e.g. [app.ui.switchmap.LayerPicker.WIDTH_HANDLE]); null for a plain element
     */
    open val type: Any? get() = null

    /**
     * The total rotation of the element around position (x,y)
     */
    open var rotation = 0f
    /**
     * The X coord (in screen coords) of the UIElement
     */
    open val x: Float get() = getScreenPosition()[0]
    /**
     * The Y coord (in screen coords) of the UIElement
     */
    open val y: Float get() = getScreenPosition()[1]
    /**
     * Min radius (half-size) the element must have
     */
    private var minRadius = 0f
    /**
     * Min outline radius the element must have
     */
    private var minOutline = 0f
    /**
     * The base radius of the UIElement
     */
    var baseRadius = 0f
    private var baseScale = 0f
    private var scaleRadius = 0f
    /**
     * The radius of the UIElement after the transformation, at least [minRadius]
     */
    open val radius: Float
        get() = max(getLocalRadius().let { r -> transformation?.mapRadius(r) ?: r }, minRadius)
    /**
     * The outline radius of the UIElement after the transformation, at least [minOutline]
     */
    open val outlineRadius: Float
        get() = max(computeBaseRadius().let { r -> transformation?.mapRadius(r) ?: r }, minOutline)

    /**
     * The bounds of the UIElement, mapped by its position matrix.
     */
    open val bounds: MultiRect
        get() = MultiRect.obtain(0f, 0f, radius, outlineRadius).also {
            getPositionMatrix().mapRect(it)
        }

    val editorRect: TransformedVector
        get() = TransformedVector.obtain().apply {
            setTransformation(
                    getLocalMatrix(), 1.0, 1.0)
        }


    /**
     * Triggered when a property of this instance changed.
     * override this method to track property changes.
     */
    open fun onChanged() {}

    /**
     * Every property change marks the cached screen position as stale and then notifies onChanged.
     */
    private fun markDirty() {
        positionDirty = true
        onChanged()
    }

    /**
     * Set the UIElement min outline radius
     */
    fun setMinOutline(radius: Float) {
        this.minOutline = radius
    }

    /**
     * Set the UIElement min radius
     */
    fun setMinRadius(radius: Float) {
        this.minRadius = radius
    }

    /**
     * Set the position of the UIElement
     */
    open fun setPosition(x: Float, y: Float) {
        // Each coordinate marks the position dirty on its own, so onChanged runs twice for one
        // call.
        position[0] = x
        markDirty()
        position[1] = y
        markDirty()
    }

    /**
     * Shows or hides the UIElement
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Sets the radius that is compared with [baseRadius] for the outline
     */
    protected open fun setScaleRadius(scaleRadius: Float) {
        this.scaleRadius = scaleRadius
    }

    /**
     * Sets the local radius of the UIElement before the transformation
     */
    protected open fun setBaseScale(baseScale: Float) {
        this.baseScale = baseScale
    }

    /**
     * Set the transformation which will applied in computing [radius] and [bounds]
     */
    open fun setTransformation(transformation: Transformation?) {
        this.transformation = transformation
        // The previous copy is recycled before it is replaced, so only one copy is held at a time;
        // passing null just clears it.
        transformationCopy?.recycle()
        transformationCopy = transformation?.copy()
        markDirty()
    }

    /**
     * Set the X coord of the UIElement position
     */
    open fun setPositionX(value: Float) {
        position[0] = value
        markDirty()
    }

    /**
     * Set the Y coord of the UIElement position
     */
    open fun setPositionY(value: Float) {
        position[1] = value
        markDirty()
    }

    /**
     * Draws the content of the UIElement. ([canvas] is in local coordinates)
     */
    abstract fun onDraw(canvas: Canvas)

    /**
     * Draws the UIElement, inverting its colors when its color is close in luminance to the color set by [setColor].
     */
    fun draw(canvas: Canvas) {
        if (visible) {
            // save and restore keep the local matrix from affecting whatever is drawn on the
            // canvas afterwards.
            canvas.save()
            canvas.concat(getLocalMatrix())
            // The colors are inverted only after setColor was called, when color is not 0 and its
            // luminance is within 0.3 of the target. For example, white (1.0) on a light gray
            // target of 0.8 differs by 0.2 and is inverted.
            paint.colorFilter = if (colorFilterActive && color != 0 && abs(ColorUtils.calculateLuminance(color) - ColorUtils.calculateLuminance(targetColor)) < 0.3)
                // Otherwise the filter is cleared, so an inversion from an earlier draw does not
                // carry over.
                INVERT_FILTER else null
            onDraw(canvas)
            canvas.restore()
        }
    }

    protected open fun computeBaseRadius(): Float {
        // The outline radius is the larger of scaleRadius and baseRadius.
        return max(scaleRadius, baseRadius)
    }

    protected fun getInverseMatrix(): Transformation {
        getPositionMatrix().invert(inverseMatrix)
        return inverseMatrix
    }

    /**
     * Returns the local coords scaled by the local radius and the base radius.
     */
    protected fun getScaledLocalCoords(): FloatArray {
        return scaledLocalCoords.also {
            scaledLocalCoords[0] = getLocalLocalCoordsFactor()[0] * getLocalRadius()
            // X is scaled by the local radius but Y by the base radius, the same pairing that
            // getScreenCoords uses with radius and outlineRadius.
            scaledLocalCoords[1] = getLocalLocalCoordsFactor()[1] * computeBaseRadius()
        }
    }

    private fun getLocalLocalCoordsFactor(): FloatArray = getLocalCoords()

    /**
     * Returns the alignment coords of the UIElement relative to its position.
     */
    protected fun getLocalCoords(): FloatArray {
        return localCoords
    }

    /**
     * Returns the local radius in actual pixels
     */
    protected open fun getLocalRadius(): Float = max(baseScale, 0f)

    /**
     * Returns the position mapped by the transformation, recomputed only after a change.
     */
    protected open fun getScreenPosition(): FloatArray {
        return screenPosition.apply {
            // The transformation is applied only when something changed, so repeated reads of x
            // and y reuse the cached result.
            if (positionDirty) {
                positionDirty = false
                screenPosition[0] = position[0]
                screenPosition[1] = position[1]
                transformation?.mapPoints(screenPosition)
            }
        }
    }

    protected fun getPositionMatrix(): Transformation {
        return positionMatrix.apply {
            // The shared matrix is rebuilt on every call; a caller must not hold on to the
            // returned object across calls.
            reset()
            postTranslate(position[0] - getScaledLocalCoords()[0], position[1] - getScaledLocalCoords()[1])
            val r = rotation
            // The rotation pivots around the position itself, not the translated corner.
            postRotate(r, position[0], position[1])
        }
    }

    /**
     * Returns the local coords scaled by [radius] and [outlineRadius].
     */
    protected fun getScreenCoords(): FloatArray {
        return screenCoords.apply {
            screenCoords[0] = localCoords[0] * radius
            screenCoords[1] = localCoords[1] * outlineRadius

        }
    }

    /**
     * Returns the matrix which will be used to render the inner part of the UIElement
     *
     * @return the local matrix of the UIElement in render context
     */
    protected fun getLocalMatrix(): Transformation {
        return localMatrix.apply {
            reset()
            postTranslate(this@ThumbUIElement.x - getScreenCoords()[0], this@ThumbUIElement.y - getScreenCoords()[1])
            val angle = this@ThumbUIElement.rotation
            // Rotation is mapped through the transformation when there is one, so the angle
            // follows the canvas transform.
            postRotate(transformation?.mapRotation(angle) ?: angle, this@ThumbUIElement.x, this@ThumbUIElement.y)
        }
    }

    /**
     * Sets the color the UIElement is compared with to decide whether its colors are inverted.
     *
     * @param color the color to compare with
     */
    open fun setColor(color: Int) {
        colorFilterActive = true
        targetColor = color
    }

    /**
     * Returns the initial color of the paint.
     */
    protected open val color: Int get() = initialColor

    open fun disableColorFilter() {
        colorFilterActive = false
    }

    companion object {
        @JvmField
        protected val INVERT_FILTER = ColorMatrixColorFilter(ColorMatrix(
                floatArrayOf(-1f, 0f, 0f, 0f, 255f,
                        0f, -1f, 0f, 0f, 255f,
                        0f, 0f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f)))
    }
}
