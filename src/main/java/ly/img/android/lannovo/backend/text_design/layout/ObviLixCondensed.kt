/*
 * Lays out block text in one condensed font that is chosen pseudo-randomly once per layoutText
 * call and then returned by pickFont for every row. Masked rows are built as plain WordsTextLayout
 * instances, so the mask type passed in has no effect on the output.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import app.config6.LineInfo as FontAsset
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import obvilix.ObviLixLayout as LayoutResult
import textlayout.ObviLixLayout
import textlayout.WordsTextLayout

open class ObviLixCondensed : ObviLixBlocks {
    /**
     * Holds the font chosen by the latest layoutText call; before the first call it is
     * FontAsset.defaultFont.
     */
    private var currentFont: FontAsset = FontAsset.defaultFont

    /**
     * The mask type is ignored and the row is drawn as unmasked words.
     */
    override fun createMaskedRow (
        words: Words,
        type: ObviLixBlocks.TextMaskType, maxWidth: Float, attributes: TextAttributes): ObviLixLayout {
        return WordsTextLayout(words, maxWidth, attributes)
    }

    /**
     * Picks one font for the whole text before it is laid out.
     */
    override fun layoutText(text: String, edgeSize: Float): LayoutResult {
        // Set before delegating, so any pickFont call made during super.layoutText returns this
        // call's font rather than the previous one.
        currentFont = pseudoFontRandom.nextElement()
        return super.layoutText(text, edgeSize)
    }

    override fun pickFont(index: Int, words: Words): FontAsset {
        return currentFont
    }

    constructor() : super("brivatix_text_design_blocks_condensed", condensedFonts)
    constructor(parcel: Parcel) : super(parcel)

    companion object {
        private val condensedFonts = listOf(
            "brivatix_font_ostrich_sans_heavy",
            "brivatix_font_ostrich_sans_bold",
            "brivatix_font_ostrich_sans_black"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixCondensed> {
            override fun createFromParcel(source: Parcel): ObviLixCondensed {
                return ObviLixCondensed(source)
            }

            override fun newArray(size: Int): Array<ObviLixCondensed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
