/*
 * Holds a color as an option whose preview is a brush-color icon. Two drawables, a background and
 * a fill, are paired, and the stored color is applied through that pair each time a preview is
 * requested. The color can be changed after construction, and it is written to a Parcel after the
 * base option fields.
 */
package ly.img.android.lannovo.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.utils.ColorBitmapPair

class ColorOption : Option {
    private var color: Int

    constructor(id: Int, color: Int) : super(
        id, R.string.lannovo_brush_button_color
    ) {
        this.color = color
    }

    private val colorFillSource = ColorBitmapPair(
        ImageSource.create(R.drawable.brivatix_icon_option_selected_brush_color_bg),
        ImageSource.create(R.drawable.brivatix_icon_option_selected_brush_color_fill)
    )

    /**
     * The size argument is not used; the bitmap comes from the pair using whatever color is
     * current at call time.
     */
    override fun getPreview(size: Int): Bitmap = colorFillSource.getColoredBitmap(color)

    fun setColor(color: Int) {
        this.color = color
    }

    constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    override val isSelectable: Boolean
        get() = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorOption> = object : Parcelable.Creator<ColorOption> {
            override fun createFromParcel(source: Parcel): ColorOption {
                return ColorOption(source)
            }

            override fun newArray(size: Int): Array<ColorOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
