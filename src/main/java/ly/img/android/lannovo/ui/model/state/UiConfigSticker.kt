/*
 * Supplies the default settings for the sticker tool: an empty sticker category list, an option
 * list, a quick-option bar and a colour palette. Each list is created inside a `PropertyImpl`
 * wrapper with `RevertStrategy.PRIMITIVE` and exposed as a delegated read-only property. Items are
 * added in display order, and their option type numbers tell the UI which action an entry
 * triggers. The parcel constructor hands its parcel to the base class, and the no-argument
 * constructor passes null through it.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.CategoryItem
import ly.img.android.lannovo.ui.panels.item.ColorItemBase
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem
import ly.img.android.lannovo.ui.panels.item.IconOption
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.panels.item.SimpleOption
import ly.img.android.lannovo.ui.panels.item.SimpleOptionWithValue
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

import app.config6.ColorConfig

/**
 * This [BrivatixSettings] implementation contains settings related to the sticker main menu of the UI.
 */
open class UiConfigSticker : BrivatixSettings {

    /**
     * Holds the Parcelable creator, which rebuilds instances through the parcel constructor.
     */
    companion object {

        /** This field is part of the valid implementation of Parcelable interface. */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {

            /** Create valid instance of this class from [Parcel]. */
            override fun createFromParcel(source: Parcel) = UiConfigSticker(source)

            /** This must be implemented to create an array of this [BrivatixSettings] implementation. */
            override fun newArray(size: Int): Array<UiConfigSticker?> = arrayOfNulls(size)
        }
    }

    /** Wrapper for the `stickerListsValue` field. */
    private val stickerListsSetting = BrivatixSettings.PropertyImpl(
        DataSourceIdItemList<CategoryItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `optionList` field. */
    private val optionListSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<OptionItem>().also { it ->
            with(it) {
                // The first entry offers replacing the sticker, with option type 14. The list
                // order set by these adds is the order in which the options appear.
                add(SimpleOption(optionType = 14, titleId = R.string.lannovo_sticker_button_replace, image = ImageSource.create(R.drawable.brivatix_icon_replace)))
                // Opacity option, with option type 13.
                add(SimpleOption(optionType = 13, titleId = R.string.lannovo_sticker_button_opacity, image = ImageSource.create(R.drawable.brivatix_icon_option_opacity)))
                // Tint and color entries use `SimpleOptionWithValue` with hint 0 and no image,
                // unlike the other entries, which each carry an icon.
                add(SimpleOptionWithValue(optionType = 2, hint = 0, titleId = R.string.lannovo_sticker_button_tint, image = null))
                // Color option, with option type 1. It sits directly after tint, which has type 2.
                add(SimpleOptionWithValue(optionType = 1, hint = 0, titleId = R.string.lannovo_sticker_button_color, image = null))
                // Saturation, contrast and brightness (types 12, 10 and 11) close the list in that
                // order.
                add(SimpleOption(optionType = 12, titleId = R.string.lannovo_sticker_button_saturation, image = ImageSource.create(R.drawable.brivatix_icon_option_saturation)))
                add(SimpleOption(optionType = 10, titleId = R.string.lannovo_sticker_button_contrast, image = ImageSource.create(R.drawable.brivatix_icon_option_contrast)))
                add(SimpleOption(optionType = 11, titleId = R.string.lannovo_sticker_button_brightness, image = ImageSource.create(R.drawable.brivatix_icon_option_brightness)))
            }
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `quickOptionList` field. */
    private val quickOptionSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<OptionItem>().also {
            // The two ratio spaces split the bar into three groups: add and delete, flip and
            // bring-to-front, and undo and redo.
            with(it) {
                // Add, with option type 0, is the first item in the bar.
                add(IconOption(
                    optionType = 0,
                    titleId = R.string.lannovo_sticker_button_add,
                    image = ImageSource.create(R.drawable.brivatix_icon_add)
                ))
                add(IconOption(
                    optionType = 7,
                    titleId = R.string.lannovo_sticker_button_delete,
                    image = ImageSource.create(R.drawable.brivatix_icon_delete)
                ))
                // First divider, placed after add and delete.
                add(RatioSpaceItem(1))
                add(IconOption(
                    optionType = 3,
                    titleId = R.string.lannovo_sticker_button_flipH,
                    image = ImageSource.create(R.drawable.brivatix_icon_horizontal_flip)
                ))
                // Bring-to-front uses `ToggleOption` rather than `IconOption`, unlike its
                // neighbours in this group.
                add(ToggleOption(
                    optionType = 6,
                    titleResId = R.string.lannovo_sticker_button_bringToFront,
                    image = ImageSource.create(R.drawable.brivatix_icon_to_front)
                ))
                // Second divider. The undo and redo pair after it closes the bar.
                add(RatioSpaceItem(1))
                // Undo and redo are created with `false` as their third argument, and their types
                // are 9 and 8.
                add(ToggleSwitchOption(9, R.drawable.brivatix_icon_undo, false))
                add(ToggleSwitchOption(8, R.drawable.brivatix_icon_redo, false))
            }
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `stickerColorList` field. */
    private val stickerColorSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<ColorItemBase>().also {
            // The palette order is its display order, with the pipette entry first and the fixed
            // colours after it.
            with(it) {
                add(ColorPipetteItem(R.string.lannovo_common_title_pipettableColor))
                // A zero literal fits in an Int as it is, so it needs no conversion.
                add(ColorItemBase(R.string.lannovo_common_title_transparentColor, ColorConfig(0x00000000)))
                // In Kotlin, literals above `Int.MAX_VALUE`, such as 0xFFFFFFFF, are Longs.
                // `toInt()` keeps the low 32 bits, so 0xFFFFFFFF becomes -1.
                add(ColorItemBase(R.string.lannovo_common_title_whiteColor, ColorConfig(0xFFFFFFFF.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_grayColor, ColorConfig(0xFF7D7D7D.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blackColor, ColorConfig(0xFF000000.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_lightBlueColor, ColorConfig(0xFF66CCFF.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blueColor, ColorConfig(0xFF6686FF.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_purpleColor, ColorConfig(0xFF8666FF.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orchidColor, ColorConfig(0xFFBD67E3.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_pinkColor, ColorConfig(0xFFFF65CB.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_redColor, ColorConfig(0xFFE75050.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orangeColor, ColorConfig(0xFFF28855.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_goldColor, ColorConfig(0xFFFECC66.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_yellowColor, ColorConfig(0xFFFFF763.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_oliveColor, ColorConfig(0xFFCBFF65.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_greenColor, ColorConfig(0xFF9CEF96.toInt())))
                // The last entry ends the palette. A new colour added after it appears at the end
                // of the list.
                add(ColorItemBase(R.string.lannovo_common_title_aquamarinColor, ColorConfig(0xFF54FFEA.toInt())))
            }
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Load a [DataSourceIdItemList] of [CategoryItem] from settings. */
    val stickerListsValue by stickerListsSetting

    /** Load a [DataSourceArrayList] of [OptionItem] from settings. */
    val optionList by optionListSetting

    /** Load a [DataSourceArrayList] of [OptionItem] from settings. */
    val quickOptionList by quickOptionSetting

    /** Load a [DataSourceArrayList] of [ColorItemBase] from settings. */
    val stickerColorList by stickerColorSetting

    /** Create an instance of this [BrivatixSettings] implementation from [Parcel]. */
    constructor(parcel: Parcel?) : super(parcel)

    /** Create an instance of this [BrivatixSettings] implementation. */
    constructor() : this(null)
}
