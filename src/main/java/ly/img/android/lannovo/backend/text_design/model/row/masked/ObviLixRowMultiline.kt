/*
 * Lays out a single text element from the first entry of words inside a masked row. A WrappedText
 * drawer measures and wraps the text at a reference size of 1000. createElementFrame loads the
 * text into that drawer, optionally balances its lines to the inset frame's aspect, and sizes and
 * places the frame by alignment. drawElements calls createElementFrame again before each draw,
 * which refills the drawer, so measuring and drawing always use the same text. computeElements may
 * also grow frameSize.height to fit the text and the insets.
 */
package ly.img.android.lannovo.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import kotlin.math.max
import kotlin.math.min

import text.design2.TextAttributes
import text.layout.WrappedText
import obvilix.ObviLixElement

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont
import ly.img.android.lannovo.backend.text_design.type.Words

/**
 * Element to draw text like that:
 *
 *  --------------------------
 * |        ___    ___________|
 * |  --[    (o o);   (_______)  |
 * |      |  ( - )/    @  @  @   |
 * |     _|  ( v )|    @  @  @   |
 * |    __\ d(_!!_)b   << @@@@ >> |
 * |___________________________|
 *
 */
internal open class ObviLixRowMultiline(
    words: Words,
    maxWidth: Float,
    attributes: TextAttributes,
    maskImage: ImageSource?,
    imageInsets: MultiRect,
    maskRect: Rect? = null,
    maskColor: Int,
    private var lineSpacing: Float = 0f,
    private var autoHeight: Boolean = false,
    /**
     * - 1.0 -> full size
     * - 0.5 -> 50%
     */
    private var scaleFactor: Float = 0.95f,
    private var minHeight: Float = 0f,
    private var centered: Boolean = false
) : MaskedObviLixRow(words, maxWidth, attributes, maskImage, imageInsets, maskRect, maskColor) {
    private var balanced = true

    /** Whether words without a break point may be split at the row width (the drawer's word wrap). */
    fun setHyphenated(hyphenated: Boolean) {
        // Reading the drawer here creates it on first use, with word wrap off and a fixed width.
        textInBoundsDrawer.setWordWrap(hyphenated)
    }

    /** Whether the lines are evened out to the frame's aspect (fitToRatio); off, each line is as long as it comes. */
    fun setBalanced(balanced: Boolean) {
        this.balanced = balanced
    }

    private val textInBoundsDrawer: WrappedText by lazy {
        WrappedText().apply {
            setWordWrap(false)
            setFixedWidth(true)
        }
    }

    protected override fun computeElements(): MutableList<ObviLixElement> {
        // Only the first entry is laid out; any further entries are not used.
        val text = words[0]

        val frameRect = createTextFrame()
        val font = attributes.font
        val element = ObviLixElement(text, frameRect, font)

        val frame = element.frame
        val elementFrame = createElementFrame(element, 1000f)
        frame.setFrom(elementFrame)

        // A height of 1 or less counts as unset, so the frame is sized from the text plus the top
        // and bottom insets.
        if (autoHeight || frameSize.height <= 1) {
            frameSize.height = insets.top + frame.height() + insets.bottom
        }
        // minHeight is a lower bound applied after auto-sizing.
        frameSize.height = max(frameSize.height, minHeight)

        return arrayListOf(element)
    }

    override fun drawElements(canvas: Canvas) {
        elements.forEach { element ->
            val elementFrame = createElementFrame(element, 1000f)

            val textBounds = MultiRect.obtain()
            // First this to get the bounds
            textInBoundsDrawer.getBounds(textBounds)

            // Taking the smaller ratio fits the wrapped text inside both the width and the height
            // of its frame.
            val scale = min((elementFrame.width() / textBounds.width()), elementFrame.height() / textBounds.height())
            canvas.save()
            canvas.translate(elementFrame.left, elementFrame.top)
            canvas.scale(scale, scale)
            // This translation runs after scaling, so the bounds offset is applied in unscaled
            // text units.
            canvas.translate(textBounds.left, textBounds.top)
            textInBoundsDrawer.draw(canvas)
            canvas.restore()
            textBounds.recycle()
        }
    }

    override fun createElementFrame(element: ObviLixElement, fontSize: Float): MultiRect {

        // Only horizontal insets are applied here; the vertical position is computed further down.
        var frameRect = MultiRect.obtain(createFrameRect())
        frameRect.left += insets.left
        frameRect.right -= insets.right


        var insetFrameRect = MultiRect.obtain(createFrameRect())
        insetFrameRect.top += insets.top
        insetFrameRect.left += insets.left
        insetFrameRect.right -= insets.right
        insetFrameRect.bottom -= insets.bottom

        // The text is always measured at the reference size
        val font = DrawableFont(element.font)
        val paint = TextPaint()
        paint.typeface = font.typeface
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.textAlign = Paint.Align.LEFT
        paint.textAlign = attributes.alignment
        paint.textSize = 1000f
        paint.color = attributes.tintColor

        textInBoundsDrawer.run {
            setTextWithPaint(element.text, true, paint)

            // Balancing is skipped under autoHeight, because the frame height then follows the
            // text instead of limiting it.
            if (balanced && insetFrameRect.height() > 1 && !autoHeight) {
                fitToRatio(insetFrameRect.aspectRatio.toFloat())
            }
        }

        var textBounds = MultiRect.obtain()
        // First this to get the bounds
        textInBoundsDrawer.getBounds(textBounds)

        // The text is scaled to the inset width times scaleFactor. For example, an inset width of
        // 800, bounds of 4000x1000 and a factor of 0.95 give a scale of 0.19, which makes the text
        // 760x190.
        var scale = (insetFrameRect.width() / textBounds.width()) * scaleFactor

        insetFrameRect.recycle()

        // calculation of layout
        var floatArray = floatArrayOf(textBounds.width() * scale, textBounds.height() * scale, scale)

        textBounds.recycle()

        // Under autoHeight the insets count toward the height used for centring.
        var overAllHeight = if (autoHeight) {
            insets.top + floatArray[1] + insets.bottom
        } else {
            floatArray[1]
        }


        if (centered) {
            // Centred vertically in the full frame, then moved down by the top inset.
            frameRect.top = insets.top + ((createFrameRect().height() - overAllHeight) / 2)
        } else {
            when (attributes.alignment) {
                Paint.Align.LEFT -> {
                    // LEFT places the text at the bottom: the frame height less the text height
                    // less the top inset.
                    frameRect.top = createFrameRect().height() - floatArray[1] - insets.top
                }
                Paint.Align.CENTER -> {
                    // CENTER centres the text both ways, then moves it down by lineSpacing times
                    // the overall height.
                    frameRect.top = ((createFrameRect().height() - overAllHeight) / 2) + (overAllHeight * lineSpacing)
                    frameRect.left = frameRect.left + ((frameRect.width() - floatArray[0]) / 2)
                }
                Paint.Align.RIGHT -> {
                    // RIGHT places the text at the top inset and aligns it to the right edge.
                    frameRect.top = insets.top // right is bottom in this case
                    frameRect.left = frameRect.right - floatArray[0]
                }
                else -> throw RuntimeException("Unsupported alignment mode")
            }
        }
        frameRect.setWidth(floatArray[0])
        frameRect.setHeight(floatArray[1])
        return frameRect
    }
}
