package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect

/**
 * Base of the text designs that set each row into a mask image (badges, speech bubbles, watercolour
 * blots): a row's [Mask] gives the image, the part of it that is drawn ([Mask.bounds]) and the
 * text's insets inside it, as fractions of the row width.
 */
abstract class ObviLixMasked : ObviLix {

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Whether the design draws a background behind its rows; the speech bubbles draw none.
     */
    open fun hasBackground() = true

    /**
     * The alignment of the rows' text, a design option read on each row build (left by default).
     */
    protected val alignmentOption = Option<Any>(Paint.Align.LEFT)

    /** A design option: a value the design reads when it lays the text out. */
    class Option<T>(var value: T)

    /**
     * A mask image for a row.
     *
     * @param imageSource the mask image (drawn in the text colour)
     * @param relativeInsets the text's insets inside the mask, fractions of the row width
     * @param scaleFactor the mask's height for a row width of 1 (0 lets the text decide the height)
     * @param isFlipped whether the image is drawn mirrored
     */
    open class Mask(
        val imageSource: ImageSource,
        private val relativeInsets: MultiRect,
        val scaleFactor: Float = 0f,
        val isFlipped: Boolean = false
    ) {
        /** The whole image, in image pixels. */
        val bounds: Rect
            get() = imageSource.getSize().let { Rect(0, 0, it.width, it.height) }

        /** The text's insets for a row of this width. */
        fun createMultiRect(width: Float): MultiRect = MultiRect.obtain(relativeInsets).multiplyBy(width)

        companion object {
            private fun insets(horizontal: Float, vertical: Float) = MultiRect.obtainPermanentWith(horizontal, vertical, horizontal, vertical)

            private fun image(res: Int) = ImageSource.create(res)

            /** Badge: an ellipse. */
            @JvmStatic
            fun mask1() = Mask(image(R.drawable.brivatix_text_design_asset_mask_01), insets(0.15f, 0.1f))

            /** Badge: a rounded rectangle. */
            @JvmStatic
            fun mask2() = Mask(image(R.drawable.brivatix_text_design_asset_mask_02), insets(0.08f, 0.06f))

            /** Badge: a diamond. */
            @JvmStatic
            fun mask3() = Mask(image(R.drawable.brivatix_text_design_asset_mask_03), insets(0.25f, 0.12f))

            /** Badge: a hexagon. */
            @JvmStatic
            fun mask4() = Mask(image(R.drawable.brivatix_text_design_asset_mask_04), insets(0.2f, 0.08f))

            /** Speech bubble, oval, its tail at the lower left. */
            @JvmStatic
            fun mask5() = Mask(image(R.drawable.brivatix_text_design_asset_mask_05), insets(0.12f, 0.08f), 0.6f)

            /** Speech bubble, rounded, its tail at the lower right; drawn mirrored. */
            @JvmStatic
            fun mask6() = Mask(image(R.drawable.brivatix_text_design_asset_mask_06), insets(0.08f, 0.06f), 0.6f, true)

            /** Comic: a burst. */
            @JvmStatic
            fun mask7() = Mask(image(R.drawable.brivatix_text_design_asset_mask_07), insets(0.22f, 0.14f), 0.66f)

            /** Comic: a square bubble. */
            @JvmStatic
            fun mask8() = Mask(image(R.drawable.brivatix_text_design_asset_mask_08), insets(0.06f, 0.05f), 0.6f)

            /** Comic: a cloud (short texts only). */
            @JvmStatic
            fun mask9() = Mask(image(R.drawable.brivatix_text_design_asset_mask_09), insets(0.18f, 0.12f), 0.66f)
        }
    }

    /** A watercolour blot as a row's mask. */
    class Style(imageSource: ImageSource, relativeInsets: MultiRect) : Mask(imageSource, relativeInsets) {
        companion object {
            private fun style(res: Int) = Style(ImageSource.create(res), MultiRect.obtainPermanentWith(0.1f, 0.08f, 0.1f, 0.08f))

            @JvmStatic
            fun regular() = style(R.drawable.brivatix_text_design_asset_watercolor_01)

            @JvmStatic
            fun bold() = style(R.drawable.brivatix_text_design_asset_watercolor_02)

            @JvmStatic
            fun italic() = style(R.drawable.brivatix_text_design_asset_watercolor_03)
        }
    }
}
