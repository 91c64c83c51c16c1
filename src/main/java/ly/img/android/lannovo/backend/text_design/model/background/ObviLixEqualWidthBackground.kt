/*
 * Draws up to four decorative images, one along each edge of the text design box. Each image fills
 * a strip whose thickness is that side's inset times its own scale. The companion presets pair
 * different image sets with different scales, and some leave sides empty. In draw, the insets and
 * the full box frame are turned into one scratch rect per edge in turn. Each image is drawn
 * centered into that rect with a shared alpha, and the temporary rects are recycled at the end.
 */
package ly.img.android.lannovo.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import com.minonia.syncdrive.btcloud.R
import drawing.drawImage
import drawing.setPaintAlpha
import kotlin.LazyThreadSafetyMode
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode
import random.ParkMillerRandom as DataSession
import obvilix.ObviLixSize as TextDesignSize

/**
 * Text Design Background, with four scale coefficients.
 * One for each side.
 *
 * @param topImage is the background image that is drawn at the upper edge of the size box
 */

class ObviLixEqualWidthBackground(
    private val topImage: ImageSource? = null,
    private val leftImage: ImageSource? = null,
    private val rightImage: ImageSource? = null,
    private val bottomImage: ImageSource? = null,
    private val topScale: Float = 1f,
    private val leftScale: Float = 1f,
    private val rightScale: Float = 1f,
    private val bottomScale: Float = 1f
) : ObviLixBackground {
    /**
     * @suppress
     */
    companion object {
        /**
         * @suppress
         */
        val presets = arrayOf(
            ObviLixEqualWidthBackground(
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background1_1),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background1_2),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background1_2),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background1_3),
                0.8f,
                0.6f,
                0.6f,
                0.8f
            ),
            ObviLixEqualWidthBackground(
                leftImage = ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background2_1),
                rightImage = ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background2_1),
                bottomImage = ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background2_2),
                leftScale = 0.6f,
                rightScale = 0.6f,
                bottomScale = 0.6f
            ),
            ObviLixEqualWidthBackground(
                topImage = ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background3_1),
                bottomImage = ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background3_2),
                topScale = 0.6f,
                bottomScale = 0.6f
            ),
            ObviLixEqualWidthBackground(
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background4_1),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background4_3),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background4_3),
                ImageSource.create(R.drawable.brivatix_xib_image_text_design_equal_width_background4_2),
                0.1f,
                0.6f,
                0.6f,
                0.6f
            )
        )
    }

    /**
     * Created on first use without synchronization and kept for later draws; filtering and
     * anti-aliasing smooth the scaled images.
     */
    private val paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
        }
    }

    /**
     * @suppress
     */
    override fun draw(
        canvas: Canvas,
        size: TextDesignSize,
        relativeInsets: MultiRect,
        alpha: Int,
        pseudoRandom: DataSession
    ) {
        val absoluteInsets = MultiRect.obtain(relativeInsets)
        // Strip thickness is read from this rect, which starts from relativeInsets and is given
        // the box width before any edge uses it.
        absoluteInsets.setWidth(size.width)

        // The frame covers the whole size box, which keeps every edge strip inside the bounds
        // required by ObviLixBackground.
        val frame = MultiRect.obtain(0f, 0f, size.width, size.height)
        setPaintAlpha(paint, alpha)

        // One scratch rect serves all four edges. Each block first resets it to the full frame,
        // then moves a single side inward, so no edge inherits the clipping of the previous one. A
        // missing image skips its block, as the top does in the second preset.
        val pipeLine = MultiRect.obtain()
        topImage?.let {
            pipeLine.set(frame)
            // Example: with absoluteInsets.top at 50 and topScale 0.8, the top strip spans y 0 to
            // 40 across the full width.
            pipeLine.bottom = frame.top + absoluteInsets.top * topScale
            drawImage(canvas, it, pipeLine, paint, ImageDrawMode.CENTER)
        }
        leftImage?.let {
            pipeLine.set(frame)
            pipeLine.right = frame.left + absoluteInsets.left * leftScale
            drawImage(canvas, it, pipeLine, paint, ImageDrawMode.CENTER)
        }

        rightImage?.let {
            pipeLine.set(frame)
            // Example: for a box 400 wide, a right inset of 30 and a scale of 0.6, left becomes
            // 382, so the strip spans x 382 to 400.
            pipeLine.left = frame.right - absoluteInsets.right * rightScale
            drawImage(canvas, it, pipeLine, paint, ImageDrawMode.CENTER)
        }

        // Edges draw in the order top, left, right, bottom, so where strips meet in a corner the
        // later image paints over the earlier one.
        bottomImage?.let {
            pipeLine.set(frame)
            pipeLine.top = frame.bottom - absoluteInsets.bottom * bottomScale
            drawImage(canvas, it, pipeLine, paint, ImageDrawMode.CENTER)
        }

        // Both obtained rects are handed back through recycle once all edges are drawn and must
        // not be used after this.
        absoluteInsets.recycle()
        pipeLine.recycle()
    }
}
