/*
 * Wraps a ColorConfig as a list entry with a title from a string resource, the option layout and
 * the colour view holder. getPreview turns the config's colour into a tiny solid bitmap, and
 * equality and hashing rest on the config alone. Parcelling writes the config after the parent
 * state, and the Parcel constructor reads it back in that order.
 */
package ly.img.android.lannovo.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import app.config6.ColorConfig
import com.minonia.syncdrive.btcloud.R
import ly.img.android.LANNOVO
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.viewholder.ColorViewHolder

/**
 * A colour in a colour list, named by a string resource; its preview is the colour itself.
 */
open class ColorItemBase : OptionItemBase {
    open lateinit var colorConfig: ColorConfig
        protected set

    /**
     * A title id of 0 means no title, so the name passed up is null and no resource lookup is
     * made.
     */
    constructor(titleResId: Int, colorConfig: ColorConfig) :
        super(if (titleResId != 0) LANNOVO.getAppResource().getString(titleResId) else null, null) {
        this.colorConfig = colorConfig
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        colorConfig = parcel.readParcelable(ColorConfig::class.java.classLoader)!!
    }

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_option

    override val viewHolderClass: Class<out ItemAdapter.Holder<*, *>>
        get() = ColorViewHolder::class.java

    override fun getPreview(size: Int): Bitmap? {
        // The requested size is not used: the result is a 2 by 2 bitmap whose four pixels all hold
        // the config's colour.
        val color = colorConfig.color
        return Bitmap.createBitmap(intArrayOf(color, color, color, color), 2, 2, Bitmap.Config.ARGB_8888)
    }

    /**
     * Requires the exact same runtime class, so a subclass item with an equal config does not
     * equal a plain ColorItemBase. hashCode uses only the config, so equal items hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is ColorItemBase && other.javaClass == javaClass && other.colorConfig == colorConfig

    override fun hashCode(): Int = colorConfig.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(colorConfig, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorItemBase> {
            override fun createFromParcel(parcel: Parcel) = ColorItemBase(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ColorItemBase>(size)
        }
    }
}
