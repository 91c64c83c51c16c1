/*
 * Holds mutable text styling values. textColor defaults to tintColor, and alternative property
 * names read the same alignment and colour.
 */
package text.design2

import android.graphics.Paint
import app.config6.LineInfo

data class TextAttributes(
    var font: LineInfo,
    var tintColor: Int = -1,
    var textColor: Int = tintColor,
    var alignment: Paint.Align = Paint.Align.LEFT,
    var lineSpacing: Float = 1f,
    var opacity: Float = 1f,
) {
    /** The same alignment under the names other layouts read. */
    var align: Paint.Align
        get() = alignment
        set(value) { alignment = value }

    val textAlign: Paint.Align
        get() = alignment

    val color: Int
        get() = textColor

    companion object {
        /**
         * One shared mutable instance, so a change to its fields shows for every reader.
         */
        @JvmField
        val DEFAULT = TextAttributes(font = LineInfo("",""))
    }
}
