/*
 * Draws a TextView's text as a filled glyph path. On each draw, the text is turned into a path at
 * ten times the text size, measured, centered in the view and shrunk back to one tenth about the
 * view center. The init block picks the view's layer type by API level.
 */
package ly.img.android.lannovo.ui.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import ly.img.android.lannovo.backend.model.chunk.MultiRect

/**
 * Text view that draws its text as a centered path instead of using the default text drawing.
 */
open class FontStyleTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val textBounds = MultiRect.obtain()
    private val textPaint: TextPaint = TextPaint().apply {
        style = Paint.Style.FILL
    }
    private val textPath = Path()

    /**
     * super.draw is never called, so only the text path is painted and none of the base TextView
     * drawing happens here.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        textPaint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
        textPaint.typeface = typeface
        textPaint.textSize = textSize * 10 // drawn at ten times the size and scaled back down below

        val text = this.text.toString()
        textPaint.getTextPath(text, 0, text.length, 0F, 0F, textPath)
        textPath.computeBounds(textBounds, false)
        val adjustSize = 0.1F
        canvas.scale(adjustSize, adjustSize, width / 2F, height / 2F)
        // Shifts the path bounds so they sit centered in the view. Because the scale above is
        // about the view center, the path stays centered after shrinking. Example: width 200, path
        // left 10 and width 100 gives an x offset of -10 + 50 = 40, so the path spans 50..150
        // around the center at 100.
        canvas.translate(-textBounds.left + (width - textBounds.width()) / 2f,
                -textBounds.top + (height - textBounds.height()) / 2f)
        canvas.drawPath(textPath, textPaint)
    }

    /**
     * Final so the call from init cannot reach a subclass override before that subclass is
     * initialized.
     */
    final override fun setLayerType(layerType: Int, paint: Paint?) {
        super.setLayerType(layerType, paint)
    }

    init {
        includeFontPadding = false
        // Below Android P the view uses a software layer; from P on it uses a hardware layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

}
