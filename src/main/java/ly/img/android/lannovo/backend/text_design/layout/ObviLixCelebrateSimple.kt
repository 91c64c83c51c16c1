package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import app.config6.LineInfo as FontAsset
import com.minonia.android.search.ui.fragments.Preconditions
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.text_design.type.Words
import random.ListPicker as PseudoRandom
import random.RandomChance as PseudoRandomChoice
import text.design2.TextAttributes
import obvilix.ui.DecorativeTextLayout
import textlayout.ObviLixLayout

open class ObviLixCelebrateSimple : ObviLixCelebrate {

    private var imageSources: List<ImageSource> = listOf(
        DecorativeTextLayout.celebrate03,
        DecorativeTextLayout.celebrate04,
        DecorativeTextLayout.celebrate05)


    /**
     * The lambda is read lazily; registering with seedRegistry lets the picks be seeded and
     * repeated.
     */
    private val pseudoTypeRandom: PseudoRandom<ImageSource> = PseudoRandom { imageSources }.also {
        listeners.add(it)
    }
    /**
     * Decides whether a short row may be rendered masked.
     */
    private val pseudoRandomIndex = PseudoRandomChoice(2, 1).also {
        listeners.add(it)
    }

    val sources get() = imageSources

    /**
     * Adds an image row above the text rows.
     *
     * @param lines the text lines
     * @param edgeSize the width of the text area
     */
    override fun createRows(lines: ArrayList<Words>, edgeSize: Float): List<ObviLixLayout> {

        // Drawn before super is called, so the image choice always comes first in the
        // pseudo-random sequence.
        val src = pseudoTypeRandom.nextElement()
        // The image row is half as tall as the area is wide, e.g. 500 for an edge of 1000.
        val bowTie = DecorativeTextLayout(edgeSize, edgeSize * 0.5F, src, true).apply {
            updateElements()
        }

        val decoratedLines = super.createRows(lines, edgeSize)

        // Assumes the parent returns an ArrayList; the cast fails for any other list type.
        val elements = decoratedLines as ArrayList<ObviLixLayout>

        // Index 0 puts the image above both the text rows and anything the parent has added.
        elements.add(0, bowTie)

        return decoratedLines
    }

    /**
     * Rows with fewer than 4 characters use the Rasa font. Rows with fewer than 13 characters
     * may be rendered masked, unless the mask is locked.
     *
     * @param words the text of the row
     * @param index index of the row
     * @param maxWidth the width of the row
     * @param attributes the text attributes of the row
     */
    override fun createRow (words: Words, index: Int, maxWidth: Float, attributes: TextAttributes): ObviLixLayout {

        val charCount = words.countNumberOfCharacters()

        if (charCount<4) {
            // This overwrites the font on the attributes object that was passed in, so the caller
            // sees the change as well.
            attributes.font = assetConfig.getAssetById(FontAsset::class.java, "brivatix_font_rasa_regular")
        }

        // Drawn on every row, even long ones, so the sequence moves forward by one on each call
        // whatever branch is taken.
        val isOpaque = pseudoRandomIndex.nextChance()
        return when {
            // Calls createMaskedRow directly, so the lower-casing in the parent's createRow is skipped
            // for masked rows.
            charCount<13 && !isMaskApplied && isOpaque ->  createMaskedRow(words, TextMaskType.masked, maxWidth, attributes)
            else -> super.createRow(words, index, maxWidth, attributes)
        }
    }
    constructor(): super(
        "brivatix_text_design_celebrate_simple",
        simpleCelebrateFonts,
        banderoles
    ){
        padding.set(0F, 0F, 0F, 0F)
    }

    constructor(parcel: Parcel) : super(parcel) {
        padding.set(0F, 0F, 0F, 0F)
    }

    companion object {

        private val simpleCelebrateFonts = listOf(
            "brivatix_font_amberlight",
            "brivatix_font_rasa_regular")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixCelebrateSimple> {
            override fun createFromParcel(source: Parcel): ObviLixCelebrateSimple {
                return ObviLixCelebrateSimple(source)
            }

            override fun newArray(size: Int): Array<ObviLixCelebrateSimple?> {
                return arrayOfNulls(size)
            }
        }
    }
}
