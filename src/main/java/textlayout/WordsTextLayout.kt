/*
 * Lays out the words as one element on a single line. The text is measured at size 1000 in the
 * attributes' font and scaled to the text frame's width. The frame height is then set to the
 * scaled height plus the top and bottom insets. The element's frame is the text frame at that
 * height, shifted down by the top inset. Insets are zero here, and subclasses reach them through
 * getInsets.
 */
package textlayout

import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont
import ly.img.android.lannovo.backend.text_design.type.Words
import obvilix.ObviLixElement
import text.design2.TextAttributes

open class WordsTextLayout(words: Words, frameWidth: Float, attributes: TextAttributes) : ObviLixLayout(words, frameWidth, attributes) {
    @get:JvmName("insetsValue") protected val insets: MultiRect = MultiRect.obtainPermanentWith(0.0f, 0.0f, 0.0f, 0.0f)

    override fun computeElements(): List<ObviLixElement> {
        val str = getWords().joined(1).firstOrNull() ?: ""
        // With empty text no element is produced and the frame height keeps its previous value.
        if (str.isEmpty()) {
            return ArrayList()
        }
        val drawableFont = DrawableFont(getAttributes().font)
        val measure = DrawableFont.measure(drawableFont, str, 1000.0f)
        // For example, a 200-wide text frame and a measured width of 1000 give a scale of 0.2, so
        // a measured height of 300 becomes 60. With zero insets the frame height is then 60.
        measure.scaleAroundCenter(createTextFrame().width() / measure.width())
        getFrameSize().height = measure.height() + insets.top + insets.bottom
        val textFrame = MultiRect.obtain(createTextFrame())
        textFrame.setHeight(getFrameSize().height)
        textFrame.offset(0.0f, insets.top)
        return listOf(ObviLixElement(str, textFrame, getAttributes().font, 0.0f, true))
    }

    protected fun getInsets(): MultiRect {
        return insets
    }
}
