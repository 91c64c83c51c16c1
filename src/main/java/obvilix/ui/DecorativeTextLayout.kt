package obvilix.ui

import android.graphics.Canvas
import android.graphics.Paint

import textelement.TextDesignElement

import com.minonia.syncdrive.btcloud.R

import drawing.DrawUtils

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.Words
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode

import text.design2.TextAttributes
import textlayout.ObviLixLayout

/**
 * Draws a single image scaled into the text frame instead of laying out words; the word list is
 * always empty.
 */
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
        // The frame width is fixed here, separately from the maxWidth passed to the base layout.
        frameSize.setWidth(width)
    }

    override fun computeElements(): List<TextDesignElement> {
        // There is one element with empty text, so the base class reserves the whole frame for the
        // image.
        return listOf(
            TextDesignElement("", MultiRect.obtain(textFrame), attributes.textStyle())
        )
    }

    override fun drawElements(canvas: Canvas) {
        DrawUtils.drawImage(
            canvas,
            image,
            textFrame,
            Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true

                DrawUtils.applyTint(this, attributes.tint())
            },
            if (centered) ImageDrawMode.CENTER else ImageDrawMode.FIT
        )
    }
}
