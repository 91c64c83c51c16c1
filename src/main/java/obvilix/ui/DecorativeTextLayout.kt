/*
 * Text layout that draws a single image asset in place of text. It reports one element with empty
 * text spanning the frame from createTextFrame. Drawing puts the image into that same frame with
 * an anti-aliased, filtered paint tinted by the attributes' tint colour, and centered selects
 * centre rather than fit placement. The companion exposes shared image sources built from drawable
 * resources.
 */
package obvilix.ui

import android.graphics.Canvas
import android.graphics.Paint

import obvilix.ObviLixElement

import com.minonia.syncdrive.btcloud.R

import drawing.applyColor
import drawing.drawImage

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.Words
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode

import text.design2.TextAttributes
import textlayout.ObviLixLayout

open class DecorativeTextLayout constructor(
    maxWidth: Float,
    width: Float,
    private var image: ImageSource,
    private var centered: Boolean
) : ObviLixLayout(Words(), maxWidth, TextAttributes.DEFAULT) {

    companion object {

        @JvmField
        val decorative01 = ImageSource.create(R.drawable.brivatix_text_design_asset_decorative_01)
        @JvmField
        val decorative02 = ImageSource.create(R.drawable.brivatix_text_design_asset_decorative_02)
        @JvmField
        val decorative05 = ImageSource.create(R.drawable.brivatix_text_design_asset_decorative_05)
        @JvmField
        val decorative06 = ImageSource.create(R.drawable.brivatix_text_design_asset_decorative_06)

        @JvmField
        val celebrate03 = ImageSource.create(R.drawable.brivatix_text_design_asset_celebrate_03)
        @JvmField
        val celebrate04 = ImageSource.create(R.drawable.brivatix_text_design_asset_celebrate_04)
        @JvmField
        val celebrate05 = ImageSource.create(R.drawable.brivatix_text_design_asset_celebrate_05)
    }

    init {
        // Runs after the superclass constructor and sets the frame width to the given width,
        // separately from maxWidth.
        getFrameSize().width = width
    }

    override fun computeElements(): List<ObviLixElement> {
        // The element covers exactly the frame the image is drawn into.
        return listOf(
            ObviLixElement("", MultiRect.obtain(createTextFrame()), getAttributes().font)
        )
    }

    override fun drawElements(canvas: Canvas) {
        drawImage(
            canvas,
            image,
            createTextFrame(),
            Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true

                applyColor(getAttributes().tintColor)
            },
            if (centered) ImageDrawMode.CENTER else ImageDrawMode.FIT
        )
    }
}
