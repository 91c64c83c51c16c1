package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The sunshine design: each row is set in one of the three hello-sunshine faces (regular, italic, marker), picked by the
 * seeded font random, with a small margin around the text. Its versions (text.design's ObviLixLines and ObviLixPreset)
 * change the margins, the row spacing and the rows.
 */
open class ObviLixSunshine : ObviLix {

    constructor() : super("brivatix_text_design_sunshine", sunshineFonts)

    constructor(parcel: Parcel) : super(parcel)

    init {
        padding.set(0.05f, 0.05f, 0.05f, 0.05f)
        lineSpacing = 0.0125f
    }

    companion object {
        private val sunshineFonts = listOf(
            "brivatix_font_hello_sunshine",
            "brivatix_font_hello_sunshine_italic",
            "brivatix_font_hello_sunshine_marker")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixSunshine> {
            override fun createFromParcel(source: Parcel) = ObviLixSunshine(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixSunshine>(size)
        }
    }
}
