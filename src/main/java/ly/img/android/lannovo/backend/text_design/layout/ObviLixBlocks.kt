/*
 * Lays out block-style text: the normalized text is uppercased, and for each line from the base
 * class a seeded picker chooses the row type. Lines of fewer than three words become either a
 * banderole-masked row or a plain WordsTextLayout. Longer lines become a left or right
 * ObviLixRowTriple, a masked row or a plain row. The maskApplied flag is cleared at the start of
 * each layoutText, so only the first masked request in a layout gets a banderole and later
 * requests fall back to plain rows. Banderoles are written to the Parcel after the base class
 * data.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import text.design2.TextAttributes
import com.minonia.android.search.ui.fragments.Preconditions
import app.config6.LineInfo
import ly.img.android.lannovo.backend.text_design.model.row.block.ObviLixRowTriple
import ly.img.android.lannovo.backend.text_design.type.Words
import random.ListPicker
import random.RangePicker
import ranges.TextRange
import obvilix.ObviLixBanderole
import obvilix.ObviLixLayout
import textlayout.ObviLixLayout as ObviLixRow
import textlayout.WordsTextLayout

open class ObviLixBlocks : ObviLix {
    companion object CREATOR : Parcelable.Creator<ObviLixBlocks> {
        private val defaultFonts = listOf("brivatix_font_campton_bold")
        private val defaultBanderoles = listOf(ObviLixBanderole.BLACK_BACKGROUND, ObviLixBanderole.BANDEROLE_SMALL)
        override fun createFromParcel(source: Parcel) = ObviLixBlocks(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixBlocks>(size)
    }

    /**
     * Both row-type pickers and the banderole picker join listeners so that dispatchTime reseeds
     * them; they are added during construction, after the base class pickers.
     */
    private val pseudoRandomRowTypeLessThan3Words = RangePicker { TextRange(0, 2) }.also { listeners.add(it) }
    private val pseudoRandomRowTypeMoreThan3Words = RangePicker { TextRange(0, 3) }.also { listeners.add(it) }
    /**
     * The lambda reads banderoles only when it is called, so the lateinit field, which is assigned
     * later in the constructor, is already set by then.
     */
    private val pseudoRandomBanderoles = ListPicker { banderoles }.also { listeners.add(it) }

    protected lateinit var banderoles: List<ObviLixBanderole>

    override val background: ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground?
        get() = null

    // <editor-fold name="Text Layout">

    override fun normalizeText(inputText: String): String {
        return super.normalizeText(inputText).uppercase()
    }

    /**
     * Defaults to a single bold font and the two default banderoles.
     */
    constructor() : this("brivatix_text_design_blocks", defaultFonts, defaultBanderoles)

    constructor(identifier: String, fonts: List<String>, banderoles: List<ObviLixBanderole> = defaultBanderoles) : super(identifier, fonts) {
        this.banderoles = banderoles
        // Blocks use no insets and a fixed relative line spacing.
        padding.set(0f, 0f, 0f, 0f)
        lineSpacing = 0.008333334f
    }

    override fun createRow(line: Words, lineIndex: Int, maxWidth: Float, attributes: TextAttributes): ObviLixRow {

        if (line.size < 3) {
            val mask: TextMaskType
            // A drawn 0 asks for a mask and 1 or 2 for a plain row; any other value throws.
            when (pseudoRandomRowTypeLessThan3Words.nextInRange()) {
                0 -> mask = TextMaskType.masked
                1, 2 -> mask = TextMaskType.noMask
                else -> throw RuntimeException("Random out of range")
            }

            return createMaskedRow(line, mask, maxWidth, attributes)
        }

        // Lines with three or more words choose among four row types: 0 and 1 give a triple row
        // oriented left or right, 2 a masked row and 3 a plain row.
        return when (pseudoRandomRowTypeMoreThan3Words.nextInRange()) {
            0 -> {
                ObviLixRowTriple(line, maxWidth, attributes, ObviLixRowTriple.Orientation.left)
            }
            1 -> {
                ObviLixRowTriple(line, maxWidth, attributes, ObviLixRowTriple.Orientation.right)
            }
            2 -> {
                createMaskedRow(line, TextMaskType.masked, maxWidth, attributes)
            }
            3 -> {
                WordsTextLayout(line, maxWidth, attributes)
            }
            else -> throw RuntimeException("Random out of range")
        }
    }

    protected val isMaskApplied: Boolean
        get() = maskApplied

    private var maskApplied = false

    protected open fun createMaskedRow(line: Words, maskType: TextMaskType, maxWidth: Float, attributes: TextAttributes): ObviLixRow {
        // Once one row in this layout is masked, every later masked request becomes a plain row.
        val requestedMaskType = if (maskApplied) TextMaskType.noMask else maskType
        return when (requestedMaskType) {
            TextMaskType.masked -> {
                maskApplied = true
                val banderole = pseudoRandomBanderoles.nextElement()
                // The masked row ignores the font chosen by the base class and uses the
                // banderole's font, centred, with insets scaled to maxWidth.
                val font = assetConfig.getAssetById(LineInfo::class.java, banderole.fontId)

                ly.img.android.lannovo.backend.text_design.model.row.masked.MaskedObviLixRow(
                    line,
                    maxWidth,
                    TextAttributes(font = font, alignment = Paint.Align.CENTER),
                    banderole.image,
                    banderole.getScaledRelativeInsets(maxWidth),
                    null,
                    -1
                )
            }
            TextMaskType.noMask -> {
                WordsTextLayout(line, maxWidth, attributes)
            }
        }
    }

    override fun layoutText(text: String, maxWidth: Float): ObviLixLayout {
        // Cleared before the base layout runs so that each new layout can mask one row again.
        maskApplied = false
        return super.layoutText(text, maxWidth)
    }

    protected enum class TextMaskType {
        noMask, masked
    }
    // </editor-fold>

    // <editor-fold name="Parcelable">
    constructor(parcel: Parcel) : super(parcel) {
        // The parcel constructor does not go through the other constructor, so it repeats the
        // padding and spacing setup.
        padding.set(0f, 0f, 0f, 0f)
        lineSpacing = 0.008333334f
        // Read after the base data, in the same order as writeToParcel.
        banderoles = parcel.createTypedArrayList(ObviLixBanderole.CREATOR)!!.requireNoNulls()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(banderoles)
    }
    // </editor-fold>
}
