/*
 * Draws a centered circle, filled and then outlined, as a round mask preview. Fill and stroke
 * colors come from color state lists in the layout attributes and follow the drawable state the
 * same way as in CropAspectView. Both passes share one Paint and compute the same radius.
 */
package ly.img.android.lannovo.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import styleable.CropViewStyleable
import kotlin.math.max

/** A View which displays a round mask */
class CropMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density

    private var strokeColor: Int = 0
    private var strokeColors: ColorStateList?
    private var fillColor: Int = 0
    private var fillColors: ColorStateList?

    val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    init {
        setWillNotDraw(false)

        val ta = if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, CropViewStyleable.attributes, defStyleAttr, 0)
        } else null

        strokeColors = ta?.getColorStateList(1)
        fillColors = ta?.getColorStateList(0)
        ta?.recycle()

        // Resolves the starting colors right after the color lists are read.
        drawableStateChanged()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        val drawableState = drawableState
        strokeColor = strokeColors?.getColorForState(
            drawableState, strokeColor
        ) ?: strokeColor
        fillColor = fillColors?.getColorForState(
            drawableState,
            fillColor
        ) ?: fillColor
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // fill
        run {
            val paint = paint
            paint.color = fillColor
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            val strokeWidth = 0.5f * density

            val halfWidth = width / 2f
            val halfHeight = height / 2f
            // The radius is half the width minus the largest of left, top and bottom padding;
            // height and right padding do not enter it. For example, a width of 200 with padding
            // 10 gives 90.
            val radius = (halfWidth - max(paddingLeft, max(paddingTop, paddingBottom)))

            // The fill circle is scaled to 65% and reduced by one stroke width so it stays inside
            // the outline: 90 gives 58.5, minus 1 at density 2 gives 57.5.
            canvas?.drawCircle(halfWidth, halfHeight, radius * 0.65f - strokeWidth, this.paint)
        }

        // stroke
        run {
            val paint = paint
            // stroke
            paint.color = strokeColor
            // The style and width are reset because the fill pass left the shared Paint in FILL
            // mode with width 0.
            paint.style = Paint.Style.STROKE
            val strokeWidth = 0.5f * density
            paint.strokeWidth = strokeWidth
            val halfWidth = width / 2f
            val halfHeight = height / 2f
            val radius = (halfWidth - max(paddingLeft, max(paddingTop, paddingBottom)))

            // The outline is centered on radius times 0.65, so half the stroke lies outside that
            // circle.
            canvas?.drawCircle(halfWidth, halfHeight, radius * 0.65f, this.paint)
        }
    }
}
