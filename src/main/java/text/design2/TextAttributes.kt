package text.design2

import android.graphics.Paint
import app.config6.LineInfo

/**
 * textColor defaults to the tintColor argument, so passing only tintColor sets both to that value.
 */
data class ObviLixAttributes(
    var font: LineInfo,
    var tintColor: Int = -1,
    var textColor: Int = tintColor,
    var alignment: Paint.Align = Paint.Align.LEFT,
    var lineSpacing: Float = 1f,
) {
    companion object {
        @JvmField
        val DEFAULT = ObviLixAttributes(font = LineInfo("",""))
    }
}
