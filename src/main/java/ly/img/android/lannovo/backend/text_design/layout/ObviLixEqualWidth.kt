/*
 * Sets up an all-caps text design that lays out each row as a WordsTextLayout and takes its
 * backgrounds from a lazily built preset source. The overridden methods share the fallbackUsed
 * flag. During a layout run, only the first pick of the script font keeps that font, and later
 * picks get the inline font instead. Rows set in the script font get lowercase words. layoutText
 * clears the flag before delegating, so every run starts fresh.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import text.design2.TextAttributes
import com.minonia.android.search.ui.fragments.Preconditions
import app.config6.LineInfo
import java.util.Locale
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixEqualWidthBackground
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground
import ly.img.android.lannovo.backend.text_design.type.Words
import random.LazyValue
import textlayout.ObviLixLayout
import textlayout.WordsTextLayout
import obvilix.ObviLixLayout as TextDesignResult

open class ObviLixEqualWidth : ObviLix {
    private val pseudoRandomBackgrounds: LazyValue<ObviLixEqualWidthBackground>
    private var fallbackUsed: Boolean = false

    /**
     * Uses the default identifier with the three font names from the companion object.
     */
    constructor() : this("brivatix_text_design_equal_width", fontNames)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Runs in each constructor right after its super call, so all three constructors end up with
     * these settings.
     */
    init {
        lineSpacing = 0.025f
        val multiRectV: MultiRect = padding
        multiRectV.top = 0.1f
        multiRectV.left = 0.1f
        multiRectV.right = 0.1f
        multiRectV.bottom = 0.1f
        val valueLannovoRuntimeInitialize = LazyValue<ObviLixEqualWidthBackground> {
            ObviLixEqualWidthBackground.presets
        }
        listeners.add(valueLannovoRuntimeInitialize)
        this.pseudoRandomBackgrounds = valueLannovoRuntimeInitialize
    }

    override fun normalizeText(inputText: String): String {
        return super.normalizeText(inputText).uppercase(Locale.getDefault())
    }

    override fun createRow(words: Words, i: Int, f: Float, attributes: TextAttributes): ObviLixLayout {
        // Undoes the uppercasing from normalizeText, but only for rows that use the script font.
        val words1 = if (attributes.font.baseId == "brivatix_font_petit_formal_script") {
            words.copyInLowerCase()
        } else {
            words
        }
        return WordsTextLayout(words1, f, attributes)
    }

    override fun pickFont(maxLines: Int, words: Words): LineInfo {
        val lineInfoCreateLine = super.pickFont(maxLines, words)
        if (lineInfoCreateLine.baseId == "brivatix_font_petit_formal_script") {
            // Only the first script line keeps its font; later ones switch to the inline font.
            if (this.fallbackUsed) {
                return assetConfig.getAssetById(LineInfo::class.java, "brivatix_font_bungee_inline")
            }
            // Stays set until the next layoutText call clears it.
            this.fallbackUsed = true
        }
        return lineInfoCreateLine
    }

    override fun layoutText(text: String, maxWidth: Float): TextDesignResult {
        // Without this reset, every run after the first would give the inline font in place of the
        // script font.
        this.fallbackUsed = false
        return super.layoutText(text, maxWidth)
    }

    override val background: ObviLixBackground? get() {
        // Asks the lazy source for an element on every read and keeps no cached result here.
        return this.pseudoRandomBackgrounds.nextElement()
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
