package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import app.config6.LineInfo
import ly.img.android.lannovo.backend.text_design.model.row.masked.MaskedObviLixRow
import ly.img.android.lannovo.backend.text_design.type.Words
import obvilix.ObviLixBanderole
import random.ListPicker
import text.design2.TextAttributes
import textlayout.ObviLixLayout as ObviLixRow

/**
 * The masked design: every row is cut out of a banderole (the black block or the small banderole, picked by the seeded
 * random), upper case, centred, in the banderole's font. ObviLixBlocks masks one row at most; here all are masked.
 */
open class MaskedObviLix : ObviLix {

    private val pseudoRandomBanderoles = ListPicker { banderoles }.also { listeners.add(it) }

    constructor() : super("brivatix_text_design_masked", maskedFonts)

    constructor(parcel: Parcel) : super(parcel)

    init {
        lineSpacing = 0.008333334f
    }

    override fun normalizeText(inputText: String) = super.normalizeText(inputText).uppercase()

    override fun createRow(line: Words, lineIndex: Int, maxWidth: Float, attributes: TextAttributes): ObviLixRow {
        val banderole = pseudoRandomBanderoles.nextElement()
        val font = assetConfig.getAssetById(LineInfo::class.java, banderole.fontId)
        return MaskedObviLixRow(line, maxWidth, TextAttributes(font = font, alignment = Paint.Align.CENTER), banderole.image,
            banderole.getScaledRelativeInsets(maxWidth), null, -1)
    }

    companion object {
        private val maskedFonts = listOf("brivatix_font_campton_bold")
        private val banderoles = listOf(ObviLixBanderole.BLACK_BACKGROUND, ObviLixBanderole.BANDEROLE_SMALL)

        @JvmField
        val CREATOR = object : Parcelable.Creator<MaskedObviLix> {
            override fun createFromParcel(source: Parcel) = MaskedObviLix(source)
            override fun newArray(size: Int) = arrayOfNulls<MaskedObviLix>(size)
        }
    }
}
