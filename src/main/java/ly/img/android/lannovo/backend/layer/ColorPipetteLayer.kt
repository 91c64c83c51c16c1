/*
 * Draws a magnifier-style color pipette over the preview and moves it with touch input, keeping it
 * inside the image's on-screen rectangle. ColorPipetteState is shared between the two paths:
 * onEvent writes the position and requests a sample, and draw reads the position, the smoothed
 * color and the locked sample bitmap. In onEvent, a touch start records the drag origin, a later
 * move eases the pipette toward that origin plus the finger's offset, and a quick short release
 * jumps the pipette to where the touch began. updateLightBackground holds a light/dark flag that
 * chooses the ring and crosshair colors.
 */
package ly.img.android.lannovo.backend.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.lannovo.backend.layer.base.Layer2
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.ColorPipetteState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.MathUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.lannovo.utils.VectorUtils
import kotlin.math.round

/**
 * Handles the touch events and rendering of the Color Pipette.
 */
class ColorPipetteLayer(stateHandler: StateHandler) : Layer2(stateHandler) {

    /**
     * Shared with whatever reads the sample; this class only sets its position and reads its
     * colors and bitmap.
     */
    private val pipetteState: ColorPipetteState = stateHandler.getStateModel(ColorPipetteState::class.java)

    /**
     * Set on each touch start and compared on release to detect a tap.
     */
    private var lastTapTime: Long = 0
    /**
     * The pipette position when the drag began; edge clamping in onEvent shifts it, so that moving
     * back from beyond an edge moves the pipette again at once.
     */
    private var dragStarX: Float = 0f
    private var dragStarY: Float = 0f
    /**
     * One reused instance that computeSampleRect refills on each call, so every caller receives
     * the same object.
     */
    private val sampleRect: MultiRect = MultiRect.permanent()

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val maskPaint = Paint().apply {
        // SRC_IN keeps bitmap pixels only where the layer already has the white circle, which
        // crops the square bitmap to a disc.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        isAntiAlias = true
        isFilterBitmap = false
    }

    private val whiteCirclePaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val outerRingPaint = Paint().apply {
        style = Paint.Style.FILL
        color = 0x66ffffff
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val crosshairPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val ringPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
        isAntiAlias = true
        isFilterBitmap = true
    }

    private fun getCrosshairPaint(): Paint {
        val paint = crosshairPaint
        // Dark arms on light picked colors and light arms otherwise, so the crosshair stays
        // visible.
        paint.color = if (updateLightBackground()) 0x66000000 else 0x66ffffff
        return paint
    }

    private fun computeSampleRect(): MultiRect {
        sampleRect.apply {
            val rect = this
            // Maps the image rectangle into screen coordinates, and the next steps trim and round
            // it to whole inclusive pixel edges, e.g. a mapped right edge of 1080.4 becomes 1079.4
            // and then 1079.
            layerTransformation.mapRect(rect, RectF(showState.getImageRect()))
            bottom -= 1f
            right -= 1f
            left = Math.round(left).toFloat()
            top = Math.round(top).toFloat()
            right = Math.round(right).toFloat()
            bottom = Math.round(bottom).toFloat()
        }
        return sampleRect
    }

    override fun onRectChanged(rect: Rect) {
        // Centers the pipette only the first time a rectangle arrives, so a position that is
        // already set is kept.
        if (!pipetteState.hasPosition()) {
            pipetteState.setPosition(rect.exactCenterX(), rect.exactCenterY())
        }
    }

    /**
     * Kept between calls so the hysteresis below remembers the last choice.
     */
    private var isLightBackground = false

    /** Updates the light/dark state with hysteresis, based on the luminance of the picked color. */
    private fun updateLightBackground(): Boolean {
        // Weighted sum of the channels, rounded and scaled to 0..1; pure white gives 255 / 255 =
        // 1.0.
        val luminance =
            round(0.2126f * Color.red(pipetteState.color) + 0.7152f * Color.green(pipetteState.color) + 0.0722f * Color.blue(
                pipetteState.color
            )) / 255f

        // Switches to light above 0.7 and back to dark below 0.3, and keeps the previous choice in
        // between (e.g. 0.5), so colors near the middle do not flicker.
        if (!isLightBackground && luminance > 0.7) {
            isLightBackground = true
        } else if (isLightBackground && luminance < 0.3) {
            isLightBackground = false
        }
        return isLightBackground
    }

    override fun draw(canvas: Canvas) {
        if (pipetteState.isSelected) {
            val size = 45f * density
            // Taken from a pool and recycled at the end of this block.
            val rect = MultiRect.obtain(-size, -size, size, size)
            rect.moveCenterTo(pipetteState.posX, pipetteState.posY)

            val cx = rect.centerX()
            val cy = rect.centerY()

            val outerRadius = 53f * density
            // A 53dp disc in the smoothed picked color behind the 45dp magnifier, which leaves an
            // 8dp colored band visible around it.
            canvas.drawCircle(cx, cy, outerRadius, outerRingPaint.apply {
                color = pipetteState.smoothColor
            })

            // An offscreen layer ensures the SRC_IN mask combines only with the white circle and
            // not with the preview beneath.
            canvas.saveLayer(rect, bitmapPaint, Canvas.ALL_SAVE_FLAG)
            canvas.drawCircle(cx, cy, size, whiteCirclePaint.apply {
                color = Color.WHITE
            })
            // lockBitmap may return null, in which case only the white circle shows; releaseBitmap
            // is called in both cases.
            pipetteState.lockBitmap()?.let {
                canvas.drawBitmap(it, null, rect, maskPaint)
            }
            pipetteState.releaseBitmap()
            canvas.restore()

            canvas.drawCircle(cx, cy, size, ringPaint.apply {
                color = if (updateLightBackground()) {
                    0x29000000
                } else {
                    0x29ffffff
                }
            })

            canvas.drawCircle(cx, cy, outerRadius, ringPaint.apply {
                color = if (updateLightBackground()) {
                    0x29000000
                } else {
                    0x29ffffff
                }
            })

            // Each of the four arms runs from 2dp to 5dp from the center, which leaves a gap over
            // the sampled point.
            val spacing = 2f * density
            val lineEnd = 3f * density + spacing
            canvas.drawLine(
                cx,
                cy - spacing,
                cx,
                cy - lineEnd,
                getCrosshairPaint()
            )
            canvas.drawLine(
                cx,
                cy + spacing,
                cx,
                cy + lineEnd,
                getCrosshairPaint()
            )
            canvas.drawLine(
                cx - spacing,
                cy,
                cx - lineEnd,
                cy,
                getCrosshairPaint()
            )
            canvas.drawLine(
                cx + spacing,
                cy,
                cx + lineEnd,
                cy,
                getCrosshairPaint()
            )

            rect.recycle()
        }
    }

    override fun activate() {
        super.activate()
        val sample = computeSampleRect()
        // Pulls a stored position back inside the current image bounds on activation.
        if (pipetteState.hasPosition()) {
            pipetteState.setPosition(
                MathUtils.clamp(pipetteState.posX, sample.left, sample.right),
                MathUtils.clamp(pipetteState.posY, sample.top, sample.bottom)
            )
        }
    }

    override fun consumeEvent(event: TouchEvent): Boolean {
        return false
    }

    override fun onEvent(event: TouchEvent) {
        val screenTouchEvent = event.obtainScreenEvent()
        val translate = screenTouchEvent.obtainTransformDifference()
        val touchAreaClamp = computeSampleRect()
        // A tap is a release within 150 ms of the last start with less than 20dp of travel; at
        // density 2 that limit is 40px.
        if (event.isRelease && 150 > System.currentTimeMillis() - lastTapTime && 20 * density > VectorUtils.distance(
                0f,
                0f,
                translate.translateX,
                translate.translateY
            )
        ) {
            val touchPoints = screenTouchEvent.getPosition(0)
            // Subtracting the translation from the current point gives where the touch began, so
            // the pipette jumps there, clamped to the image.
            pipetteState.setPosition(
                MathUtils.clamp(touchPoints[0] - translate.translateX, touchAreaClamp.left, touchAreaClamp.right),
                MathUtils.clamp(touchPoints[1] - translate.translateY, touchAreaClamp.top, touchAreaClamp.bottom)
            )
        } else if (event.isStart) {
            lastTapTime = System.currentTimeMillis()
            dragStarX = pipetteState.posX
            dragStarY = pipetteState.posY
        } else {
            // Target is the drag origin plus the finger's offset since the start.
            var newPosX = dragStarX + translate.translateX
            var newPosY = dragStarY + translate.translateY
            // E.g. with left 0 and a target of -30, the origin moves by +30 and the target becomes
            // 0.
            if (touchAreaClamp.left > newPosX) {
                dragStarX += touchAreaClamp.left - newPosX
                newPosX = touchAreaClamp.left
            }
            if (touchAreaClamp.right < newPosX) {
                dragStarX += touchAreaClamp.right - newPosX
                newPosX = touchAreaClamp.right
            }
            if (touchAreaClamp.top > newPosY) {
                dragStarY += touchAreaClamp.top - newPosY
                newPosY = touchAreaClamp.top
            }
            if (touchAreaClamp.bottom < newPosY) {
                dragStarY += touchAreaClamp.bottom - newPosY
                newPosY = touchAreaClamp.bottom
            }
            // Moves halfway toward the target on each event to smooth the motion.
            pipetteState.setPosition(
                pipetteState.posX * .5f + newPosX * .5f,
                pipetteState.posY * .5f + newPosY * .5f
            )
        }
        // Requested after every branch, including a touch start.
        pipetteState.requestSample()
        // The sample is read when the preview is drawn next.
        showState.invalidatePreview()

        translate.recycle()
        screenTouchEvent.recycle()
        notifyStateChanged()
    }

    override val isInteractive: Boolean
        get() = false
}
