/*
 * Holds the settings for the text design tools: an option list, the list of design items, a color
 * palette, and defaults for layout id and text color that are derived on demand. Each of these
 * values is a delegated BrivatixSettings property whose initial value is a list or null built
 * here. getDefaultLayoutId and getDefaultTextColor return a stored value if one exists. Otherwise
 * they derive it from the first suitable list entry and store it, so list order decides the
 * defaults. Parcelable support comes from the Parcel constructor together with the CREATOR
 * companion.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ColorItemBase
import ly.img.android.lannovo.ui.panels.item.ObviLixInvertOption
import ly.img.android.lannovo.ui.panels.item.ObviLixItem
import ly.img.android.lannovo.ui.panels.item.ObviLixOption
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

import app.config6.ColorConfig

open class UiConfigObviLix : BrivatixSettings {

    /**
     * The initial value is built once in an apply block, and items keep their insertion order,
     * with the RatioSpaceItem entries placed between the groups of options.
     */
    val quickOptionList: DataSourceArrayList<OptionItem> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<OptionItem>().apply {
                add(ObviLixOption(5))
                add(ObviLixOption(2))
                add(RatioSpaceItem(1))
                add(ObviLixInvertOption(0))
                add(ToggleOption(
                        1,
                        R.string.lannovo_obviLix_button_bringToFront,
                        R.drawable.brivatix_icon_to_front
                ))
                add(RatioSpaceItem(1))
                add(ToggleSwitchOption(3, R.drawable.brivatix_icon_undo, false))
                add(ToggleSwitchOption(4, R.drawable.brivatix_icon_redo, false))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Each item pairs a string id with a name resource and an icon. The first entry supplies the
     * fallback layout id, so with this list getDefaultLayoutId returns brivatix_text_design_blocks
     * unless defaultLayoutIdValue already holds a value. Moving another item to the front before
     * that first call changes the fallback.
     */
    val obviLixList: DataSourceIdItemList<ObviLixItem> by BrivatixSettings.PropertyImpl(
            DataSourceIdItemList<ObviLixItem>().apply {
                add(ObviLixItem("brivatix_text_design_blocks", R.string.lannovo_obviLix_asset_blocks, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks)))
                add(ObviLixItem("brivatix_text_design_rotated", R.string.lannovo_obviLix_asset_rotated, ImageSource.create(R.drawable.brivatix_icon_text_design_rotated)))
                add(ObviLixItem("brivatix_text_design_blocks_light", R.string.lannovo_obviLix_asset_blocksLight, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks_light)))
                add(ObviLixItem("brivatix_text_design_equal_width", R.string.lannovo_obviLix_asset_equalWidth, ImageSource.create(R.drawable.brivatix_icon_text_design_equal_width)))
                add(ObviLixItem("brivatix_text_design_masked", R.string.lannovo_obviLix_asset_masked, ImageSource.create(R.drawable.brivatix_icon_text_design_masked)))
                add(ObviLixItem("brivatix_text_design_celebrate", R.string.lannovo_obviLix_asset_celebrate, ImageSource.create(R.drawable.brivatix_icon_text_design_celebrate)))
                add(ObviLixItem("brivatix_text_design_sunshine", R.string.lannovo_obviLix_asset_sunshine, ImageSource.create(R.drawable.brivatix_icon_text_design_sunshine)))
                add(ObviLixItem("brivatix_text_design_masked_badge", R.string.lannovo_obviLix_asset_maskedBadge, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_badge)))
                add(ObviLixItem("brivatix_text_design_blocks_condensed", R.string.lannovo_obviLix_asset_blocksCondensed, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks_condensed)))
                add(ObviLixItem("brivatix_text_design_celebrate_simple", R.string.lannovo_obviLix_asset_celebrateSimple, ImageSource.create(R.drawable.brivatix_icon_text_design_celebrate_simple)))
                add(ObviLixItem("brivatix_text_design_equal_width_fat", R.string.lannovo_obviLix_asset_equalWidthFat, ImageSource.create(R.drawable.brivatix_icon_text_design_equal_width_fat)))
                add(ObviLixItem("brivatix_text_design_watercolor", R.string.lannovo_obviLix_asset_watercolor, ImageSource.create(R.drawable.brivatix_icon_text_design_watercolor)))
                add(ObviLixItem("brivatix_text_design_particles", R.string.lannovo_obviLix_asset_particles, ImageSource.create(R.drawable.brivatix_icon_text_design_particles)))
                add(ObviLixItem("brivatix_text_design_masked_speech_bubble", R.string.lannovo_obviLix_asset_maskedSpeechBubble, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_speech_bubble)))
                add(ObviLixItem("brivatix_text_design_masked_speech_bubble_comic", R.string.lannovo_obviLix_asset_maskedSpeechBubbleComic, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_speech_bubble_comic)))
                add(ObviLixItem("brivatix_text_design_multiline", R.string.lannovo_obviLix_asset_multiline, ImageSource.create(R.drawable.brivatix_icon_text_design_multiline)))
            },
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * This palette sits behind getColorList, and its order matters. getDefaultTextColor takes the
     * first entry that is not a ColorPipetteItem, and with these defaults that is the very first
     * entry, because it is built as a plain ColorItemBase.
     */
    private val colorListValue: DataSourceArrayList<ColorItemBase> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<ColorItemBase>().apply {
                add(ColorItemBase(R.string.lannovo_common_title_whiteColor, ColorConfig(-1)))
                add(ColorItemBase(R.string.lannovo_common_title_grayColor, ColorConfig(-8553091)))
                add(ColorItemBase(R.string.lannovo_common_title_blackColor, ColorConfig(-16777216)))
                add(ColorItemBase(R.string.lannovo_common_title_lightBlueColor, ColorConfig(-10040065)))
                add(ColorItemBase(R.string.lannovo_common_title_blueColor, ColorConfig(-10057985)))
                add(ColorItemBase(R.string.lannovo_common_title_purpleColor, ColorConfig(-7969025)))
                add(ColorItemBase(R.string.lannovo_common_title_orchidColor, ColorConfig(-4364317)))
                add(ColorItemBase(R.string.lannovo_common_title_pinkColor, ColorConfig(-39477)))
                add(ColorItemBase(R.string.lannovo_common_title_redColor, ColorConfig(-1617840)))
                add(ColorItemBase(R.string.lannovo_common_title_orangeColor, ColorConfig(-882603)))
                add(ColorItemBase(R.string.lannovo_common_title_goldColor, ColorConfig(-78746)))
                add(ColorItemBase(R.string.lannovo_common_title_yellowColor, ColorConfig(-2205)))
                add(ColorItemBase(R.string.lannovo_common_title_oliveColor, ColorConfig(-3408027)))
                add(ColorItemBase(R.string.lannovo_common_title_greenColor, ColorConfig(-6492266)))
                add(ColorItemBase(R.string.lannovo_common_title_aquamarinColor, ColorConfig(-11206678)))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * This stays null until a color is stored. javaObjectType selects the boxed Integer class, so
     * the property can carry null. getDefaultTextColor fills it on its first call.
     */
    private var defaultTextColorValue: Int? by BrivatixSettings.PropertyImpl(
            null,
            Int::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Null means no default layout id was set, and getDefaultLayoutId then derives one from
     * obviLixList.
     */
    private var defaultLayoutIdValue: String? by BrivatixSettings.PropertyImpl(
            null,
            String::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Fresh instances pass a null Parcel, so both creating and restoring go through the one
     * constructor that calls the BrivatixSettings Parcel constructor.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Falls back to the id of the first text design and remembers it.
     */
    fun getDefaultLayoutId(): String {
        // The fallback runs once, because the id it picks is stored, so later changes to
        // obviLixList no longer change the default.
        return defaultLayoutIdValue ?: run {
            // The size is checked before indexing, so an empty list fails with a descriptive
            // message instead of an index error. Since size is never negative, <= 0 means empty.
            if (obviLixList.size <= 0) {
                throw RuntimeException("The UiConfigObviLix.obviLixList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultLayoutId((String id)")
            }
            // The !! throws if the list holds null at index 0. Otherwise, getId of the first item
            // becomes the stored default.
            val layoutId: String = obviLixList[0]!!.getId()
            defaultLayoutIdValue = layoutId
            layoutId
        }
    }

    /**
     * Gives public read access to the private palette property, going through the same delegate.
     */
    fun getColorList(): DataSourceArrayList<ColorItemBase> = colorListValue

    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Gets the default text color
     */
    fun getDefaultTextColor(): Int {
        // A stored color wins. The palette is scanned only when none is stored, and the result is
        // stored, so later palette edits no longer change the default.
        return defaultTextColorValue ?: run {
            // Rejecting an empty palette up front also guarantees that the loop below assigns
            // colorItem at least once, which is what keeps the !! further down from failing.
            if (colorListValue.size <= 0) {
                throw RuntimeException("The UiConfigObviLix.textColorList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultTextColor(int color)")
            }
            // First entry that is no ColorPipetteItem, otherwise the last entry.
            var colorItem: ColorItemBase? = null
            val iterator = colorListValue.iterator()
            // Example: the palette [pipette, white, gray] stops at white, while [pipette A,
            // pipette B] runs out and leaves B.
            while (iterator.hasNext()) {
                colorItem = iterator.next()
                if (colorItem !is ColorPipetteItem) {
                    break
                }
            }
            // Reads the int color from the chosen item's ColorConfig and caches it in
            // defaultTextColorValue.
            val color = colorItem!!.colorConfig.color
            defaultTextColorValue = color
            color
        }
    }


    /**
     * The companion is named CREATOR, so Kotlin emits a static field of that name, which is the
     * field Android's Parcel reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<UiConfigObviLix> {
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<UiConfigObviLix?>(size)

        /**
         * Routes unmarshalling to the Parcel constructor, which hands the parcel to
         * BrivatixSettings.
         */
        override fun createFromParcel(source: Parcel) = UiConfigObviLix(source)
    }

}
