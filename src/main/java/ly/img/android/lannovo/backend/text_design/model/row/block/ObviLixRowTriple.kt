/*
 * Lays out three text blocks: two stacked vertically on one side, and one on the other side at the
 * full combined height. Each text is measured at a reference size of 1000. The two stacked texts
 * are first sized to a common width. The stacked block and the single text are then scaled to a
 * common height that fills 98% of the frame width. The result is three positioned elements, and
 * frameSize.height is set as a side effect.
 */
package ly.img.android.lannovo.backend.text_design.model.row.block

import text.design2.TextAttributes
import obvilix.ObviLixElement
import textlayout.ObviLixLayout

import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont
import ly.img.android.lannovo.backend.text_design.type.Words

/**
 * Element to draw text like this:
 *
 *  --------------------------
 * |------------||             |
 * | grab shit  || to the left |
 * |------------||_____________|
 * |___________________________|
 *
 */
internal class ObviLixRowTriple(
    words: Words,
    maxWidth: Float,
    attributes: TextAttributes,
    private var orientation: Orientation
) : ObviLixLayout(words, maxWidth, attributes) {
    override fun computeElements(): MutableList<ObviLixElement> {
        // With no words there is nothing to lay out, so an empty list is returned and frameSize is
        // left untouched.
        if (words.size <= 0) {
            return arrayListOf()
        }
        val textList = words.joined(3)
        // Indexing requires words.joined(3) to yield at least three strings.
        var textListArray = arrayOf(textList[0], textList[1], textList[2])

        textListArray = when (orientation) {
            Orientation.right -> arrayOf(textListArray[0], textListArray[1], textListArray[2])
            // For left, the first joined text becomes the single block (index 2) and the other two
            // are stacked, so the stacked pair always sits at indices 0 and 1.
            Orientation.left -> arrayOf(textListArray[1], textListArray[2], textListArray[0])
        }

        val font = DrawableFont(attributes.font)

        val SIZE = 1000f

        // Measure each text at the reference size
        val textSize = Array(textListArray.size) { font.measure(textListArray[it], SIZE) }

        var xOffset = 0f

        // Calculation of layout: the first two texts are stacked and share 95% of the height
        val rectFs: FloatArray
        run {
            val maxHeight = 950f

            // Both stacked texts are scaled to one common width W so that their heights sum to
            // 950: h0*W/w0 + h1*W/w1 = 950. For example, w0=2000, h0=1000, w1=4000, h1=1000 gives
            // W = 1266.67 and a first height of 633.33.
            val big = (textSize[0].width() * textSize[1].width()) * maxHeight / (
                (textSize[0].width() * textSize[1].height()) + (textSize[0].height() * textSize[1].width())
                )

            val small = (textSize[0].height() * textSize[1].width()) * maxHeight / (
                (textSize[0].width() * textSize[1].height()) + (textSize[0].height() * textSize[1].width())
                )

            // The array holds width and height of the first text, then width and height of the
            // second; the second height is 950 minus the first (316.67 in the example above).
            rectFs = floatArrayOf(big, small, big, maxHeight - small)
        }

        // Set the size ratio for the layout
        val pictureFrameRectFs: FloatArray
        run {

            // space between the stacked texts and the third text
            val spaceForTextAndPicture = frameSize.width - (frameSize.width * 0.02f)

            // The stacked block (width rectFs[0], reference height 1000) and the third text are
            // scaled to one shared height so their widths sum to spaceForTextAndPicture; big is
            // the stacked width and small is that shared height.
            val big = (rectFs[0] * textSize[2].height()) * spaceForTextAndPicture / (
                (rectFs[0] * textSize[2].height()) + (textSize[2].width() * 1000)
                )

            val small = (textSize[2].height() * 1000) * spaceForTextAndPicture / (
                (rectFs[0] * textSize[2].height()) + (textSize[2].width() * 1000)
                )

            pictureFrameRectFs = floatArrayOf(big, small, spaceForTextAndPicture - big, small)

            // This rescales the stacked rects from the 950-tall reference layout to the width just
            // assigned to the stacked block.
            val ratio = pictureFrameRectFs[0] / rectFs[0]

            for (index in rectFs.indices) {
                rectFs[index] = rectFs[index] * ratio
            }

            xOffset += when (orientation) {
                Orientation.right -> 0f
                // For left, the stacked block starts after the single text plus the 2% gap.
                Orientation.left -> 0 + pictureFrameRectFs[2] + (frameSize.width * 0.02f)
            }
        }

        // Create the rects for the elements
        val rects: Array<MultiRect?> = arrayOfNulls(3)
        val firstRect = MultiRect.obtain()
        firstRect.left = xOffset
        firstRect.top = 0f
        firstRect.right = firstRect.left + rectFs[0]
        firstRect.bottom = firstRect.top + rectFs[1]

        rects[0] = firstRect

        val secondRect = MultiRect.obtain()
        secondRect.left = xOffset
        // The second text sits below the first, with a gap of 5% of the shared height.
        secondRect.top = rectFs[1] + (pictureFrameRectFs[1] * 0.05f)
        secondRect.right = secondRect.left + rectFs[2]
        secondRect.bottom = secondRect.top + rectFs[3]

        rects[1] = secondRect

        val thirdRect = MultiRect.obtain()
        thirdRect.left = when (orientation) {
            // For right, the single text follows the stacked block and the 2% gap; for left, it
            // starts at x = 0.
            Orientation.right -> pictureFrameRectFs[0] + (frameSize.width * 0.02f)
            Orientation.left -> 0f
        }

        thirdRect.top = 0f
        thirdRect.right = thirdRect.left + pictureFrameRectFs[2]
        thirdRect.bottom = thirdRect.top + pictureFrameRectFs[3]

        rects[2] = thirdRect

        // The frame height is the shared height plus the 5% gap used between the stacked rects.
        frameSize.height = pictureFrameRectFs[1] + (pictureFrameRectFs[1] * 0.05f)

        // set the elements
        val elementList = ArrayList<ObviLixElement>(3)

        for (i in 0..2) {
            val elem =
                ObviLixElement(textListArray[i], rects[i]!!, attributes.font, fixOffset = true)
            elementList.add(elem)
        }
        return elementList
    }

    enum class Orientation {
        right,
        left
    }
}
