/*
 * A variant of ObviLixEqualWidth with a single font, zero padding and no background.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground

open class ObviLixEqualWidthFat : ObviLixEqualWidth {

    constructor() : super(
        "brivatix_text_design_equal_width_fat",
        fonts
    ) {
        // Both constructors clear the padding, so an instance restored from a Parcel has the same
        // zero padding as a newly built one.
        padding.set(0F,0F,0F,0F)
    }

    /**
     * This design uses no background.
     */
    override val background: ObviLixBackground? get() {
        // Returns null on every access, whatever the parent would supply.
        return null
    }

    constructor(parcel: Parcel) : super(parcel) {
        padding.set(0F,0F,0F,0F)
    }

    companion object {

        private val fonts =
            listOf(
                "brivatix_font_ultra")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixEqualWidthFat> {
            override fun createFromParcel(source: Parcel): ObviLixEqualWidthFat {
                return ObviLixEqualWidthFat(source)
            }

            override fun newArray(size: Int): Array<ObviLixEqualWidthFat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
