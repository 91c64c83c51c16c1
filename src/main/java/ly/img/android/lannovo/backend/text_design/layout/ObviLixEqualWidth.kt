package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import attributes.TextAttributes
import com.minonia.android.search.ui.fragments.Preconditions
import app.config6.LineInfo
import java.util.Locale
import ly.img.android.lannovo.backend.model.chunk.b_2
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixEqualWidthBackground
import ly.img.android.lannovo.backend.text_design.model.background.a_2
import ly.img.android.lannovo.backend.text_design.type.Words
import random.LazyValue
import textlayout.ObviLixLayout
import textlayout.WordsTextLayout
import textresult.TextDesignResult

/**
 * With no arguments it uses the fixed identifier and the ultra, inline and script fonts.
 */
open class ObviLixEqualWidth : ObviLix {
    private val pseudoRandomBackgrounds: LazyValue<ObviLixEqualWidthBackground>
    private var fallbackUsed: Boolean = false

    constructor() : this("brivatix_text_design_equal_width", fontNames)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    init {
        J(0.025f)
        val multiRectV: b_2 = y()
        // All four sides of y() get the same 0.1 value.
        multiRectV.G0(0.1f)
        multiRectV.A0(0.1f)
        multiRectV.u0(0.1f)
        multiRectV.E0(0.1f)
        val valueLannovoRuntimeInitialize = LazyValue<ObviLixEqualWidthBackground> {
            ObviLixEqualWidthBackground.b()
        }
        // The background sequence is seeded from z(), so the same seed yields the same order of
        // backgrounds from t().
        Preconditions.applySeed(valueLannovoRuntimeInitialize, z())
        this.pseudoRandomBackgrounds = valueLannovoRuntimeInitialize
    }

    override fun H(inputText: String): String {
        // Text is uppercased with the device's default locale, so the result depends on that
        // locale's casing rules.
        val strUpperCase = super.H(inputText).uppercase(Locale.getDefault())
        return strUpperCase
    }

    override fun I(words: Words, i: Int, f: Float, attributes: TextAttributes): ObviLixLayout {
        // The script font is laid out with a lowercase copy of the words, undoing the uppercasing
        // that H applies to all text.
        val words1 = if (attributes.font().fontIdentifier() == "brivatix_font_petit_formal_script") {
            words.copyInLowerCase()
        } else {
            words
        }
        return WordsTextLayout(words1, f, attributes)
    }

    override fun n(maxLines: Int, words: Words): LineInfo {
        val lineInfoCreateLine = super.n(maxLines, words)
        if (lineInfoCreateLine.fontIdentifier() == "brivatix_font_petit_formal_script") {
            // Only the first script line keeps its font; later ones switch to the inline font.
            if (this.fallbackUsed) {
                // Every script-font line after the first in one pass is swapped for the inline
                // font, so a text shows the script font on a single line at most.
                return Preconditions.requireAsset(s(), LineInfo::class, "brivatix_font_bungee_inline") as LineInfo
            }
            this.fallbackUsed = true
        }
        return lineInfoCreateLine
    }

    override fun o(text: String, maxWidth: Float): TextDesignResult {
        // Reset on every layout pass so the first script-font line of each new text keeps its
        // font; without this, a later call would replace even its first script line.
        this.fallbackUsed = false
        return super.o(text, maxWidth)
    }

    override fun t(): a_2 {
        return this.pseudoRandomBackgrounds.next()
    }

    companion object {
        private val fontNames: List<String> =
            listOf("brivatix_font_ultra", "brivatix_font_bungee_inline", "brivatix_font_petit_formal_script")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixEqualWidth> = object : Parcelable.Creator<ObviLixEqualWidth> {
            override fun createFromParcel(source: Parcel): ObviLixEqualWidth {
                return ObviLixEqualWidth(source)
            }

            override fun newArray(size: Int): Array<ObviLixEqualWidth?> {
                return arrayOfNulls(size)
            }
        }
    }
}
