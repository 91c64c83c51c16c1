/*
 * Draws a text row over or together with a mask image that fills the frame, tinted with maskColor.
 * When masked, the image is drawn in drawBackground with SRC_OUT, so only the pixels where the
 * canvas is still empty are kept. When not masked, the image is drawn in drawForeground, and the
 * text colour is first picked in contrast to the mask colour. The elements from the parent layout
 * are scaled and, with a fixed row height, vertically centred. The layout insets are taken from
 * imageInsets.
 */
package ly.img.android.lannovo.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import drawing.applyColor
import drawing.drawImage

import text.design2.TextAttributes
import obvilix.ObviLixElement
import textlayout.WordsTextLayout

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.Words
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode

/**
 * Element to draw text like that:
 *
 *  --------------------------
 * |        ___    ___________|
 * |  [   (o o);   (_______)  |
 * | |    ( - )/    @  @  @   |
 * | |_   ( v )|    @  @  @   |
 * |__\ d(_!!_)b   << @@@@ >> |
 * |___________________________|
 *
 */
internal open class MaskedObviLixRow(
    words: Words,
    maxWidth: Float,
    attributes: TextAttributes,
    private val maskImage: ImageSource?,
    imageInsets: MultiRect,
    private val maskRect: Rect?,
    private var maskColor: Int,
    /** Draws the mask image mirrored. */
    private val flipX: Boolean = false,
    /** The text's share of its frame inside the mask (0.9 leaves a margin to the mask's edge). */
    private val scale: Float = 1f,
    /** A fixed row height (the mask keeps its shape, the text is centred in it); 0 lets the text decide. */
    private val fixedScale: Float = 0f,
    /** The text is laid in a contrasting colour over the mask instead of being cut out of it. */
    invertColor: Boolean = false
) : WordsTextLayout(words, maxWidth, attributes) {
    private var forceMask = false

    /** A row picked at random: its mask is drawn mirrored (the other way than [flipX]). */
    var randomized = false
    private var colorizeEnabled: Boolean
    private var maskEnabled: Boolean

    override fun drawBackground(canvas: Canvas) {
        // forceMask alone also triggers this path, even when maskEnabled is off.
        if (isMasked() || forceMask) {
            val image = maskImage ?: return

            createFrameRect().let { rect ->
                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                    applyColor(maskColor)
                    // SRC_OUT keeps the source only where the destination is transparent, so the
                    // mask shows wherever nothing has been drawn yet.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                }
                drawMask(canvas, image, rect, paint)
            }
        }
    }

    private fun drawMask(canvas: Canvas, image: ImageSource, rect: MultiRect, paint: Paint) {
        canvas.save()
        // The image is mirrored when exactly one of flipX and randomized is true; with both true
        // it is drawn unmirrored.
        if (flipX != randomized) {
            canvas.scale(-1f, 1f, rect.centerX(), rect.centerY())
        }
        canvas.drawImage(image, rect, paint, ImageDrawMode.FIT, maskRect)
        canvas.restore()
    }

    override fun computeElements(): List<ObviLixElement> {
        val elements = super.computeElements()
        // Each element frame shrinks or grows around its own centre, so its position stays the
        // same.
        if (scale != 1f) {
            elements.forEach { it.frame.scaleAroundCenter(scale) }
        }
        // The height only ever grows. For example, a height of 600 with fixedScale 1000 moves
        // every element down 200 and sets the height to 1000.
        if (fixedScale > 0f && getFrameSize().height < fixedScale) {
            val shift = (fixedScale - getFrameSize().height) / 2f
            elements.forEach { it.frame.offset(0f, shift) }
            getFrameSize().height = fixedScale
        }
        return elements
    }

    override fun createTextFrame(): MultiRect =
        MultiRect.obtain(createFrameRect()).apply {
            top += insets.top
            left += insets.left
            right -= insets.right
            bottom -= insets.bottom
        }

    override fun createElementFrame(element: ObviLixElement, fontSize: Float): MultiRect =
        MultiRect.obtain(super.createElementFrame(element, fontSize)).apply {
            // The masked text frame is raised by the top inset.
            if (isMasked()) {
                offset(0f, -insets.top)
            }
        }

    override fun drawForeground(canvas: Canvas) {
        // Only a pure white mask (channel sum of 765) gets black text; any other colour gives
        // white. This overwrites attributes.textColor for later use as well.
        if (colorizeEnabled && !isMasked()) {
            if (Color.red(maskColor) + Color.green(maskColor) + Color.blue(maskColor) == 765) { // => 255 * 3
                attributes.textColor = Color.BLACK
            } else {
                attributes.textColor = Color.WHITE
            }
        }

        // This branch is the complement of drawBackground's condition, so the mask image is drawn
        // in exactly one of the two passes.
        if (!isMasked() && !forceMask) {
            val image = maskImage ?: return

            createFrameRect().let { rect ->
                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                    applyColor(maskColor)
                }
                drawMask(canvas, image, rect, paint)
            }
        }
    }

    fun isMasked() = maskEnabled || forceMask

    fun setColorizeEnabled(colorizeEnabled: Boolean) {
        this.colorizeEnabled = colorizeEnabled
    }

    fun setMaskColor(maskColor: Int) {
        this.maskColor = maskColor
    }

    fun setMaskEnabled(maskEnabled: Boolean) {
        this.maskEnabled = maskEnabled
    }

    fun setForceMask(forceMask: Boolean) {
        this.forceMask = forceMask
    }

    init {
        insets.setFrom(imageInsets)
        colorizeEnabled = true
        // invertColor starts the row unmasked; setMaskEnabled can change this later.
        maskEnabled = !invertColor
    }
}
