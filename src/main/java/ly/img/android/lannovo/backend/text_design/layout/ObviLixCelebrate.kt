package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import obvilix.ObviLixBanderole as Banderole
import obvilix.ObviLixLayout as LayoutResult
import textlayout.ObviLixLayout
import textlayout.WordsTextLayout

/**
 * ObviLixCelebrate extends the layout of [ObviLixBlocks] with banderoles:
 *
 * * Rows set in Amberlight or HandyCheera are rendered in lower case.
 * * The fonts alternate from row to row.
 *
 * @param identifier The identifier for serialization
 * @param fonts list of font identifiers for this text design
 * @param banderoles the banderoles behind the rows
 */
open class ObviLixCelebrate : ObviLixBlocks {

    /**
     * One row per five characters, at least one.
     *
     * @param words the text
     */
    override fun calculateLineCount(words: Words) = Math.max(words.countNumberOfCharacters() / 5, 1)

    /**
     * Uses 70% of the default line width, at least one.
     *
     * @param words the text
     */
    override fun countWords(words: Words) = Math.max((super.countWords(words) * 0.7F).toInt(), 1)

    /**
     * Creates a text row; Amberlight and HandyCheera rows are rendered in lower case.
     *
     * @param words text which is getting rendered
     * @param index index of the row
     * @param maxWidth the width of the row
     * @param attributes the text attributes of the row
     */
    override fun createRow (
        words: Words,
        index: Int, maxWidth: Float, attributes: TextAttributes): ObviLixLayout {

        // Matches exact font identifiers; a renamed or new font falls through to false and keeps
        // its case.
        val lowercase = when (attributes.font.baseId) {
            "brivatix_font_handycheera_regular" -> true
            "brivatix_font_amberlight" -> true
            else -> false
        }

        // Works on a lower-case copy when the font needs it, so the caller's words are left as
        // they were.
        val nextLine = if (lowercase) words.copyInLowerCase() else words

        return WordsTextLayout(nextLine, maxWidth, attributes)
    }
    /**
     * Cycles through the fonts by row index.
     *
     * @param index index of the row
     * @param words the text of the row
     */
    override fun pickFont(index: Int, words: Words) = fonts[index % fonts.size]

    /**
     * Sets the row spacing before laying out the text.
     *
     * @param text the text to lay out
     * @param widthAndHeight the size of the text area
     */
    override fun layoutText(text: String, widthAndHeight: Float): LayoutResult {
        // Equals 0.0333…; it is set on every call so each layout starts from this spacing and not
        // from a value left over from before.
        lineSpacing = 0.25F * 2 / 15
        return super.layoutText(text, widthAndHeight)
    }

    constructor(
        identifier: String,
        fonts: List<String>,
        banderoles: List<Banderole>) : super(identifier, fonts, banderoles) {
        // Zero insets let the text use the whole area.
        padding.set(0F, 0F, 0F, 0F)
    }

    constructor() : this(
        "brivatix_text_design_celebrate",
        celebrateFonts,
        celebrateBanderoles)

    /**
     * A restored instance gets the same zero insets, because the parcel constructor does not run
     * the primary constructor.
     */
    constructor(parcel: Parcel) : super(parcel) {
        padding.set(0F, 0F, 0F, 0F)
    }

    companion object {

        private val celebrateFonts =
                listOf(
                        "brivatix_font_handycheera_regular",
                        "brivatix_font_rasa_regular")

        private val celebrateBanderoles = listOf(Banderole.CELEBRATE_01, Banderole.CELEBRATE_02)
        /**
         * Exposes the banderoles so subclasses can pass the same list to their own constructors.
         */
        val banderoles get () = celebrateBanderoles


        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixCelebrate> {
            override fun createFromParcel(source: Parcel): ObviLixCelebrate {
                return ObviLixCelebrate(source)
            }

            override fun newArray(size: Int): Array<ObviLixCelebrate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
