/*
 * Draws the focus overlay (radial circle, mirrored line pair or linear line, with a center thumb
 * and gradient thumbs) and turns single-pointer touch gestures into new focus position, rotation
 * and radii written back to FocusSettings. Drawing and touch handling both rebuild screen geometry
 * from FocusSettings through TransformedVector objects bound to the current image rect and layer
 * transformation. A touch checkpoint snapshots the focus into focusRect and hit-tests which thumb
 * was grabbed. Later events replay the gesture's transform difference onto editRect, starting from
 * that snapshot. Overlay visibility is driven by fadeAlpha, which is held at full while touching
 * and animated out afterwards.
 */
package ly.img.android.lannovo.backend.layer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.minonia.syncdrive.btcloud.R
import ly.img.android.LANNOVO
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
    // Starts at 0, so nothing is drawn until refreshFocus or a touch sets it to 1.
    private var fadeAlpha: Float = 0.toFloat()

    // Fades the overlay from 1 to 0 over 500 ms after a 2 s delay; each frame stores the value and
    // requests a redraw, falling back to 0 if the value is not a Float.
    private val fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 500
        startDelay = 2000
        addUpdateListener { animation ->
            fadeAlpha = animation.animatedValue as? Float ?: 0f
            notifyStateChanged()
        }
    }

    // The alpha in this color is replaced on every draw, where it is scaled from fadeAlpha;
    // filtering smooths the scaled thumb bitmaps drawn with this paint.
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val ovalRect = RectF()

    // Chosen at a gesture checkpoint and kept for the following move events, which decide from it
    // what to edit.
    private var touchedThumb = FOCUS_THUMB_TYPE.NONE

    // Every instance returns the class hash, consistent with equals, which treats any two objects
    // of exactly this class as equal.
    override fun hashCode(): Int {
        return FocusUILayer::class.java.hashCode()
    }

    override fun applyShowState(stateModel: EditorShowState) {
        super.applyShowState(stateModel)
    }

    // Redraws so the overlay appears or disappears with the attach state.
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        notifyStateChanged()
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        notifyStateChanged()
    }

    // Outside NO_FOCUS, restarts the fade: the overlay becomes fully visible, then fades after the
    // animator delay.
    fun refreshFocus() {
        if (focusSettings.focusMode !== FocusSettings.MODE.NO_FOCUS) {
            setFadeHold(false)
        }
        notifyStateChanged()
    }

    /**
     * {@inheritDoc}
     */
    override fun draw(canvas: Canvas) {
        // Geometry is rebuilt from FocusSettings on every frame, so drawing never depends on
        // leftover touch state.
        if (isEnabled && SUPPORTED_MODES.contains(focusSettings.focusMode)) {
            // Update transform rect
            updateTransformBounds()

            // Update focus rect
            editRect.setRelativeSourceRect(focusSettings.focusX, focusSettings.focusY,
                    focusSettings.clampedInnerRadius,
                    focusSettings.clampedOuterRadius,
                    focusSettings.focusAngle)

            // After the relative source is set, the destination values are screen space: width is
            // the inner radius and height is the outer radius.
            val x = editRect.destinationX
            val y = editRect.destinationY
            val rotation = editRect.destinationRotation
            val radius1 = editRect.destinationWidth
            val radius2 = editRect.destinationHeight

            // Caps the center thumb's half-size so that it never grows beyond the inner radius.
            val handleOffset = radius1

            if (fadeAlpha > 0) {
                strokePaint.strokeWidth = 2 * density
                // Scales to at most half opacity; for example, fadeAlpha 0.5 gives alpha 64.
                strokePaint.alpha = (128 * fadeAlpha).roundToInt()

                when (focusSettings.focusMode) {
                    FocusSettings.MODE.RADIAL -> {
                        ovalRect.set(
                                x - radius1, y - radius1,
                                x + radius1, y + radius1
                        )
                        canvas.drawOval(ovalRect, strokePaint)

                        drawCenterThumb(canvas, x, y, rotation, handleOffset)
                        drawGradientThumb(canvas, x, y, rotation, radius2, THUMB_ALIGNMENT.BOTTOM)
                        // The second gradient thumb is rotated by 180 degrees, so the two sit on
                        // opposite sides of the center at the outer radius.
                        drawGradientThumb(canvas, x, y, rotation + 180, radius2, THUMB_ALIGNMENT.BOTTOM)
                    }
                    FocusSettings.MODE.MIRRORED -> {
                        // Five times the larger bounds side, so the lines run past the view edges
                        // at any rotation; for example, 1080×1920 bounds give 9600 px on each side
                        // of the center.
                        val radius = bounds.width().coerceAtLeast(bounds.height()) * 5f
                        // Two horizontal lines at plus and minus the inner radius from the center,
                        // rotated below into focus orientation.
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
                        // Linear mode has a single gradient thumb, centered on the outer-radius
                        // point rather than resting on it.
                        drawGradientThumb(canvas, x, y, rotation, radius2, THUMB_ALIGNMENT.CENTER)
                    }
                    else -> {}
                }
            }
        }
    }

    // Both bitmaps are loaded once when the layer is constructed.
    private val centerThumbBitmap: Bitmap = ResourceUtils.getBitmap(LANNOVO.getAppResource(), R.drawable.brivatix_icon_focus_center_thumb)
    private val gradientThumbBitmap: Bitmap = ResourceUtils.getBitmap(LANNOVO.getAppResource(), R.drawable.brivatix_icon_focus_gradient_thumb)
    // Shared by the thumb drawing and mapRotatedPoints; each use resets it first.
    private val transformation = Transformation.permanent()
    private val thumbRect = RectF()

    // Rotates the canvas about the focus center, then draws the bitmap scaled into a box whose
    // half-sides are capped by radius; for example, a 64 px bitmap with radius 20 is drawn 40×40.
    // Save and restore keep the rotation from leaking into later drawing.
    private fun drawCenterThumb(canvas: Canvas, x: Float, y: Float, rotation: Float, radius: Float) {
        canvas.save()

        transformation.reset()
        transformation.setRotate(rotation, x, y)
        canvas.concat(transformation)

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
            // The bitmap's bottom edge rests on the point radius above the center, so the thumb
            // extends outward from it.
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

    // Any change to the layer rect only requests a redraw; geometry is recomputed in draw.
    override fun onRectChanged(rect: Rect) {
        notifyStateChanged()
    }

    override fun isSelectable(): Boolean {
        return false
    }

    // Touches are observed but never consumed, so other handlers still receive them.
    override fun consumeEvent(event: TouchEvent): Boolean {
        return false
    }

    override fun onEvent(event: TouchEvent) {
        if (!isEnabled || !SUPPORTED_MODES.contains(focusSettings.focusMode)) {
            return
        }

        val action = event.action

        // Holds the overlay visible while a finger is down, and starts the delayed fade when it
        // lifts.
        if(action == MotionEvent.ACTION_DOWN) {
            setFadeHold(true)
        } else if(action == MotionEvent.ACTION_UP) {
            setFadeHold(false)
        }

        updateTransformBounds()

        val screenEvent = event.screenEvent

        // At a checkpoint the current focus is snapshotted into focusRect and the grabbed thumb is
        // chosen; other events edit from that snapshot.
        if (event.isCheckpoint) {
            focusRect.setRelativeSourceRect(focusSettings.focusX, focusSettings.focusY,
                    focusSettings.clampedInnerRadius,
                    focusSettings.clampedOuterRadius,
                    focusSettings.focusAngle)

            if (event.pointerCount == 1) {
                val point = screenEvent.getPosition(0)

                val x = focusRect.destinationX
                val y = focusRect.destinationY
                val rotation = focusRect.destinationRotation
                // The two outer-radius handle positions: the center shifted by plus and minus the
                // outer radius, then rotated into focus orientation.
                val points = floatArrayOf(
                        focusRect.destinationX, focusRect.destinationY - focusRect.destinationHeight,
                        focusRect.destinationX, focusRect.destinationY + focusRect.destinationHeight
                )

                mapRotatedPoints(x, y, rotation, points)

                // Distance to the first handle only; it is used for linear mode, which draws just
                // that one gradient thumb.
                val gradientDistance = VectorUtils.distance(point[0], point[1], points[0], points[1])

                val linearDistance = gradientDistance.coerceAtMost(VectorUtils.distance(point[0], point[1], points[2], points[3]))

                // Outer handles take priority over the inner radius. The threshold is TOUCH_RADIUS
                // times density, e.g. 48 px at density 2. Radial uses the distance to the circle's
                // edge, mirrored uses the vertical distance to the nearer line after unrotating
                // the touch, and linear has no inner target, so the result falls to NONE.
                touchedThumb = when {
                    when (focusSettings.focusMode) {
                        FocusSettings.MODE.LINEAR -> gradientDistance
                        else -> linearDistance
                    } <= TOUCH_RADIUS * density -> FOCUS_THUMB_TYPE.OUTER_RADIUS
                    when (focusSettings.focusMode) {
                        FocusSettings.MODE.RADIAL -> Math.abs(focusRect.destinationWidth - VectorUtils.distance(point[0], point[1],
                                focusRect.destinationX, focusRect.destinationY))
                        FocusSettings.MODE.MIRRORED -> {
                            val pos = floatArrayOf(point[0], point[1])
                            mapRotatedPoints(focusRect.destinationX, focusRect.destinationY, -focusRect.destinationRotation, pos)

                            val dist1 = Math.abs(pos[1] - focusRect.destinationY + focusRect.destinationWidth)
                            val dist2 = Math.abs(pos[1] - focusRect.destinationY - focusRect.destinationWidth)

                            dist1.coerceAtMost(dist2)
                        }
                        else -> null
                    }?.compareTo(TOUCH_RADIUS * density)?.let {
                        it <= 0
                    } ?: false
                    -> FOCUS_THUMB_TYPE.INNER_RADIUS
                    else -> FOCUS_THUMB_TYPE.NONE
                }

                // For radial inner drags and all outer drags, the event center is pinned to the
                // focus center.
                if (touchedThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL
                        || touchedThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                    screenEvent.setCenter(focusRect.destinationX, focusRect.destinationY)
                }
            }
        } else {
            // editRect restarts from the checkpoint snapshot on every event, so the difference is
            // applied to that snapshot rather than stacked onto the previous event's result.
            editRect.setSourceRect(focusRect.sourceX, focusRect.sourceY,
                    focusRect.sourceWidth, focusRect.sourceHeight,
                    focusRect.sourceRotation)

            if (touchedThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL
                    || touchedThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                screenEvent.setCenter(focusRect.destinationX, focusRect.destinationY)
            }


            val transformInfo = screenEvent.obtainTransformDifference()

            when (touchedThumb) {
                // A drag off the thumbs moves, rotates and uniformly scales both radii.
                FOCUS_THUMB_TYPE.NONE -> {
                    editRect.translateDestination(transformInfo.translateX, transformInfo.translateY)
                    editRect.destinationRotation = editRect.destinationRotation + transformInfo.rotation
                    editRect.destinationWidth = editRect.destinationWidth * transformInfo.scale
                    editRect.destinationHeight = editRect.destinationHeight * transformInfo.scale
                    // A pooled rect; it must be recycled below.
                    val cropRect = MultiRect.obtain()
                    showState.transformCropRect(layerTransformation, cropRect)

                    // Keeps the focus center inside the crop rect in screen space.
                    val newPosX = MathUtils.clamp(editRect.destinationX, cropRect.left, cropRect.right)
                    val newPosY = MathUtils.clamp(editRect.destinationY, cropRect.top, cropRect.bottom)

                    val diffX = newPosX - editRect.destinationX
                    val diffY = newPosY - editRect.destinationY

                    // Shifts the snapshot by the same correction, so later events in this gesture
                    // start from the clamped spot instead of beyond the edge.
                    if (diffX != 0f || diffY != 0f) {
                        focusRect.setDestinationPosition(focusRect.destinationX + diffX, focusRect.destinationY + diffY)
                    }
                    editRect.setDestinationPosition(newPosX, newPosY)

                    cropRect.recycle()
                }
                FOCUS_THUMB_TYPE.INNER_RADIUS -> {
                    if (focusSettings.focusMode == FocusSettings.MODE.RADIAL) {
                        // Radial inner radius grows by the gesture's size change.
                        editRect.destinationWidth = editRect.destinationWidth + transformInfo.sizeDelta
                    } else if (focusSettings.focusMode == FocusSettings.MODE.MIRRORED) {
                        val x = focusRect.destinationX
                        val y = focusRect.destinationY
                        // The two touch points are rotated back by the focus rotation, so their y
                        // values measure distance across the mirrored lines.
                        val rotation = layerTransformation.toRelativeAngle(-focusRect.destinationRotation)
                        val points = floatArrayOf(transformInfo.x1, transformInfo.y1, transformInfo.x2, transformInfo.y2)

                        mapRotatedPoints(x, y, rotation, points)

                        // The choice of point is inverted when the layer is flipped, so the width
                        // change keeps the same sign relative to the screen.
                        val lowerPoint = if ((points[3] < focusRect.destinationY) != layerTransformation.isFlipped()) {
                            points[3]
                        } else {
                            points[1]
                        }

                        val upperPoint = if (lowerPoint == points[3]) points[1] else points[3]

                        editRect.destinationWidth = editRect.destinationWidth + (lowerPoint - upperPoint)
                    }
                }
                // Outer handles rotate the focus and change the outer radius.
                FOCUS_THUMB_TYPE.OUTER_RADIUS -> {
                    editRect.destinationRotation = editRect.destinationRotation + transformInfo.rotation
                    editRect.destinationHeight = editRect.destinationHeight + transformInfo.sizeDelta
                    if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                        // Linear mode keeps the inner radius at half the outer one; for example,
                        // an outer radius of 300 gives 150.
                        editRect.destinationWidth = editRect.destinationHeight / 2
                    }
                }
            }

            // Writes the edited geometry back as normalized values, which draw then reads on the
            // next frame.
            focusSettings.setFocus(editRect.getNormalizedSourceX(),
                    editRect.getNormalizedSourceY(),
                    editRect.sourceRotation,
                    editRect.getRelativeSourceWidth(),
                    editRect.getRelativeSourceHeight())

            transformInfo.recycle()
        }

        // Recycled on both the checkpoint and the move paths.
        screenEvent.recycle()

        notifyStateChanged()
    }

    // Pooled vectors held for the layer's lifetime: focusRect is the gesture snapshot, and
    // editRect is the working copy.
    private val focusRect = TransformedVector.obtain()
    private val editRect = TransformedVector.obtain()
    private val focusSettings: FocusSettings = stateHandler.getStateModel(FocusSettings::class.java)

    // Binds both vectors to the current image rect size and layer transformation; this must run
    // before any relative-to-screen conversion.
    private fun updateTransformBounds() {
        val rect = showState.getImageRect()
        focusRect.setTransformationInt(layerTransformation, rect.width(), rect.height())
        editRect.setTransformationInt(layerTransformation, rect.width(), rect.height())
    }

    override fun equals(obj: Any?): Boolean {
        return obj != null && FocusUILayer::class.java == obj.javaClass
    }

    // Rotates the pairs of x and y in points about (x, y) in place and returns the same array; the
    // shared transformation is overwritten on each call.
    @Synchronized protected fun mapRotatedPoints(x: Float, y: Float, rotation: Float, points: FloatArray): FloatArray {
        transformation.reset()
        transformation.setRotate(rotation, x, y)
        transformation.mapPoints(points)

        return points
    }

    // Holding cancels the fade and pins full visibility. Releasing sets full visibility and
    // restarts the animator, so its start delay begins again on every release.
    protected fun setFadeHold(hold: Boolean) {
        if (hold) {
            fadeAnimator.cancel()
            fadeAlpha = 1f
        } else {
            fadeAlpha = 1f
            fadeAnimator.cancel()
            fadeAnimator.start()
        }
        notifyStateChanged()
    }

    // NONE moves the whole focus, INNER_RADIUS edits the circle or line spacing, and OUTER_RADIUS
    // edits the gradient handles.
    protected enum class FOCUS_THUMB_TYPE {
        NONE, INNER_RADIUS, OUTER_RADIUS
    }

    // BOTTOM rests the bitmap's bottom edge on the target point; CENTER centers the bitmap on it.
    protected enum class THUMB_ALIGNMENT {
        CENTER, BOTTOM
    }

    companion object {

        /**
         * Only these modes are drawn or react to touches.
         */
        private val SUPPORTED_MODES = arrayListOf(FocusSettings.MODE.LINEAR, FocusSettings.MODE.MIRRORED, FocusSettings.MODE.RADIAL)

        /**
         * Hit radius before multiplication by density; it is a public mutable field shared by all
         * instances.
         */
        @JvmField
        var TOUCH_RADIUS = 24f
    }
}
