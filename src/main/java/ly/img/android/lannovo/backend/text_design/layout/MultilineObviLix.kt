/*
 * Turns the text into upper case and lays out each row as a masked multiline row with fixed
 * settings. Text passes through normalizeText first, then createRow builds each row from its
 * words, the available width and the shared TextAttributes, whose alignment it overwrites from
 * alignmentOption. Instances are written to and restored from a Parcel through CREATOR and the
 * Parcel constructor.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.model.row.masked.ObviLixRowMultiline as MaskedTextRow
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import textlayout.ObviLixLayout

/**
 * The ObviLix that represent multiline text in upper case letters.
 */
open class MultilineObviLix : ObviLixMasked {

    /**
     * @suppress
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Create a new MultilineObviLix
     */
    constructor() : super(identifier, fonts)

    override fun normalizeText(inputText: String): String {
        // Upper-casing uses the device's default locale, so the result can vary with it; under a
        // Turkish locale, for example, "i" becomes a dotted capital İ.
        return super.normalizeText(inputText).uppercase(Locale.getDefault())
    }

    /**
     * @suppress
     */
    override fun createRow(
        words: Words,
        rowIndex: Int,
        areaWidth: Float,
        attributes: TextAttributes
    ): ObviLixLayout {
        // The attributes object is changed in place, so the caller sees the alignment from
        // alignmentOption afterwards; the cast throws if the value is not a Paint.Align.
        attributes.alignment = alignmentOption.value as Paint.Align

        val emptyRect = MultiRect.obtainEmpty()
        val row = MaskedTextRow(
            words,
            areaWidth,
            attributes,
            null,
            emptyRect,
            maskColor = -1,
            scaleFactor = 1f,
            autoHeight = true
        )
        row.setHyphenated(false)
        row.setBalanced(false)
        return row
    }

    companion object {
        private const val identifier = "brivatix_text_design_multiline"
        private val fontAbril = "brivatix_font_abril_fatface_regular"
        private val fonts = listOf(fontAbril)

        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MultilineObviLix> =
            object : Parcelable.Creator<MultilineObviLix> {
                override fun createFromParcel(source: Parcel): MultilineObviLix = MultilineObviLix(source)
                override fun newArray(size: Int): Array<MultilineObviLix?> = arrayOfNulls(size)
            }
    }
}
