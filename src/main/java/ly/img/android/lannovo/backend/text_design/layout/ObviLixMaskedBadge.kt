/*
 * Renders each text row centered inside a badge mask, in one bold font. Two pseudo-random sources,
 * both added to listeners, drive each row: one picks the mask from the four companion masks, the
 * other sets the row's randomized flag. The chosen mask supplies the image, the rectangles for the
 * row width and the crop bounds handed to MaskedRow.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.minonia.android.search.ui.fragments.Preconditions
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.text_design.model.row.masked.MaskedObviLixRow as MaskedRow
import ly.img.android.lannovo.backend.text_design.type.Words
import random.ListPicker
import random.RandomChance
import text.design2.TextAttributes
import textlayout.ObviLixLayout

open class ObviLixMaskedBadge : ObviLixMasked {

    /**
     * Reads the list through the rowTypes getter, which returns the four shared companion masks.
     */
    private val pseudoRandomRowTypes = ListPicker { rowTypes }.also {
        listeners.add(it)
    }

    /**
     * Decides whether a row is randomized.
     */
    private val badgeIndex = RandomChance().also {
        listeners.add(it)
    }

    /**
     * Each row is centered in a pseudo-randomly chosen badge mask.
     *
     * @param words the text of the row
     * @param index index of the row
     * @param maxWidth the width of the row
     * @param attributes the text attributes of the row
     */
    override fun createRow(words: Words, index: Int, maxWidth: Float, attributes: TextAttributes): ObviLixLayout {

        // One mask is drawn per row, so consecutive rows can get different badges.
        val rowType = pseudoRandomRowTypes.nextElement()

        // Alignment is written into the passed attributes object itself, before MaskedRow receives
        // it.
        attributes.align = Paint.Align.CENTER

        val image: ImageSource = rowType.imageSource
        // The mask's rectangles are computed for this row's width, while bounds gives the crop
        // rectangle of the mask image.
        val rects = rowType.createMultiRect(maxWidth)
        val crop: Rect = rowType.bounds
        val randomOffset = -1

        val row = MaskedRow(words, maxWidth, attributes, image, rects, crop, randomOffset, scale = 0.9F)
        row.getAttributes().align = row.getAttributes().align

        // Per row, the mask is drawn first and the chance second, so both sources advance once for
        // every created row.
        row.randomized = badgeIndex.nextChance()
        return row
    }


    constructor() : super(
        "brivatix_text_design_masked_badge",
        maskedBadgeFonts
    )
    constructor(parcel: Parcel) : super(parcel)

    companion object {

        private val maskedBadgeFonts = listOf(
            "brivatix_font_campton_bold")

        // Created once in the companion, so every instance shares the same four mask objects in
        // this fixed order.
        private val badgeRowTypes = listOf(
            ObviLixMasked.Mask.mask1(),
            ObviLixMasked.Mask.mask2(),
            ObviLixMasked.Mask.mask3(),
            ObviLixMasked.Mask.mask4())

        val rowTypes get() = badgeRowTypes

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedBadge> {
            override fun createFromParcel(source: Parcel): ObviLixMaskedBadge {
                return ObviLixMaskedBadge(source)
            }

            override fun newArray(size: Int): Array<ObviLixMaskedBadge?> {
                return arrayOfNulls(size)
            }
        }
    }

}
