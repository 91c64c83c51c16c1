/*
 * Draws filled shapes (solid bars, a dotted bar, a long line over a short one) in place of text
 * for one layout row. The row is built over an empty Words list, and its single element carries an
 * empty string. Only drawElements paints anything, and it chooses the geometry by the form type
 * given at construction. Every shape is derived from the current createFrameRect, so the height
 * set in init decides all proportions. The temporary rects are obtained for each draw and recycled
 * afterwards.
 */
package ly.img.android.lannovo.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import obvilix.ObviLixElement
import textlayout.ObviLixLayout as ObviLixRow

/**
 * Draw forms instead of writting text. Like a line or rect in different sizes.
 */
class ObviLixRowForm(width: Float, height: Float, maxWidth: Float, type: FormType) : ObviLixRow(
    Words(),
    width,
    TextAttributes.DEFAULT
) {

    private var formType: FormType = type

    init {
        // The frame height comes from the constructor because there are no words to measure.
        frameSize.height = height
        setMaxWidth(maxWidth)
    }

    /**
     * The fill colour is read from attributes.textColor only on first use of paint, so later
     * changes to that colour do not reach it.
     */
    val paint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            color = attributes.textColor
            style = Paint.Style.FILL
        }
    }

    /**
     * Generate dots drawing for a given rectangle
     */
    private fun drawDots(rect: MultiRect, canvas: Canvas) {
        // diameter is half the rect height but is passed to drawCircle as the radius, so each dot
        // spans the full height, and stepping by 4 * diameter leaves a gap one dot wide. Example:
        // left 0, right 100 and height 20 give dots centred at 10 and 50, since x = 90 fails x <
        // endX.
        val diameter = rect.height() / 2
        var x = rect.left + diameter
        val endX = rect.right - diameter
        val y = rect.centerY()

        while (x < endX) {
            canvas.drawCircle(x, y, diameter, paint)
            x += 4 * diameter
        }
    }

    override fun computeElements() = listOf(
        ObviLixElement(
            "",
            frame = createTextFrame(),
            font = attributes.font
        )
    )

    override fun drawElements(canvas: Canvas) {
        when (formType) {
            FormType.rect -> canvas.drawRect(createFrameRect(), paint)
            FormType.doubleRect, FormType.doubleRectFirstPunctuated, FormType.doubleRectSecondPunctuated -> {
                // The frame is split into thirds: the first band fills the top third, the second
                // fills the bottom third, and the middle third stays empty, so a 30-high frame
                // gives bands 0..10 and 20..30.
                val frameHeight = createFrameRect().height() / 3
                val firstRectangle = MultiRect.obtain().apply {
                    top = createFrameRect().top
                    left = createFrameRect().left
                    right = left + createFrameRect().width()
                    bottom = top + frameHeight
                }
                val secondRectangle = MultiRect.obtain().apply {
                    top = frameHeight * 2 + createFrameRect().top
                    left = createFrameRect().left
                    right = left + createFrameRect().width()
                    bottom = top + frameHeight
                }

                // The outer branch admits only the three double types, so the else arm below is
                // never taken.
                when (formType) {
                    FormType.doubleRect -> {
                        canvas.drawRect(firstRectangle, paint)
                        canvas.drawRect(secondRectangle, paint)
                    }
                    FormType.doubleRectFirstPunctuated -> {
                        drawDots(firstRectangle, canvas)
                        canvas.drawRect(secondRectangle, paint)
                    }
                    FormType.doubleRectSecondPunctuated -> {
                        canvas.drawRect(firstRectangle, paint)
                        drawDots(secondRectangle, canvas)
                    }
                    else -> throw RuntimeException()
                }

                firstRectangle.recycle()
                secondRectangle.recycle()
            }
            FormType.longLine -> {
                // The bar fills the top half of the frame, and its corner radius of half its
                // height gives it rounded ends; a 40-high frame yields a bar 20 high with radius
                // 10.
                val frameHeight = createFrameRect().height() / 2.0f
                val rectangle = MultiRect.obtain().apply {
                    top = createFrameRect().top
                    left = createFrameRect().left
                    right = left + createFrameRect().width()
                    bottom = top + frameHeight
                }

                canvas.drawRoundRect(rectangle, rectangle.height() / 2.0f, rectangle.height() / 2.0f, paint)
                rectangle.recycle()
            }
            FormType.longAndShortLine -> {
                // The long line is one fifth of the frame high and starts one fifth down. The
                // short line is three quarters as thick, ends at the frame bottom and spans the
                // middle half of the width. Example: a frame 200 wide and 100 high gives a long
                // line at 20..40 and a short one at 85..100, from x 50 to 150.
                val firstFrameHeight = createFrameRect().height() / 5.0f
                val secondFrameHeight = firstFrameHeight * 0.75f
                val firstRectangle = MultiRect.obtain().apply {
                    top = createFrameRect().top + firstFrameHeight
                    left = createFrameRect().left
                    right = left + createFrameRect().width()
                    bottom = top + firstFrameHeight
                }
                val secondRectangle = MultiRect.obtain().apply {
                    top = createFrameRect().bottom - secondFrameHeight
                    left = createFrameRect().centerX() - createFrameRect().width() / 4.0f
                    right = createFrameRect().centerX() + createFrameRect().width() / 4.0f
                    bottom = top + secondFrameHeight
                }

                canvas.drawRoundRect(firstRectangle, firstRectangle.height() / 2.0f, firstRectangle.height() / 2.0f, paint)
                canvas.drawRoundRect(secondRectangle, secondRectangle.height() / 2.0f, secondRectangle.height() / 2.0f, paint)

                firstRectangle.recycle()
                secondRectangle.recycle()
            }
        }
    }

    enum class FormType {
        rect, doubleRect, doubleRectFirstPunctuated, doubleRectSecondPunctuated, longLine, longAndShortLine
    }
}
