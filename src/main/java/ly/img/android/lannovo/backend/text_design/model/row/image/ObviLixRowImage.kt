/*
 * Lays out a row of text from the parent layout together with one or two images scaled to the
 * height of the first text line. computeImageSize derives the image size from the frame width and
 * the measured first text. createTextFrame then narrows the text area by that size.
 * computeElements appends one image element, plus a second one when a right image is set.
 * drawElements then draws the first element's text and draws the images into the image element
 * frames. Element order is fixed: text first, then the image frames.
 */
package ly.img.android.lannovo.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import app.share2.drawTextAccurate

import drawing.applyColor
import drawing.drawImage

import text.design2.TextAttributes
import obvilix.ObviLixElement
import obvilix.ObviLixSize
import textlayout.WordsTextLayout

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont
import ly.img.android.lannovo.backend.text_design.type.Words
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode

/**
 * Element to draw text and image. Example:
 *
 *  ---------------------------
 * |------------|              |
 * | grab shit  | +--------+   |
 * |------------| |        |   |
 * |            | +--------+   |
 *  ---------------------------
 *
 */
internal open class ObviLixRowImage(
    words: Words,
    maxWidth: Float,
    attributes: TextAttributes,
    private var leftImage: ImageSource? = null,
    private var rightImage: ImageSource? = null,
    private var imagePosition: ImagePosition = ImagePosition.left
) : WordsTextLayout(words, maxWidth, attributes) {
    override fun computeElements(): MutableList<ObviLixElement> {
        // Basis
        val elements: MutableList<ObviLixElement> = super.computeElements().toMutableList()

        // Picture Element
        val imageElementRect = MultiRect.obtain()
        imageElementRect.top = createFrameRect().top
        imageElementRect.left = createFrameRect().left

        // The image element starts at the frame's top-left corner and takes the computed per-image
        // size.
        imageElementRect.right = imageElementRect.left + computeImageSize().width
        imageElementRect.bottom = imageElementRect.top + computeImageSize().height

        // With a single image placed on the right, the text frame is left unnarrowed by
        // createTextFrame, so the image is moved past the text frame's width instead.
        if (rightImage == null && imagePosition == ImagePosition.right) {
            imageElementRect.left = imageElementRect.left + createTextFrame().width()
            imageElementRect.right = imageElementRect.left + computeImageSize().width
        }

        val picture = ObviLixElement("stickerClock", imageElementRect, attributes.font)
        elements.add(picture)

        // The second image frame is a copy of the first, shifted horizontally by the first text
        // element's width less the image width; drawElements later moves it again.
        if (rightImage != null) {
            val firstText = elements.firstOrNull()
            firstText?.let {
                val pictureElementRect = MultiRect.obtain(imageElementRect)
                pictureElementRect.offset(it.frame.width() - pictureElementRect.width(), pictureElementRect.top)
                val pictureElement = ObviLixElement("stickerClock", pictureElementRect, attributes.font)
                elements.add(pictureElement)
            }
        }

        return elements
    }

    override fun createTextFrame(): MultiRect {
        val textFrameRect = MultiRect.obtain(super.createTextFrame())
        val imageSize = computeImageSize()

        // One image on the left pushes the text's left edge by one image width; one image on the
        // right leaves the frame as it is.
        if (rightImage == null) {
            when (imagePosition) {
                ImagePosition.left -> textFrameRect.left = textFrameRect.left + imageSize.width
                else -> {}
            }
        } else {
            // With two images, the text is narrowed on both sides by one image width.
            textFrameRect.left = textFrameRect.left + imageSize.width
            textFrameRect.right = textFrameRect.right - imageSize.width
        }
        return textFrameRect
    }

    override fun drawElements(canvas: Canvas) {

        val nameElement = elements[0]
        val pictureElement = elements[1]

        canvas.save()

        val text = nameElement.text
        val font = DrawableFont(nameElement.font)

        val paint = TextPaint()
        paint.typeface = font.typeface
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.textAlign = Paint.Align.LEFT
        paint.textAlign = attributes.alignment
        paint.textSize = 1000f
        paint.color = attributes.tintColor

        // The text is drawn at the same 1000 reference size used for measuring, inside the frame
        // that createElementFrame computes for it.
        val elementFrame = createElementFrame(nameElement, 1000f)
        // draw it
        canvas.drawTextAccurate(text, paint, elementFrame, absoluteCoordinate = true)

        canvas.restore()
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.applyColor(attributes.tintColor)

        // Draw icons
        leftImage?.let {
            val imageFrame = MultiRect.obtain(pictureElement.frame)
            canvas.drawImage(it, imageFrame, bitmapPaint, ImageDrawMode.FIT)
            imageFrame.recycle()
        }

        if (elements.size > 2) {
            val phoneElement2 = elements[2]
            val gerPos = elements[0]
            val pictureFrame2 = phoneElement2.frame
            // This moves the stored frame of the third element itself, so its left edge sits at
            // the text element's right edge on every draw.
            pictureFrame2.offsetTo(gerPos.frame.right, pictureFrame2.top)
            rightImage?.let {
                val imageFrame = MultiRect.obtain(pictureFrame2)
                canvas.drawImage(it, imageFrame, bitmapPaint, ImageDrawMode.FIT)
                imageFrame.recycle()
            }
        }
    }

    internal fun computeImageSize(): ObviLixSize {
        val imageSourceSize = leftImage?.getSize() ?: ImageSize.EMPTY
        val firstText = words.joined(1).firstOrNull()

        if (firstText != null) {
            val firstTextSize = DrawableFont(attributes.font).measure(firstText, 1000f)

            // With two images, their combined width takes part in the split, and the result is
            // divided back to a per-image width.
            val picturesCount = if (rightImage != null) 2 else 1
            val wordSpace = createFrameRect().width()

            // The image row and the first text are scaled to one shared height H, with their
            // widths summing to wordSpace. For example, a 100x100 image, one picture, text
            // 3000x1000 and wordSpace 800 give space = 400000, so the image becomes 200x200 and
            // the text 600 wide.
            val space = (imageSourceSize.width * picturesCount) * firstTextSize.height() + (firstTextSize.width() * imageSourceSize.height)

            val width = imageSourceSize.width * picturesCount * firstTextSize.height() * wordSpace / space
            val height = imageSourceSize.height * firstTextSize.height() * wordSpace / space

            val rectFs = floatArrayOf(width, height, wordSpace - width, height)
            return ObviLixSize(rectFs[0] / picturesCount, rectFs[1])
        } else {
            // With no text to match, the image keeps its source size.
            return ObviLixSize(imageSourceSize)
        }
    }

    enum class ImagePosition {
        left,
        right
    }
}
