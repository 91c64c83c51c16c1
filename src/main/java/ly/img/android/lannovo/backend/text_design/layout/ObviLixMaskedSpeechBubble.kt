package ly.img.android.lannovo.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.minonia.android.search.ui.fragments.Preconditions
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.text_design.model.row.masked.MaskedObviLixRow as MaskedRow
import ly.img.android.lannovo.backend.text_design.type.Words
import random.ParkMillerRandom
import random.RandomChance
import text.design2.TextAttributes
import textlayout.ObviLixLayout

/**
 * Text design that renders each row inside a speech bubble mask.
 *
 * @param identifier The identifier for serialization
 * @param fonts list of font identifiers for this text design
 */
open class ObviLixMaskedSpeechBubble : ObviLixMasked {

    /**
     * Speech bubbles are drawn without a background.
     */
    override fun hasBackground() = false

    /**
     * Alignment of the text inside the bubble.
     */
    open fun getAlignment(): Paint.Align {
        // Subclasses override this to place text elsewhere in the bubble.
        return Paint.Align.LEFT
    }

    /**
     * Pseudo-random flag that is applied to each row.
     */
    open val isPseudoRandomEnabled: Boolean get() = pseudoRandomFlag.nextChance()

    /**
     * Subclasses can choose masks by text length; the list must not be empty for the picker to
     * work.
     */
    open fun getRowTypes(words: Words) = speechBubbleRowTypes

    /**
     * Renders the row in a pseudo-randomly picked speech bubble mask.
     *
     * @param words the text of the row
     * @param index index of the row
     * @param maxWidth the width of the row
     * @param attributes the text attributes of the row
     */
    override fun createRow(
        words: Words,
        index: Int,
        maxWidth: Float,
        attributes: TextAttributes): ObviLixLayout {

        // The mask is picked before the flag is drawn; swapping the two would change the seeded
        // output.
        val rowType = pseudoRandomMaskPicker.pickFrom(getRowTypes(words))

        attributes.align = getAlignment()
        attributes.opacity = 0.9F

        val image: ImageSource = rowType.imageSource
        val rects = rowType.createMultiRect(maxWidth)
        val crop: Rect = rowType.bounds
        // Scales with the row width, e.g. a factor of 0.1 on a 400-wide row gives 40.
        val fixedScale = rowType.scaleFactor * maxWidth
        val flipX = rowType.isFlipped

        val invertColor = true
        val randomOffset = -1

        val row = MaskedRow(
                words,
                maxWidth,
                attributes,
                image,
                rects,
                crop,
                randomOffset,
                flipX = flipX,
                scale = 1F,
                fixedScale = fixedScale,
                invertColor = invertColor)

        row.randomized = isPseudoRandomEnabled
        return row
    }


    /**
     * Declared after the methods, but it is set when the object is built, before any row is made.
     */
    private val pseudoRandomFlag = RandomChance().also {
        listeners.add(it)
    }

    private val pseudoRandomMaskPicker = ParkMillerRandom().also {
        listeners.add(it)
    }


    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor() : this(
            "brivatix_text_design_masked_speech_bubble",
            speechBubbleFonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {

        private val speechBubbleFonts = listOf(
                "brivatix_font_roboto_black",
                "brivatix_font_roboto_light",
                "brivatix_font_roboto_black_italic",
                "brivatix_font_roboto_light_italic")

        private val speechBubbleRowTypes = listOf(
                ObviLixMasked.Mask.mask5(),
                ObviLixMasked.Mask.mask6())

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedSpeechBubble> {
            override fun createFromParcel(source: Parcel): ObviLixMaskedSpeechBubble {
                return ObviLixMaskedSpeechBubble(source)
            }

            override fun newArray(size: Int): Array<ObviLixMaskedSpeechBubble?> {
                return arrayOfNulls(size)
            }
        }
    }
}
