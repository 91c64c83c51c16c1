/*
 * Holds rows of laid-out text with spacing, relative insets and an optional background, and
 * computes the overall size from them.
 */
package obvilix

import android.graphics.RectF
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground
import ly.img.android.lannovo.backend.text_design.type.Words
import textlayout.ObviLixLayout as ObviLixRow

class ObviLixLayout(

    text: String,

    lines: ArrayList<Words>,
    val relativeInsets: MultiRect,
    var lineSpacing: Float,
    val rows: List<ObviLixRow>,

    var background: ObviLixBackground?,
    private val scale: Float
) {

    fun computeSize(): ObviLixSize {
        // Row heights are summed unscaled, and the spacing is scaled: three rows of height 10 with
        // spacing 0.02 at scale 100 give 30 + 2 × 0.02 × 100 = 34. With no rows the count term is
        // -1, which subtracts one scaled spacing.
        val textHeight =
            rows.fold(0f) { sum, row -> sum + row.getFrameSize().height } + (rows.size - 1).toFloat() * lineSpacing * scale
            val scaledInsets = RectF(relativeInsets.left*scale, relativeInsets.top*scale, relativeInsets.right*scale, relativeInsets.bottom*scale)
            // Width is the scale itself, matching insets that are fractions of width.
            val width = scale
            val height = scaledInsets.top + scaledInsets.bottom + textHeight
        return ObviLixSize(width, height)
    }
}
