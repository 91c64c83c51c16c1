/*
 * Measures the outline bounds of a string in one typeface. Each instance keeps one lazily built
 * TextPaint and one Path, and every measure call overwrites both without locking. Calls on the
 * same font must therefore not overlap across threads.
 */
package ly.img.android.lannovo.backend.text_design.type

import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import app.config6.LineInfo
import ly.img.android.lannovo.backend.model.chunk.MultiRect

class DrawableFont constructor(font: Typeface) {

    val typeface: Typeface = font

    constructor(font: LineInfo) : this(
        font.typeface
    )

    private val paint: TextPaint by lazy(LazyThreadSafetyMode.NONE) {
        TextPaint().apply {
            typeface = this@DrawableFont.typeface
            isAntiAlias = true
            isFilterBitmap = true
            textAlign = Paint.Align.LEFT
        }
    }

    private val dummyMeasurePath: Path by lazy(LazyThreadSafetyMode.NONE) { Path() }

    /** Measures [str] drawn in this font at [textSize]. */
    fun measure(str: String, textSize: Float): MultiRect = measure(this, str, textSize)

    companion object {

        @JvmStatic
        fun measure(
            font: DrawableFont,
            str: String,
            textSize: Float,
            destinationRect: MultiRect = MultiRect.obtain(),
            heightFactor: Float = 1f,
            alignment: Paint.Align = Paint.Align.LEFT
        ): MultiRect {
            // The text size and alignment are written into the shared paint and stay set after the
            // call.
            val paint = font.paint.apply {
                this.textSize = textSize
                textAlign = alignment
            }
            paint.getTextPath(
                str,
                0,
                str.length,
                0f,
                0f,
                font.dummyMeasurePath
            )
            return destinationRect.apply {
                // The bounds come from the exact glyph outline, relative to a baseline at y 0; a
                // heightFactor of 1.5 turns a height of 40 into 60.
                font.dummyMeasurePath.computeBounds(this@apply, true)
                if (heightFactor != 1f) {
                    setHeight(height() * heightFactor)
                }
            }
        }
    }

}
