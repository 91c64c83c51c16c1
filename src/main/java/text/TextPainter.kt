package text

import android.graphics.Paint
import android.text.TextPaint

/**
 * The paint a text input measures its lines with: the input field's typeface and size are put on
 * [paint], and [fontMetrics] gives the line height of that font.
 */
class TextPainter {

    val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    val fontMetrics: Paint.FontMetrics
        get() = paint.fontMetrics
}
