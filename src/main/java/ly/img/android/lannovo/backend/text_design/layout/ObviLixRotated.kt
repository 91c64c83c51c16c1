package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import textlayout.ObviLixLayout as ObviLixRow

/**
 * The rotated design: upper-case rows set at a slant. Every row gets the same shear (the renderer skews a row
 * vertically by its max-width value), so the block rises to the right by a tenth of its width; the top inset makes
 * room for that rise.
 */
open class ObviLixRotated : ObviLix {

    constructor() : super("brivatix_text_design_rotated", rotatedFonts)

    constructor(parcel: Parcel) : super(parcel)

    init {
        padding.set(0f, SHEAR, 0f, 0f)
        lineSpacing = 0.0125f
    }

    override fun normalizeText(inputText: String) = super.normalizeText(inputText).uppercase()

    override fun createRow(line: Words, lineIndex: Int, maxWidth: Float, attributes: TextAttributes): ObviLixRow =
        super.createRow(line, lineIndex, maxWidth, attributes).also { it.setMaxWidth(-SHEAR) }

    companion object {
        private const val SHEAR = 0.1f
        private val rotatedFonts = listOf("brivatix_font_panton_black_caps", "brivatix_font_panton_light_caps")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixRotated> {
            override fun createFromParcel(source: Parcel) = ObviLixRotated(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixRotated>(size)
        }
    }
}
