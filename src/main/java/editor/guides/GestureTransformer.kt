/*
 * Snaps a dragged and rotated sprite to guide positions and draws lines that show a snap.
 * Positions go through snapX/snapY and angles through snapRotation or snapAngle; the AndGuide
 * variants and snapRotation also record whether a point was hit. draw then reads those flags to
 * draw guide lines, an outline of the sprite or its rotation axis. Edge offsets are fractions of
 * the area's smaller side, and a non-finite offset turns that edge off. resetGuides clears the
 * recorded flags.
 */
package editor.guides

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.min
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.utils.TransformedVector

/**
 * This class renders the Guides to a [android.graphics.Canvas]
 */
internal class GestureTransformer(
    /**
     * The snapping distance in DP
     */
    thresholdDp: Float,
    private val leftEdgeOffset: Float,
    private val topEdgeOffset: Float,
    private val rightEdgeOffset: Float,
    private val bottomEdgeOffset: Float,

    private val snapCenterX: Boolean,
    private val snapCenterY: Boolean,
    rotationSnapPoints: FloatArray
) {


    private val density = LANNOVO.getAppResource().displayMetrics.density

    /**
     * E.g. 8dp at density 2 gives a 16px snap distance.
     */
    private val snapThresholdPx = thresholdDp * density
    private var rotationSnapPointsValues: FloatArray
    private val hasTopEdge: Boolean
    private val hasLeftEdge: Boolean
    private val hasRightEdge: Boolean
    private val hasBottomEdge: Boolean

    private val centerSnapCount: Int
    private val hasRotationSnap: Boolean
    private val hasCenterSnap: Boolean
    private val hasEdgeSnap: Boolean

   private var isSnappedX = false
    private set

   private var isSnappedY = false
    private set

   private var isRotationSnapped = false
    private set


    init {
        val separator = arrayOf(
            rotationSnapPoints.minOrNull() ?: 0f,
            rotationSnapPoints.maxOrNull() ?: 360f
        )

        var values = rotationSnapPoints.copyOf()
        // The gap from the last point around to the first. E.g. points 0, 90, 180, 270 leave 90,
        // so 360 is appended and 355 can snap to it. An empty list gives 0 through the defaults,
        // appends nothing and leaves rotation snapping off.
        val spacingBetweenZeroAndMax = 360 + separator[0] - separator[1]
        // Close the circle with the first point shifted by a full turn
        if (spacingBetweenZeroAndMax >= .1) {
            values = Arrays.copyOf(values, values.size + 1)
            values[values.size - 1] = 360 + separator[0]
        }

        values.sort()

        rotationSnapPointsValues = values

        hasTopEdge = topEdgeOffset.isFinite()
        hasLeftEdge = leftEdgeOffset.isFinite()
        hasRightEdge = rightEdgeOffset.isFinite()
        hasBottomEdge = bottomEdgeOffset.isFinite()

        // Counts the X snap points (center, left and right edges); it sizes xSnapValues and gates
        // X snapping.
        centerSnapCount = booleanArrayOf(
            snapCenterX,
            hasLeftEdge,
            hasRightEdge
        ).count { it }

        val edgeSnapCount = booleanArrayOf(
            snapCenterY,
            hasTopEdge,
            hasBottomEdge
        ).count { it }

        hasRotationSnap = rotationSnapPointsValues.isNotEmpty()
        hasCenterSnap = centerSnapCount > 0
        hasEdgeSnap = edgeSnapCount > 0
    }

    private val guidePaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true

        style = Paint.Style.STROKE
        color = GuideColors.guideColor

        strokeWidth = density
    }
    private val rotationGuidePaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true

        style = Paint.Style.STROKE
        color = GuideColors.snapColor

        strokeWidth = density

        strokeCap = Paint.Cap.ROUND
        pathEffect = DashPathEffect(floatArrayOf(density * 3f, density * 3f), 0f)
    }
    private val spriteRectPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        style = Paint.Style.STROKE
        color = GuideColors.rotationColor

        strokeWidth = density

        strokeCap = Paint.Cap.ROUND
        pathEffect = DashPathEffect(floatArrayOf(density * 3f, density * 3f), 0f)
    }

    // Receives whether the last snap call hit a snap point
    private val snapResult = booleanArrayOf(false)

    /**
     * Only reads the flags set by earlier snap calls. Everything is clipped to visibleArea, and
     * the canvas is restored at the end.
     */
    fun draw(
        canvas: Canvas,
        spriteVector: TransformedVector,
        spriteRect: MultiRect,
        spriteRectBounds: MultiRect,
        visibleArea: MultiRect
    ) {
        canvas.save()
        canvas.clipRect(visibleArea)

        var hasChange = false

        if (isSnappedX) {
            val frameCenter = visibleArea.centerX()

            val colliderCenter = spriteRectBounds.centerX()

            // True when the bounds are shorter than the visible area; it decides which side of the
            // bounds gets the line.
            val isRotated = spriteRectBounds.height() - visibleArea.height() < 0

            val drawX: Float

            // Within 1px of the frame center, the line goes through the sprite's center.
            // Otherwise, with isRotated true and a bounds center of 300 left of a frame center of
            // 500, it goes on the left edge; with isRotated false the sides swap.
            if (abs(colliderCenter - frameCenter) <= 1) {
                drawX = spriteRectBounds.centerX()
            } else if (colliderCenter < frameCenter == isRotated) {
                drawX = spriteRectBounds.left
                hasChange = true
            } else if (colliderCenter > frameCenter == isRotated) {
                drawX = spriteRectBounds.right
                hasChange = true
            } else {
                drawX = 0f
            }

            canvas.drawLine(
                drawX,
                visibleArea.top,
                drawX,
                visibleArea.bottom,
                guidePaint
            )
        }

        if (isSnappedY) {
            val frameCenter = visibleArea.centerY()

            val colliderCenter = spriteRectBounds.centerY()

            // Uses heights like the X branch, so the same rule picks top or bottom.
            val isRotated = spriteRectBounds.height() - visibleArea.height() < 0

            val drawY: Float

            if (abs(colliderCenter - frameCenter) <= 1) {
                drawY = spriteRectBounds.centerY()
            } else if (colliderCenter < frameCenter == isRotated) {
                drawY = spriteRectBounds.top
                hasChange = true
            } else if (colliderCenter > frameCenter == isRotated) {
                drawY = spriteRectBounds.bottom
                hasChange = true
            } else {
                drawY = 0f
            }
            canvas.drawLine(visibleArea.left, drawY, visibleArea.right, drawY, guidePaint)
        }

        // Outline the rotated sprite rect when an edge snapped
        if (hasChange) {
            // Rotates about the sprite rect's center so the outline matches its angle; the nested
            // save/restore keeps this rotation off the lines drawn after it.
            canvas.save()
            canvas.rotate(
                spriteVector.destinationRotation,
                spriteRect.centerX(),
                spriteRect.centerY()
            )
            canvas.drawRect(spriteRect, spriteRectPaint)
            canvas.restore()
        }

        if (isRotationSnapped) {
            // A 20000px segment on the x axis, rotated to the sprite's angle and moved to its
            // position, so it spans the clipped view as the rotation axis.
            val values = floatArrayOf(-10_000f, 0f, 10_000f, 0f)
            val matrix = Transformation.obtain()
            matrix.postRotate(spriteVector.destinationRotation)
            matrix.postTranslate(spriteVector.destinationX, spriteVector.destinationY)

            matrix.mapPoints(values)
            matrix.recycle()

            canvas.drawLine(values[0], values[1], values[2], values[3], rotationGuidePaint)
        }

        canvas.restore()
    }

    /**
     * Properties initialize in declaration order, so centerSnapCount is already set here. The
     * array is reused and overwritten on every computeXSnapPoints call.
     */
    private val xSnapValues = FloatArray(centerSnapCount)

    private val ySnapValues = FloatArray(booleanArrayOf(hasTopEdge, snapCenterY, hasBottomEdge)
        .count { it })


    fun computeXSnapPoints(
        area: MultiRect,
        spriteRect: MultiRect
    ): FloatArray {
        val values: FloatArray = xSnapValues
        var index = 0
        val frameSize = min(area.width(), area.height())

        if (hasLeftEdge) {
            // The center x that puts the sprite's left edge at the offset. E.g. left 0, area
            // 1000x800, offset 0.05 and sprite width 200 give 0 + 40 + 100 = 140.
            values[index] = area.left + leftEdgeOffset * frameSize + spriteRect.width() / 2
            index++
        }
        if (snapCenterX) {
            values[index] = area.centerX()
            index++
        }
        if (hasRightEdge) {
            // Mirror of the left case: the same numbers give 1000 - 40 - 100 = 860. As the last
            // entry, it needs no index step.
            values[index] = area.left + area.width() -
                    rightEdgeOffset * frameSize - spriteRect.width() / 2
        }

        values.sort()
        // This is the shared buffer, so its contents change on the next call.
        return values
    }

    fun computeYSnapPoints(
        area: MultiRect,
        spriteRect: MultiRect
    ): FloatArray {
        val values: FloatArray = this.ySnapValues
        var i = 0

        val smallSide = min(area.width(), area.height())

        if (hasTopEdge) {
            values[i] = area.top +
                    topEdgeOffset * smallSide +
                    spriteRect.height() / 2
            i++
        }
        if (snapCenterY) {
            values[i] = area.centerY()
            i++
        }
        if (hasBottomEdge) {
            values[i] = area.top +
                    area.height() -
                    bottomEdgeOffset * smallSide -
                    spriteRect.height() / 2
            i++
        }

        values.sort()
        return values
    }

    /**
     * Normalizes to [0, 360) and snaps within an angle window derived from the pixel threshold at
     * this scale. The closing point can come back, e.g. 358 may return as 360.
     */
    fun snapRotation(
        rotation: Float,
        absoluteScale: Float,
        showGuides: Boolean
    ): Float {
        var lRot = rotation
        return if (hasRotationSnap) {
            // -30 becomes 330, and -400 becomes 320.
            if (lRot < 0) {
                lRot = lRot % 360f + 360f
            }
            // Folds 360, which the negative branch gives for -360, back to 0.
            lRot %= 360f
            // E.g. 20px at scale 100 gives atan(0.2), about 11.3 degrees; at scale 10 it gives
            // about 63 degrees, which is capped to 20.
            val snapped = SnapMath.snap(
                lRot,
                rotationSnapPointsValues,
                min(SnapMath.angleOf(snapThresholdPx, absoluteScale), MAX_ROTATION_SNAP),
                null
            )

            // Set only when guides are requested and the result is one of the snap points.
            isRotationSnapped = showGuides && rotationSnapPointsValues.any { it == snapped }

            snapped
        } else {
            lRot
        }
    }


    /**
     * Same normalization and snap as snapRotation, but it leaves isRotationSnapped untouched.
     */
    fun snapAngle(
        rotation: Float,
        absoluteScale: Float
    ): Float {
        var lRot = rotation
        return if (hasRotationSnap) {
            if (lRot < 0) {
                lRot = lRot % 360f + 360f
            }
            lRot %= 360f
            SnapMath.snap(
                lRot,
                rotationSnapPointsValues,
                min(SnapMath.angleOf(snapThresholdPx, absoluteScale), MAX_ROTATION_SNAP),
                null
            )
        } else lRot
    }

    /**
     * Stores the hit flag from the shared snapResult in isSnappedX for draw; snapX does the same
     * snap without touching it.
     */
    fun snapXAndGuide(
        x: Float,
        area: MultiRect,
        spriteRect: MultiRect
    ): Float {
        return if (hasCenterSnap) {
            val snapped = SnapMath.snap(x, computeXSnapPoints(area, spriteRect), snapThresholdPx,
                snapResult
            )
            isSnappedX = snapResult[0]
            snapped
        } else x
    }

    fun snapX(
        x: Float,
        area: MultiRect,
        spriteRect: MultiRect
    ): Float {
        return if (hasCenterSnap) {
            SnapMath.snap(x, computeXSnapPoints(area, spriteRect), snapThresholdPx, null)

        } else x
    }

    /**
     * Y counterpart of snapXAndGuide, gated by hasEdgeSnap, which counts the Y points.
     */
    fun snapYAndGuide(
        y: Float,
        area: MultiRect,
        spriteRect: MultiRect
    ): Float {
        return if (hasEdgeSnap) {
            val snapped = SnapMath.snap(y, computeYSnapPoints(area, spriteRect), snapThresholdPx,
                snapResult
            )
            isSnappedY = snapResult[0]
            snapped
        } else y
    }

    fun snapY(
        y: Float,
        area: MultiRect,
        spriteRect: MultiRect
    ): Float {
        return if (hasEdgeSnap) {
            SnapMath.snap(y, computeYSnapPoints(area, spriteRect), snapThresholdPx, null)

        } else y
    }

    /**
     * Until the next guide-setting snap, draw shows only nothing.
     */
    fun resetGuides() {
        isSnappedX = false
        isSnappedY = false
        isRotationSnapped = false
    }


}

/**
 * Upper bound in degrees for the rotation snap window; angleOf approaches 90 as the scale shrinks.
 */
private const val MAX_ROTATION_SNAP = 20f

/**
 * The snapping math of the guides: a value snaps to the nearest snap point within the threshold,
 * and a pixel threshold becomes an angle at the gesture's radius.
 */
private object SnapMath {

    /**
     * The nearest point within threshold of value, else value itself; result[0], when given, tells
     * whether it snapped.
     */
    fun snap(value: Float, points: FloatArray, threshold: Float, result: BooleanArray?): Float {
        // E.g. value 105, points 100 and 110, threshold 10: 100 hits at distance 5, then 110 ties
        // at 5 and wins because the test is <=. A later point takes ties, and a point exactly at
        // the threshold counts.
        var snapped = value
        var distance = threshold
        var hit = false
        for (point in points) {
            val d = abs(point - value)
            if (d <= distance) {
                distance = d
                snapped = point
                hit = true
            }
        }
        result?.set(0, hit)
        return snapped
    }

    /** The angle in degrees that a distance of px spans at the given radius (90 at radius 0). */
    fun angleOf(px: Float, radius: Float): Float =
        Math.toDegrees(kotlin.math.atan2(px.toDouble(), abs(radius).toDouble())).toFloat()
}
