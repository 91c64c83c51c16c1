/*
 * Holds the brush tool's settings as delegated BrivatixSettings properties: a color list, an
 * optional default color, hardness and size limits, and the item lists for the quick option and
 * option toolbars. Each delegate supplies the property's starting value, and CREATOR rebuilds the
 * class from a Parcel. resolveDefaultBrushColor reads the color list to fill in the default color
 * the first time it is asked while that color is null, and it caches the result.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import app.config6.ColorConfig
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.ColorItemBase
import ly.img.android.lannovo.ui.panels.item.ColorOption
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem
import ly.img.android.lannovo.ui.panels.item.IconOption
import ly.img.android.lannovo.ui.panels.item.Option
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.PixelSpaceItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * Configuration for the brush editor mode
 *
 */
open class UiConfigBrush : BrivatixSettings {

    /**
     * Colors shown in the color list of the brush tool
     */
    private val colorList: DataSourceArrayList<ColorItemBase> by BrivatixSettings.PropertyImpl(DataSourceArrayList<ColorItemBase>().apply {
        // The pipette item comes first; resolveDefaultBrushColor skips it, so with this list the
        // default color comes from the entry right after it.
        add(ColorPipetteItem(R.string.lannovo_common_title_pipettableColor))
        add(ColorItemBase(R.string.lannovo_common_title_whiteColor, ColorConfig(-0x1)))
        add(ColorItemBase(R.string.lannovo_common_title_grayColor, ColorConfig(-0x828283)))
        add(ColorItemBase(R.string.lannovo_common_title_blackColor, ColorConfig(-0x1000000)))
        add(ColorItemBase(R.string.lannovo_common_title_lightBlueColor, ColorConfig(-0x993301)))
        add(ColorItemBase(R.string.lannovo_common_title_blueColor, ColorConfig(-0x997901)))
        add(ColorItemBase(R.string.lannovo_common_title_purpleColor, ColorConfig(-0x799901)))
        add(ColorItemBase(R.string.lannovo_common_title_orchidColor, ColorConfig(-0x42981d)))
        add(ColorItemBase(R.string.lannovo_common_title_pinkColor, ColorConfig(-0x9a35)))
        add(ColorItemBase(R.string.lannovo_common_title_redColor, ColorConfig(-0x18afb0)))
        add(ColorItemBase(R.string.lannovo_common_title_orangeColor, ColorConfig(-0xd77ab)))
        add(ColorItemBase(R.string.lannovo_common_title_goldColor, ColorConfig(-0x1339a)))
        add(ColorItemBase(R.string.lannovo_common_title_yellowColor, ColorConfig(-0x89d)))
        add(ColorItemBase(R.string.lannovo_common_title_oliveColor, ColorConfig(-0x34009b)))
        add(ColorItemBase(R.string.lannovo_common_title_greenColor, ColorConfig(-0x63106a)))
        add(ColorItemBase(R.string.lannovo_common_title_aquamarinColor, ColorConfig(-0xab0016)))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Default brush color. When null, [resolveDefaultBrushColor] takes the first color of the color list.
     */
    var defaultBrushColor: Int? by BrivatixSettings.PropertyImpl<Int?>(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Maximum brush hardness
     */
    val maximumHardness: Float by BrivatixSettings.PropertyImpl(1F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Minimum brush hardness
     */
    val minimumHardness: Float by BrivatixSettings.PropertyImpl(0.01F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Maximum brush size
     */
    val maximumSize: Float by BrivatixSettings.PropertyImpl(0.125F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Minimum brush size
     */
    val minimumSize: Float by BrivatixSettings.PropertyImpl(0F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Configuration of the quickOption toolbar
     */
    val quickOptionList: DataSourceArrayList<OptionItem> by BrivatixSettings.PropertyImpl(DataSourceArrayList<OptionItem>().apply {
        // Entries are added in this order, with PixelSpaceItem(48) and two RatioSpaceItem(1)
        // between the buttons; the undo and redo entries are ToggleSwitchOption items created with
        // false.
        add(IconOption(7, R.string.lannovo_brush_button_delete, ImageSource.create(R.drawable.brivatix_icon_delete)))
        add(PixelSpaceItem(48))
        add(RatioSpaceItem(1))
        add(ToggleOption(6, R.string.lannovo_brush_button_bringToFront, ImageSource.create(R.drawable.brivatix_icon_to_front)))
        add(RatioSpaceItem(1))
        add(ToggleSwitchOption(3, R.drawable.brivatix_icon_undo, false))
        add(ToggleSwitchOption(2, R.drawable.brivatix_icon_redo, false))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    /**
     * Configuration for the optionToolBar
     */
    val optionList: DataSourceArrayList<Option> by BrivatixSettings.PropertyImpl(DataSourceArrayList<Option>().apply {
        // The color, size and hardness options for the option toolbar, added in that order.
        add(ColorOption(4, 0))
        add(Option(1, R.string.lannovo_brush_button_size, ImageSource.create(R.drawable.brivatix_icon_option_align_resize)))
        add(Option(5, R.string.lannovo_brush_button_hardness, ImageSource.create(R.drawable.brivatix_icon_option_hardness)))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * The no-argument constructor delegates to the Parcel constructor with null.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Returns the color list object itself, so items a caller adds or removes change what
     * resolveDefaultBrushColor sees until a default color has been stored.
     */
    fun getColorItems(): ArrayList<ColorItemBase> = colorList

    /**
     * Returns [defaultBrushColor]. When it is null, the color of the first item that is no pipette is stored and returned,
     * or -1 when there is no such color. Throws RuntimeException if the color list is empty.
     */
    fun resolveDefaultBrushColor(): Int {
        // Only a null default is resolved; once it is set, the stored value is returned without
        // reading the list.
        if (defaultBrushColor == null) {
            // Only an empty list fails here; a list holding nothing but pipette items gets past
            // this check and ends at -1.
            if (colorList.size <= 0) {
                throw RuntimeException("The UiConfigBrush.colorList is empty, please provide at minimum one item or set UiConfigBrush.setDefaultBrushColor(String id)")
            }
            // Takes the first item that is not a ColorPipetteItem. With the default list this is
            // the whiteColor entry after the pipette, and its color becomes the stored default.
            val firstColor = colorList.firstOrNull { it !is ColorPipetteItem }?.colorConfig?.color
            if (firstColor != null) {
                // Storing the color means later calls return it directly, even if the color list
                // changes afterwards.
                defaultBrushColor = firstColor
                return firstColor
            }
            // Reached when every item is a pipette or the first non-pipette item yields no color.
            // Nothing is stored, so the next call searches the list again.
            return -1
        }
        return defaultBrushColor!!
    }

    companion object {
        /**
         * Rebuilds the settings through the Parcel constructor; newArray returns an array of nulls
         * of the requested size.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<UiConfigBrush> {
            override fun createFromParcel(parcel: Parcel): UiConfigBrush {
                return UiConfigBrush(parcel)
            }

            override fun newArray(size: Int): Array<UiConfigBrush?> {
                return arrayOfNulls(size)
            }
        }
    }
}
