/*
 * Base class for text layouts. A subclass computes a list of elements from the words, attributes
 * and frame, the base caches that list, and drawElements draws each element into the canvas. The
 * frame starts with the given width and zero height, and computeElements may set the height. Call
 * updateElements after changing inputs so that the cached elements are rebuilt.
 */
package textlayout

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont
import ly.img.android.lannovo.backend.text_design.type.Words
import app.share2.drawTextAccurate
import obvilix.ObviLixElement
import obvilix.ObviLixSize
import text.design2.TextAttributes

abstract class ObviLixLayout(words: Words, frameWidth: Float, attributes: TextAttributes) {

    /**
     * The JvmName getters keep these property accessors from clashing on the JVM with the explicit
     * getWords, getFrameSize, getAttributes and getElements methods.
     */
    @get:JvmName("wordsValue") protected val words: Words = words
    @get:JvmName("frameSizeValue") protected var frameSize: ObviLixSize = ObviLixSize(frameWidth, 0.0f)

    private var maxWidth: Float = 0f
    @get:JvmName("attributesValue") protected var attributes: TextAttributes = attributes

    @get:JvmName("elementsValue") protected var elements: List<ObviLixElement> = emptyList()

    protected fun getElements(): List<ObviLixElement> {
        // The cache test is emptiness, so a layout whose computeElements returns no elements
        // recomputes on every call.
        if (elements.isEmpty()) {
            elements = computeElements()
        }
        return elements
    }

    protected abstract fun computeElements(): List<ObviLixElement>

    protected open fun createFrameRect(): MultiRect {
        return MultiRect.obtain(0.0f, 0.0f, frameSize.width, frameSize.height)
    }

    /**
     * The base copies the element's own frame and ignores fontSize. Subclasses can override this
     * to size the frame from it.
     */
    open fun createElementFrame(element: ObviLixElement, fontSize: Float): MultiRect {
        return MultiRect.obtain(element.frame)
    }

    fun getAttributes(): TextAttributes {
        return attributes
    }

    fun getMaxWidth(): Float {
        return maxWidth
    }

    fun getFrameSize(): ObviLixSize {
        return frameSize
    }

    protected open fun createTextFrame(): MultiRect {
        // Returns a fresh copy of createFrameRect, which by default spans from the origin to
        // frameSize.
        return MultiRect.obtain(createFrameRect())
    }

    open fun drawBackground(canvas: Canvas) { }

    open fun drawForeground(canvas: Canvas) { }

    open fun drawElements(canvas: Canvas) {
        for (element in getElements()) {
            // Saving and restoring the canvas keeps any state changed while one element is drawn
            // from affecting the next.
            canvas.save()
            val str = element.text
            val drawableFont = DrawableFont(element.font)
            val paint = TextPaint().apply {
                typeface = drawableFont.typeface
                isAntiAlias = true
                isFilterBitmap = true
                textAlign = Paint.Align.LEFT
            }
            paint.textAlign = attributes.textAlign
            // Text is drawn at a fixed 1000 size and fitted into the destination rect, whose size
            // comes from createElementFrame.
            paint.textSize = 1000.0f
            paint.color = attributes.color
            val dstRect = createElementFrame(element, paint.textSize)
            canvas.drawTextAccurate(str, paint, dstRect, element.fixOffset)
            canvas.restore()
        }
    }

    fun getWords(): Words {
        return words
    }

    fun setMaxWidth(f: Float) {
        maxWidth = f
    }

    fun updateElements() {
        elements = computeElements()
    }
}
