/*
 * Lays out block text in a single font and frames the text rows with two line decorations, a long
 * line on top and a long-and-short line at the bottom. Masked rows fall back to plain word
 * layouts.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.model.row.shearing.ObviLixRowForm
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import textlayout.ObviLixLayout
import textlayout.WordsTextLayout

open class ObviLixLight : ObviLixBlocks {


    /**
     * Adds a long line above and a long-and-short line below the text rows.
     *
     * @param lines the text lines
     * @param edgeSize the width of the text area
     */
    override fun createRows(lines: ArrayList<Words>, edgeSize: Float): List<ObviLixLayout> {
        // The cast relies on the parent returning a mutable ArrayList; both insertions below
        // change that same list.
        val decoratedRow = super.createRows(lines, edgeSize) as ArrayList<ObviLixLayout>
        // Index 0 puts the long line above the first text row; its size argument is 0.032 of
        // edgeSize, so 32 for an edgeSize of 1000.
        decoratedRow.add(0, ObviLixRowForm(edgeSize, edgeSize * 0.032F, 0F, ObviLixRowForm.FormType.longLine).apply {
            updateElements()
        } )
        // Appended after the last text row, with 0.08 of edgeSize, so 80 for an edgeSize of 1000.
        // Both decorations call updateElements before the list is returned.
        decoratedRow.add(ObviLixRowForm(edgeSize, edgeSize * 0.08F,0F, ObviLixRowForm.FormType.longAndShortLine).apply {
            updateElements()
        } )

        return decoratedRow
    }

    /**
     * The mask type is ignored and the row is drawn as unmasked words.
     */
    override fun createMaskedRow (
        words: Words,
        type: ObviLixBlocks.TextMaskType, maxWidth: Float, attributes: TextAttributes): ObviLixLayout {
        return WordsTextLayout(words, maxWidth, attributes)
    }

    constructor() : super("brivatix_text_design_blocks_light", lightFonts)
    constructor(parcel: Parcel) : super(parcel)

    companion object {

        private val lightFonts = listOf("brivatix_font_sue_ellen_francisco")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixLight> {
            override fun createFromParcel(source: Parcel): ObviLixLight {
                return ObviLixLight(source)
            }

            override fun newArray(size: Int): Array<ObviLixLight?> {
                return arrayOfNulls(size)
            }
        }
    }
}
