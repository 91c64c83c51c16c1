/*
 * Sets up a centered speech-bubble masked text design that builds every row from the same three
 * styles and turns pseudo-random variation on. The identifier and the font names go to the parent
 * constructor, and parceling goes through CREATOR.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.type.Words

/**
 * Watercolor text design with centered rows.
 */
open class WatercolorObviLix : ObviLixMaskedSpeechBubble {

    /**
     * Creates a new WatercolorObviLix
     */
    constructor() : super(identifier, fontNames)

    /**
     * @suppress
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun getRowTypes(words: Words): List<Style> {
        // The words are ignored: every text gets regular, bold and italic in this order, from the
        // same shared list instance each time.
        return styles
    }

    override val isPseudoRandomEnabled: Boolean
        get() = true

    override fun getAlignment(): Paint.Align =
        Paint.Align.CENTER

    /**
     * @suppress
     */
    companion object {
        private val identifier = "brivatix_text_design_watercolor"
        /**
         * Three font names are passed to the parent; the second and third name the same font.
         */
        private val fontNames = listOf("brivatix_font_permanent_marker", "brivatix_font_wolesbro", "brivatix_font_wolesbro")

        private val styles = listOf(
            Style.regular(),
            Style.bold(),
            Style.italic()
        )

        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WatercolorObviLix> =
            object : Parcelable.Creator<WatercolorObviLix> {
                override fun createFromParcel(source: Parcel): WatercolorObviLix = WatercolorObviLix(source)
                override fun newArray(size: Int): Array<WatercolorObviLix?> = arrayOfNulls(size)
            }
    }
}
