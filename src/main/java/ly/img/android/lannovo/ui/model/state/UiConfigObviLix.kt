package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ColorItemBase as d0_2
import ly.img.android.lannovo.ui.panels.item.ObviLixInvertOption as e0_2
import ly.img.android.lannovo.ui.panels.item.ObviLixItem as f0_2
import ly.img.android.lannovo.ui.panels.item.ObviLixOption as g0_2
import ly.img.android.lannovo.ui.panels.item.ColorItemBase as g_2
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem as h_2
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption as s_2
import ly.img.android.lannovo.ui.panels.item.OptionItem as u_2
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem as y_2
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

import app.config6.ColorConfig as d_2

open class UiConfigObviLix : BrivatixSettings {

    /**
     * The order of this list is the order of the quick option items; undo and redo are added last.
     */
    val quickOptionList: DataSourceArrayList<u_2> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<u_2>().apply {
                add(g0_2(5))
                add(g0_2(2))
                add(y_2(1))
                add(e0_2(0))
                add(ToggleOption(
                        1,
                        R.string.lannovo_obviLix_button_bringToFront,
                        R.drawable.brivatix_icon_to_front
                ))
                add(y_2(1))
                add(s_2(3, R.drawable.brivatix_icon_undo, false))
                add(s_2(4, R.drawable.brivatix_icon_redo, false))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    val obviLixList: DataSourceIdItemList<f0_2> by BrivatixSettings.PropertyImpl(
            DataSourceIdItemList<f0_2>().apply {
                add(f0_2("brivatix_text_design_blocks", R.string.lannovo_obviLix_asset_blocks, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks)))
                add(f0_2("brivatix_text_design_rotated", R.string.lannovo_obviLix_asset_rotated, ImageSource.create(R.drawable.brivatix_icon_text_design_rotated)))
                add(f0_2("brivatix_text_design_blocks_light", R.string.lannovo_obviLix_asset_blocksLight, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks_light)))
                add(f0_2("brivatix_text_design_equal_width", R.string.lannovo_obviLix_asset_equalWidth, ImageSource.create(R.drawable.brivatix_icon_text_design_equal_width)))
                add(f0_2("brivatix_text_design_masked", R.string.lannovo_obviLix_asset_masked, ImageSource.create(R.drawable.brivatix_icon_text_design_masked)))
                add(f0_2("brivatix_text_design_celebrate", R.string.lannovo_obviLix_asset_celebrate, ImageSource.create(R.drawable.brivatix_icon_text_design_celebrate)))
                add(f0_2("brivatix_text_design_sunshine", R.string.lannovo_obviLix_asset_sunshine, ImageSource.create(R.drawable.brivatix_icon_text_design_sunshine)))
                add(f0_2("brivatix_text_design_masked_badge", R.string.lannovo_obviLix_asset_maskedBadge, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_badge)))
                add(f0_2("brivatix_text_design_blocks_condensed", R.string.lannovo_obviLix_asset_blocksCondensed, ImageSource.create(R.drawable.brivatix_icon_text_design_blocks_condensed)))
                add(f0_2("brivatix_text_design_celebrate_simple", R.string.lannovo_obviLix_asset_celebrateSimple, ImageSource.create(R.drawable.brivatix_icon_text_design_celebrate_simple)))
                add(f0_2("brivatix_text_design_equal_width_fat", R.string.lannovo_obviLix_asset_equalWidthFat, ImageSource.create(R.drawable.brivatix_icon_text_design_equal_width_fat)))
                add(f0_2("brivatix_text_design_watercolor", R.string.lannovo_obviLix_asset_watercolor, ImageSource.create(R.drawable.brivatix_icon_text_design_watercolor)))
                add(f0_2("brivatix_text_design_particles", R.string.lannovo_obviLix_asset_particles, ImageSource.create(R.drawable.brivatix_icon_text_design_particles)))
                add(f0_2("brivatix_text_design_masked_speech_bubble", R.string.lannovo_obviLix_asset_maskedSpeechBubble, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_speech_bubble)))
                add(f0_2("brivatix_text_design_masked_speech_bubble_comic", R.string.lannovo_obviLix_asset_maskedSpeechBubbleComic, ImageSource.create(R.drawable.brivatix_icon_text_design_masked_speech_bubble_comic)))
                add(f0_2("brivatix_text_design_multiline", R.string.lannovo_obviLix_asset_multiline, ImageSource.create(R.drawable.brivatix_icon_text_design_multiline)))
            },
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Kept private and exposed through getColorList, which returns the same list rather than a
     * copy.
     */
    private val colorListValue: DataSourceArrayList<g_2> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<g_2>().apply {
                add(d0_2(R.string.lannovo_common_title_whiteColor, d_2(-1)))
                add(d0_2(R.string.lannovo_common_title_grayColor, d_2(-8553091)))
                add(d0_2(R.string.lannovo_common_title_blackColor, d_2(-16777216)))
                add(d0_2(R.string.lannovo_common_title_lightBlueColor, d_2(-10040065)))
                add(d0_2(R.string.lannovo_common_title_blueColor, d_2(-10057985)))
                add(d0_2(R.string.lannovo_common_title_purpleColor, d_2(-7969025)))
                add(d0_2(R.string.lannovo_common_title_orchidColor, d_2(-4364317)))
                add(d0_2(R.string.lannovo_common_title_pinkColor, d_2(-39477)))
                add(d0_2(R.string.lannovo_common_title_redColor, d_2(-1617840)))
                add(d0_2(R.string.lannovo_common_title_orangeColor, d_2(-882603)))
                add(d0_2(R.string.lannovo_common_title_goldColor, d_2(-78746)))
                add(d0_2(R.string.lannovo_common_title_yellowColor, d_2(-2205)))
                add(d0_2(R.string.lannovo_common_title_oliveColor, d_2(-3408027)))
                add(d0_2(R.string.lannovo_common_title_greenColor, d_2(-6492266)))
                add(d0_2(R.string.lannovo_common_title_aquamarinColor, d_2(-11206678)))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Null means no default text color was set, and getDefaultTextColor then derives one from the
     * color list.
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
     * Passing a null parcel builds a config with its default values.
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
            // An empty list with no explicit default layout id is a configuration error, so this
            // throws rather than return a missing id.
            if (obviLixList.size <= 0) {
                throw RuntimeException("The UiConfigObviLix.obviLixList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultLayoutId((String id)")
            }
            // Index 0 exists here because the size check above passed.
            val layoutId: String = obviLixList[0]!!.getId()
            defaultLayoutIdValue = layoutId
            layoutId
        }
    }

    fun getColorList(): DataSourceArrayList<g_2> = colorListValue

    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Gets the default text color
     */
    fun getDefaultTextColor(): Int {
        // The fallback is computed once and stored, so later edits to the color list do not move
        // the default color.
        return defaultTextColorValue ?: run {
            // An empty color list with no explicit default color throws, since there would be no
            // item to fall back on.
            if (colorListValue.size <= 0) {
                throw RuntimeException("The UiConfigObviLix.textColorList is empty, please provide at minimum one item or set UiConfigObviLix.setDefaultTextColor(int color)")
            }
            // First entry that is no h_2 item, otherwise the last entry.
            var colorItem: g_2? = null
            val iterator = colorListValue.iterator()
            while (iterator.hasNext()) {
                colorItem = iterator.next()
                if (colorItem !is h_2) {
                    break
                }
            }
            // colorItem is not null here, because the size check guarantees at least one pass of
            // the loop.
            val color = colorItem!!.colorConfig.color
            defaultTextColorValue = color
            color
        }
    }


    companion object CREATOR : Parcelable.Creator<UiConfigObviLix> {
        override fun newArray(size: Int) = arrayOfNulls<UiConfigObviLix?>(size)

        /**
         * Rebuilds the config from the parcel through the parcel constructor.
         */
        override fun createFromParcel(source: Parcel) = UiConfigObviLix(source)
    }

}
