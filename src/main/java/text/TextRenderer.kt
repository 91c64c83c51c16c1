package text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import kotlin.math.ceil
import kotlin.math.max

/**
 * Lays a text sticker's text out in lines at the text size [TEXT_SIZE] (the text layer scales the
 * result to the sprite: its units are "sprite height = 1000"), wrapped at [setMaxWidth] and aligned
 * by the paint's text alignment. The text layer draws it on its texture task through a
 * [WorkerSafe] copy, so the main thread may change the renderer meanwhile.
 */
class TextRenderer {

    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TEXT_SIZE }

    var text: String = ""
        private set

    private var maxWidth: Int = Int.MAX_VALUE / 2
    private var layout: StaticLayout? = null

    /** The height of one line of text, in the renderer's units. */
    val lineHeight: Float
        get() = textPaint.fontSpacing

    /** Takes the text and the paint's typeface and alignment; call [updateLayout] afterwards. */
    fun setup(text: String, antiAlias: Boolean, paint: TextPaint) {
        if (paint !== textPaint) {
            textPaint.typeface = paint.typeface
            textPaint.textAlign = paint.textAlign
        }
        setText(text, antiAlias)
    }

    fun setText(text: String, antiAlias: Boolean) {
        this.text = text
        setAntiAlias(antiAlias)
    }

    fun setAntiAlias(antiAlias: Boolean) {
        textPaint.isAntiAlias = antiAlias
    }

    /** The width at which lines wrap, in the renderer's units. */
    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = max(maxWidth, 1)
        updateLayout()
    }

    fun updateLayout() {
        layout = createLayout(text, textPaint, maxWidth)
    }

    /** The width of the widest line when the text wraps at [maxWidth]. */
    fun calculateWidth(maxWidth: Int): Float = widestLine(createLayout(text, textPaint, max(maxWidth, 1)))

    /** Sets [bounds] to the laid out text: the widest line by all lines. */
    fun getBounds(bounds: MultiRect) {
        boundsOf(layout ?: createLayout(text, textPaint, maxWidth).also { layout = it }, bounds)
    }

    fun createWorkerSafe(): WorkerSafe = WorkerSafe(text, TextPaint(textPaint), maxWidth)

    /** A copy of the renderer's text, paint and wrap width that a worker thread may lay out and draw. */
    class WorkerSafe internal constructor(private val text: String, val textPaint: TextPaint, private val maxWidth: Int) {
        private var layout: StaticLayout = createLayout(text, textPaint, maxWidth)

        /** Lays the text out again, after the paint was changed. */
        fun update() {
            layout = createLayout(text, textPaint, maxWidth)
        }

        fun getBounds(bounds: MultiRect) = boundsOf(layout, bounds)

        fun obtainBounds(): MultiRect = MultiRect.obtain().also { getBounds(it) }

        /** Draws the lines at the origin; [update] first lays them out with the current paint when asked. */
        fun draw(canvas: Canvas, update: Boolean) {
            if (update) update()
            // The layout aligns the lines itself, so the paint draws them left aligned.
            val paintAlign = textPaint.textAlign
            textPaint.textAlign = Paint.Align.LEFT
            layout.draw(canvas)
            textPaint.textAlign = paintAlign
        }
    }

    companion object {
        const val TEXT_SIZE = 1000f

        private fun createLayout(text: String, paint: TextPaint, maxWidth: Int): StaticLayout {
            // StaticLayout aligns by its own alignment and draws with the paint; a paint aligned
            // right or centre would move each line once more, so the paint draws left aligned.
            val paintAlign = paint.textAlign
            val alignment = when (paintAlign) {
                Paint.Align.CENTER -> Layout.Alignment.ALIGN_CENTER
                Paint.Align.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_NORMAL
            }
            paint.textAlign = Paint.Align.LEFT
            val width = ceil(widestLine(StaticLayout.Builder.obtain(text, 0, text.length, paint, maxWidth).build())).toInt()
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, max(width, 1))
                .setAlignment(alignment)
                .build()
            paint.textAlign = paintAlign
            return layout
        }

        private fun widestLine(layout: StaticLayout): Float {
            var width = 0f
            for (line in 0 until layout.lineCount) {
                width = max(width, layout.getLineWidth(line))
            }
            return width
        }

        private fun boundsOf(layout: StaticLayout, bounds: MultiRect) {
            bounds.set(0f, 0f, max(layout.width.toFloat(), 1f), max(layout.height.toFloat(), 1f))
        }
    }
}
