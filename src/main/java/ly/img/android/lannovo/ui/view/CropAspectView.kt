/*
 * Draws a rectangle of the set aspect ratio, fitted into the padded area, as a filled shape with a
 * thin outline on top. The fill and stroke colors come from two color state lists read from the
 * layout attributes. They are re-resolved whenever the drawable state changes, so a state such as
 * selected can recolor the shape. setAspectRatio stores the ratio and requests a redraw, and
 * onDraw reuses one Paint for both passes, resetting its properties each time.
 */
package ly.img.android.lannovo.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import styleable.CropViewStyleable
import kotlin.math.floor

/** A View which displays a rectangle (aspect ratio), which is centered to the View */
class CropAspectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    private val density = resources.displayMetrics.density

    private var strokeColor: Int = 0
    /**
     * Null when no attrs were given or the attribute is unset; strokeColor then keeps its last
     * value, which starts at 0.
     */
    private var strokeColors: ColorStateList?
    private var fillColor: Int = 0
    private var fillColors: ColorStateList?

    val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    private var aspectRatio: Float = 0f

    init {
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false)

        val ta = if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, CropViewStyleable.attributes, defStyleAttr, 0)
        } else null

        // Index 1 holds the stroke colors and index 0 the fill colors of
        // CropViewStyleable.attributes.
        strokeColors = ta?.getColorStateList(1)
        fillColors = ta?.getColorStateList(0)
        ta?.recycle()

        // Resolves the starting colors right after the lists are read, so the first draw uses
        // state-based colors.
        drawableStateChanged()
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        val drawableState = drawableState
        // getColorForState falls back to the current color when no entry matches the state, and
        // the elvis keeps the current color when the list is null.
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
            // The fill is shrunk by one stroke width and shifted by half of it, so it sits inside
            // the outline: at density 2 the stroke is 1 px, each fitted dimension loses 1 px, and
            // the offset is floor(padding + 0.5).
            val strokeWidth = 0.5f * density
            val rect = MultiRect.obtainFitted(
                aspectRatio.toDouble(),
                1.0,
                width.toDouble() - paddingLeft - paddingRight - strokeWidth,
                height.toDouble() - paddingTop - paddingBottom - strokeWidth
            )
            // offset by padding
            rect.offset(
                floor(
                    paddingLeft.toDouble() + strokeWidth / 2.0
                ).toFloat(), floor(
                    paddingTop.toDouble() + strokeWidth / 2.0
                ).toFloat()
            )
            canvas?.drawRect(rect, this.paint)
        }

        // stroke
        run {
            val paint = paint
            // stroke
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            val strokeWidth = 0.5f * density
            paint.strokeWidth = strokeWidth
            val rect = MultiRect.obtainFitted(
                aspectRatio.toDouble(),
                1.0,
                (width - paddingLeft - paddingRight).toDouble(),
                (height - paddingTop - paddingBottom).toDouble()
            )
            // The stroke rectangle uses the full padded size and is offset by the padding alone,
            // unlike the inset fill.
            rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            canvas?.drawRect(rect, this.paint)

            rect.recycle()
        }
    }
}
