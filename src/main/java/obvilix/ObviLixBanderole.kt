/*
 * Describes a text-design banner as a background image, a font id and insets stored as fractions
 * of the banner width. Four preset instances live in the companion. The Parcelable implementation
 * writes image, font id and insets, then reads them back in that same order.
 */
package obvilix

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect

data class ObviLixBanderole(

    val image: ImageSource,

    val fontId: String,

    private val relativeInsets: MultiRect
) : Parcelable {

    /**
     * Scales a MultiRect obtained from the stored insets by width, turning the fractions into
     * absolute insets: left 0.05 at width 200 becomes 10.
     */
    fun getScaledRelativeInsets(width: Float): MultiRect =
        MultiRect.obtain(relativeInsets).multiplyBy(width)

    companion object {
        @JvmField
        val BANDEROLE_SMALL = ObviLixBanderole(
            image = ImageSource.create(R.drawable.brivatix_text_design_asset_banderole_small),
            fontId = "brivatix_font_campton_bold",
            relativeInsets = MultiRect.obtain().apply {
                // Five percent of the width on each side and twenty percent at top and bottom;
                // CELEBRATE_01 and CELEBRATE_02 use the same values.
                left = 0.05F
                top = 0.2F
                right = 0.05F
                bottom = 0.2F
            },
        )

        @JvmField
        val BLACK_BACKGROUND = ObviLixBanderole(
            image = ImageSource.create(R.drawable.brivatix_text_design_asset_black_background),
            fontId = "brivatix_font_campton_bold",
            relativeInsets = MultiRect.obtain().apply {
                // Five percent on every side, tighter vertically than the other presets.
                left = 0.05F
                top = 0.05F
                right = 0.05F
                bottom = 0.05F
            },
        )

        @JvmField
        val CELEBRATE_01 = ObviLixBanderole(
            image = ImageSource.create(R.drawable.brivatix_text_design_asset_celebrate_01),
            fontId = "brivatix_font_rasa_500",
            relativeInsets = MultiRect.obtain().apply {
                left = 0.05F
                top = 0.2F
                right = 0.05F
                bottom = 0.2F
            },
        )

        @JvmField
        val CELEBRATE_02 = ObviLixBanderole(
            image = ImageSource.create(R.drawable.brivatix_text_design_asset_celebrate_02),
            fontId = "brivatix_font_rasa_500",
            relativeInsets = MultiRect.obtain().apply {
                left = 0.05F
                top = 0.2F
                right = 0.05F
                bottom = 0.2F
            },
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixBanderole?> =
            object : Parcelable.Creator<ObviLixBanderole?> {
                // Reads fields in the order writeToParcel writes them; each !! throws
                // NullPointerException if a field comes back null.
                override fun createFromParcel(source: Parcel) = ObviLixBanderole(
                    source.readParcelable(ImageSource::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readParcelable(MultiRect::class.java.classLoader)!!,
                )

                override fun newArray(size: Int): Array<ObviLixBanderole?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must stay in step with createFromParcel: image, font id, then insets.
        dest.writeParcelable(image, 0)
        dest.writeString(fontId)
        dest.writeParcelable(relativeInsets, 0)
    }

}
