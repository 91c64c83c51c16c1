/*
 * Speech bubble design in one marker font that chooses its masks by row length. The parent's
 * createRow passes each row's words to getRowTypes and picks one mask from the returned list, so
 * short rows can get a mask that long rows never get.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.text_design.type.Words

open class ObviLixMaskedSpeechBubbleComic : ObviLixMaskedSpeechBubble {

    /**
     * For example, a row of 14 characters picks from mask7, mask8 and mask9, while a row of 15 or
     * more picks only from mask7 and mask8.
     */
    override fun getRowTypes(words: Words) = when {
        words.countNumberOfCharacters() < 15 -> shortTextRowTypes
        else -> longTextRowTypes
    }

    constructor() : super(
        "brivatix_text_design_masked_speech_bubble_comic",
        comicFonts
    )

    constructor(parcel: Parcel) : super(parcel)

    companion object {

        private val comicFonts =
            listOf("brivatix_font_permanent_marker")

        private val longTextRowTypes = listOf(
            ObviLixMasked.Mask.mask7(),
            ObviLixMasked.Mask.mask8())

        // The short-text list is the long-text list plus mask9.
        private val shortTextRowTypes = listOf(
            ObviLixMasked.Mask.mask7(),
            ObviLixMasked.Mask.mask8(),
            ObviLixMasked.Mask.mask9())

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedSpeechBubbleComic> {
            override fun createFromParcel(source: Parcel): ObviLixMaskedSpeechBubbleComic {
                return ObviLixMaskedSpeechBubbleComic(source)
            }

            override fun newArray(size: Int): Array<ObviLixMaskedSpeechBubbleComic?> {
                return arrayOfNulls(size)
            }
        }
    }

}
