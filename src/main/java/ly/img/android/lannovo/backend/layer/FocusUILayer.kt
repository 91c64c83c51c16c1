package ly.img.android.lannovo.backend.layer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.minonia.syncdrive.btcloud.R
import ly.img.android.SdkContext
import ly.img.android.lannovo.backend.layer.base.Layer2
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.FocusSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.MathUtils
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.TransformedVector
import ly.img.android.lannovo.utils.VectorUtils
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * This is the Focus UI to display the focus edges in the Focus screen.<br></br>
 *
 *
 * This is a Transform able Layer, see [Layer2] for more information<br></br>
 */
open class FocusUILayer
/**
 * Create a new FocusUILayer
 *
 * @param stateHandler The state handler which should used by this class
 * @see Layer2.Layer2
 * *
 * @see StateHandler
 */
(stateHandler: StateHandler) : Layer2(stateHandler) {
    // Zero until the first fade hold, so nothing is drawn before the first refresh or touch.
    private var fadeAlpha: Float = 0.toFloat()

    private val fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 500
        startDelay = 2000
        addUpdateListener { animation ->
            fadeAlpha = animation.animatedValue as? Float ?: 0f
            invalidateUi()
        }
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        // Partially transparent white; the actual alpha is reset on every draw.
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val ovalRect = RectF()

    private var touchedThumb = FOCUS_THUMB_TYPE.NONE

    // Every instance hashes the same, matching equals, which treats all FocusUILayer instances of
    // this exact class as equal.
    override fun hashCode(): Int {
        return FocusUILayer::class.java.hashCode()
    }

    override fun onStateAttached(stateModel: EditorShowState) {
        super.onStateAttached(stateModel)
    }

    override fun onAttached() {
        super.onAttached()
        invalidateUi()
    }

    override fun onDetached() {
        super.onDetached()
        invalidateUi()
    }

    fun refreshFocus() {
        // With NO_FOCUS nothing is drawn, so the fade is not restarted.
        if (focusSettings.getFocusMode() !== FocusSettings.MODE.NO_FOCUS) {
            setFadeHold(false)
        }
        invalidateUi()
    }

    /**
     * {@inheritDoc}
     */
    override fun draw(canvas: Canvas) {
        // Bounds are refreshed before every draw because the image rect can change between frames.
        if (isEnabled && SUPPORTED_MODES.contains(focusSettings.getFocusMode())) {
            // Update transform rect
            updateTransformBounds()

            // Update focus rect
            editRect.setRelativeSourceRect(focusSettings.getFocusX(), focusSettings.getFocusY(),
                    focusSettings.getClampedInnerRadius(),
                    focusSettings.getClampedOuterRadius(),
                    focusSettings.getFocusAngle())

            val x = editRect.getDestinationX()
            val y = editRect.getDestinationY()
            val rotation = editRect.getDestinationRotation()
            val radius1 = editRect.getDestinationWidth()
            val radius2 = editRect.getDestinationHeight()

            // The center thumb is capped at the inner radius so it never draws past the inner
            // edge.
            val handleOffset = radius1

            if (fadeAlpha > 0) {
                // The stroke width is multiplied by scale so lines keep the same visible thickness
                // at any zoom.
                strokePaint.strokeWidth = 2 * scale
                // Alpha peaks at 128 of 255 and scales down with the fade, e.g. fadeAlpha 0.5
                // gives 64.
                strokePaint.alpha = (128 * fadeAlpha).roundToInt()

                when (focusSettings.getFocusMode()) {
                    FocusSettings.MODE.RADIAL -> {
                        ovalRect.set(
                                x - radius1, y - radius1,
                                x + radius1, y + radius1
                        )
                        canvas.drawOval(ovalRect, strokePaint)

                        drawCenterThumb(canvas, x, y, rotation, handleOffset)
                        drawGradientThumb(canvas, x, y, rotation, radius2, THUMB_ALIGNMENT.BOTTOM)
                        // The second handle is rotated by 180 degrees so it sits on the opposite
                        // side, at the same distance.
                        drawGradientThumb(canvas, x, y, rotation + 180, radius2, THUMB_ALIGNMENT.BOTTOM)
                    }
                    FocusSettings.MODE.MIRRORED -> {
                        // The lines reach five times the larger bound dimension, so after any
                        // rotation they run past the visible area and look infinite.
                        val radius = bounds.width().coerceAtLeast(bounds.height()) * 5f
                        val points = floatArrayOf(
                            x - radius, y - radius1,
                            x + radius, y - radius1,
                            x - radius, y + radius1,
                            x + radius, y + radius1
                        )

                        mapRotatedPoints(x, y, rotation, points)

                        canvas.drawLine(points[0], points[1], points[2], points[3], strokePaint)
                        canvas.drawLine(points[4], points[5], points[6], points[7], strokePaint)

                        drawCenterThumb(canvas, x, y, rotation, handleOffset)
                        drawGradientThumb(canvas, x, y, rotation, radius2, THUMB_ALIGNMENT.BOTTOM)
                        drawGradientThumb(canvas, x, y, rotation + 180, radius2, THUMB_ALIGNMENT.BOTTOM)
                    }
                    FocusSettings.MODE.LINEAR -> {
                        val radius = bounds.width().coerceAtLeast(bounds.height()) * 5f
                        val points = floatArrayOf(
                            x - radius, y,
                            x + radius, y
                        )

                        mapRotatedPoints(x, y, rotation, points)

                        drawCenterThumb(canvas, x, y, rotation, handleOffset)
                        canvas.drawLine(points[0], points[1], points[2], points[3], strokePaint)
                        drawGradientThumb(canvas, x, y, rotation, radius2, THUMB_ALIGNMENT.CENTER)
                    }
                    else -> {}
                }
            }
        }
    }

    private val centerThumbBitmap: Bitmap = ResourceUtils.getBitmap(SdkContext.getResources(), R.drawable.brivatix_icon_focus_center_thumb)
    private val gradientThumbBitmap: Bitmap = ResourceUtils.getBitmap(SdkContext.getResources(), R.drawable.brivatix_icon_focus_gradient_thumb)
    private val transformation = Transformation.permanent()
    private val thumbRect = RectF()

    private fun drawCenterThumb(canvas: Canvas, x: Float, y: Float, rotation: Float, radius: Float) {
        canvas.save()

        transformation.reset()
        transformation.setRotate(rotation, x, y)
        canvas.concat(transformation)

        // The thumb is shrunk to fit when the radius is smaller than half the bitmap size.
        val offsetX = min(centerThumbBitmap.width / 2f, radius)
        val offsetY = min(centerThumbBitmap.height / 2f, radius)

        thumbRect.set(
            x - offsetX, y - offsetY,
            x + offsetX, y + offsetY
        )

        canvas.drawBitmap(centerThumbBitmap, null, thumbRect, strokePaint)

        canvas.restore()
    }

    private fun drawGradientThumb(canvas: Canvas, x: Float, y: Float, rotation: Float, radius: Float,
                                  alignment: THUMB_ALIGNMENT) {
        canvas.save()

        transformation.reset()
        transformation.setRotate(rotation, x, y)
        canvas.concat(transformation)

        when (alignment) {
            // BOTTOM places the bitmap's bottom edge on the radius line; CENTER centers the bitmap
            // on it.
            THUMB_ALIGNMENT.BOTTOM -> thumbRect.set(
                    x - gradientThumbBitmap.width / 2f, y - gradientThumbBitmap.height - radius,
                    x + gradientThumbBitmap.width / 2f, y - radius
            )
            THUMB_ALIGNMENT.CENTER -> thumbRect.set(
                    x - gradientThumbBitmap.width / 2f, y - gradientThumbBitmap.height / 2f - radius,
                    x + gradientThumbBitmap.width / 2f, y + gradientThumbBitmap.height / 2f - radius
            )
        }

        canvas.drawBitmap(gradientThumbBitmap, null, thumbRect, strokePaint)

        canvas.restore()
    }

    override fun onRectChanged(rect: Rect) {
        invalidateUi()
    }

    override fun isSelectable(): Boolean {
        return false
    }

    override fun onTouchIntercept(event: TouchEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: TouchEvent) {
        if (!isEnabled || !SUPPORTED_MODES.contains(focusSettings.getFocusMode())) {
            return
        }

        val action = event.action

        // Touching holds the handles fully visible; lifting restarts the delayed fade-out.
        if(action == MotionEvent.ACTION_DOWN) {
            setFadeHold(true)
        } else if(action == MotionEvent.ACTION_UP) {
            setFadeHold(false)
        }

        updateTransformBounds()

        val screenEvent = event.screenEvent

        if (event.hasScreenEvent()) {
            focusRect.setRelativeSourceRect(focusSettings.getFocusX(), focusSettings.getFocusY(),
                    focusSettings.getClampedInnerRadius(),
                    focusSettings.getClampedOuterRadius(),
                    focusSettings.getFocusAngle())

            if (event.getPointerCount() == 1) {
                val point = screenEvent.getPosition(0)

                val x = focusRect.getDestinationX()
                val y = focusRect.getDestinationY()
                val rotation = focusRect.getDestinationRotation()
                val points = floatArrayOf(
                        focusRect.getDestinationX(), focusRect.getDestinationY() - focusRect.getDestinationHeight(),
                        focusRect.getDestinationX(), focusRect.getDestinationY() + focusRect.getDestinationHeight()
                )

                mapRotatedPoints(x, y, rotation, points)

                val gradientDistance = VectorUtils.distance(point[0], point[1], points[0], points[1])

                val linearDistance = gradientDistance.coerceAtMost(VectorUtils.distance(point[0], point[1], points[2], points[3]))

                // The first matching branch wins, so the outer thumb is tested before the inner
                // edge; LINEAR only checks the first handle point, other modes take the nearer of
                // the two opposite handles.
                touchedThumb = when {
                    when (focusSettings.getFocusMode()) {
                        FocusSettings.MODE.LINEAR -> gradientDistance
                        else -> linearDistance
                    } <= TOUCH_RADIUS * scale -> FOCUS_THUMB_TYPE.OUTER_RADIUS
                    when (focusSettings.getFocusMode()) {
                        FocusSettings.MODE.RADIAL -> Math.abs(focusRect.getDestinationWidth() - VectorUtils.distance(point[0], point[1],
                                focusRect.getDestinationX(), focusRect.getDestinationY()))
                        FocusSettings.MODE.MIRRORED -> {
                            val pos = floatArrayOf(point[0], point[1])
                            mapRotatedPoints(focusRect.getDestinationX(), focusRect.getDestinationY(), -focusRect.getDestinationRotation(), pos)

                            val dist1 = Math.abs(pos[1] - focusRect.getDestinationY() + focusRect.getDestinationWidth())
                            val dist2 = Math.abs(pos[1] - focusRect.getDestinationY() - focusRect.getDestinationWidth())

                            dist1.coerceAtMost(dist2)
                        }
                        else -> null
                    }?.compareTo(TOUCH_RADIUS * scale)?.let {
                        it <= 0
                    } ?: false
                    -> FOCUS_THUMB_TYPE.INNER_RADIUS
                    else -> FOCUS_THUMB_TYPE.NONE
                }

                // Pinning the gesture center to the focus center makes rotation and size deltas
                // measure around the focus point rather than between fingers.
                if (touchedThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.getFocusMode() == FocusSettings.MODE.RADIAL
                        || touchedThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                    screenEvent.setCenter(focusRect.getDestinationX(), focusRect.getDestinationY())
                }
            }
        } else {
            // editRect restarts from focusRect on every move event, so each transform difference
            // applies to the state captured when the gesture started, not cumulatively to the
            // previous move.
            editRect.setSourceRect(focusRect.getSourceX(), focusRect.getSourceY(),
                    focusRect.getSourceWidth(), focusRect.getSourceHeight(),
                    focusRect.getSourceRotation())

            if (touchedThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.getFocusMode() == FocusSettings.MODE.RADIAL
                    || touchedThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                screenEvent.setCenter(focusRect.getDestinationX(), focusRect.getDestinationY())
            }


            val transformInfo = screenEvent.obtainTransformDifference()

            when (touchedThumb) {
                FOCUS_THUMB_TYPE.NONE -> {
                    editRect.translateDestinationPosition(transformInfo.translateX, transformInfo.translateY)
                    editRect.setDestinationRotation(editRect.getDestinationRotation() + transformInfo.rotationDelta)
                    editRect.setDestinationWidth(editRect.getDestinationWidth() * transformInfo.scale)
                    editRect.setDestinationHeight(editRect.getDestinationHeight() * transformInfo.scale)

                    // The pooled rect is returned with recycle once the clamp values are read.
                    val cropRect = MultiRect.obtain()
                    getEditorShowState().transformCropRect(layerTransformation, cropRect)

                    // The focus center is kept inside the transformed crop rect; any clamp
                    // correction is also applied to focusRect so the next move event starts from
                    // the clamped position.
                    val newPosX = MathUtils.clamp(editRect.getDestinationX(), cropRect.left, cropRect.right)
                    val newPosY = MathUtils.clamp(editRect.getDestinationY(), cropRect.top, cropRect.bottom)

                    val diffX = newPosX - editRect.getDestinationX()
                    val diffY = newPosY - editRect.getDestinationY()

                    if (diffX != 0f || diffY != 0f) {
                        focusRect.setDestinationPosition(focusRect.getDestinationX() + diffX, focusRect.getDestinationY() + diffY)
                    }
                    editRect.moveDestinationTo(newPosX, newPosY)

                    cropRect.recycle()
                }
                FOCUS_THUMB_TYPE.INNER_RADIUS -> {
                    if (focusSettings.getFocusMode() == FocusSettings.MODE.RADIAL) {
                        editRect.setDestinationWidth(editRect.getDestinationWidth() + transformInfo.sizeDelta)
                    } else if (focusSettings.getFocusMode() == FocusSettings.MODE.MIRRORED) {
                        val x = focusRect.getDestinationX()
                        val y = focusRect.getDestinationY()
                        // The point is rotated back by the focus angle so the two finger positions
                        // can be compared along the axis perpendicular to the mirrored lines.
                        val rotation = layerTransformation.toRelativeAngle(-focusRect.getDestinationRotation())
                        val points = floatArrayOf(transformInfo.x1, transformInfo.y1, transformInfo.x2, transformInfo.y2)

                        mapRotatedPoints(x, y, rotation, points)

                        // On a flipped layer the rotated y axis is inverted, so the comparison
                        // result is negated to pick the same physical finger as the lower one.
                        val lowerPoint = if ((points[3] < focusRect.getDestinationY()) != layerTransformation.isFlipped()) {
                            points[3]
                        } else {
                            points[1]
                        }

                        val upperPoint = if (lowerPoint == points[3]) points[1] else points[3]

                        // The width grows by the vertical spread of the two fingers after
                        // rotation, e.g. fingers at y 40 and y 10 add 30.
                        editRect.setDestinationWidth(editRect.getDestinationWidth() + (lowerPoint - upperPoint))
                    }
                }
                FOCUS_THUMB_TYPE.OUTER_RADIUS -> {
                    editRect.setDestinationRotation(editRect.getDestinationRotation() + transformInfo.rotationDelta)
                    editRect.setDestinationHeight(editRect.getDestinationHeight() + transformInfo.sizeDelta)

                    if (focusSettings.getFocusMode() == FocusSettings.MODE.LINEAR) {
                        // LINEAR keeps the inner radius at half the outer radius, e.g. an outer
                        // height of 200 gives an inner width of 100.
                        editRect.setDestinationWidth(editRect.getDestinationHeight() / 2)
                    }
                }
            }

            // Destination edits are converted back to normalized source values so FocusSettings
            // stays independent of screen size and zoom.
            focusSettings.setFocus(editRect.getNormalizedSourceX(),
                    editRect.getNormalizedSourceY(),
                    editRect.getSourceRotation(),
                    editRect.getRelativeSourceWidth(),
                    editRect.getRelativeSourceHeight())

            // Both pooled objects are recycled once they are no longer read; screenEvent is
            // recycled on every path below.
            transformInfo.recycle()
        }

        screenEvent.recycle()

        invalidateUi()
    }

    private val focusRect = TransformedVector.obtain()
    private val editRect = TransformedVector.obtain()
    private val focusSettings: FocusSettings = stateHandler.getStateModel(FocusSettings::class.java)

    private fun updateTransformBounds() {
        val rect = getEditorShowState().getImageRect()
        focusRect.setTransformationInt(layerTransformation, rect.width(), rect.height())
        editRect.setTransformationInt(layerTransformation, rect.width(), rect.height())
    }

    override fun equals(obj: Any?): Boolean {
        return obj != null && FocusUILayer::class.java == obj.javaClass
    }

    // The shared transformation is reset first, so earlier rotations never leak into the mapped
    // points; points is changed in place and returned.
    @Synchronized protected fun mapRotatedPoints(x: Float, y: Float, rotation: Float, points: FloatArray): FloatArray {
        transformation.reset()
        transformation.setRotate(rotation, x, y)
        transformation.mapPoints(points)

        return points
    }

    // Releasing resets alpha to 1 and restarts the animator, which waits 2000 ms and then fades to
    // 0 over 500 ms.
    protected fun setFadeHold(hold: Boolean) {
        if (hold) {
            fadeAnimator.cancel()
            fadeAlpha = 1f
        } else {
            fadeAlpha = 1f
            fadeAnimator.cancel()
            fadeAnimator.start()
        }
        invalidateUi()
    }

    protected enum class FOCUS_THUMB_TYPE {
        NONE, INNER_RADIUS, OUTER_RADIUS
    }

    protected enum class THUMB_ALIGNMENT {
        CENTER, BOTTOM
    }

    companion object {

        private val SUPPORTED_MODES = arrayListOf(FocusSettings.MODE.LINEAR, FocusSettings.MODE.MIRRORED, FocusSettings.MODE.RADIAL)

        /**
         * Handle hit radius in unscaled units; multiplied by scale when tested.
         */
        @JvmField
        var TOUCH_RADIUS = 24f
    }
}
