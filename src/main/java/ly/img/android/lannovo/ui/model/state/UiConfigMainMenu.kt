/*
 * Supplies the default settings for the editor's main menu: a nullable preselected tool id, a tool
 * list and a quick-option bar, each held in a `PropertyImpl` wrapper and exposed as a delegated
 * read-only property. The quick-option bar is built once, when the field is initialised, by laying
 * out three option groups with padding and dividers. After the base class has run its own update,
 * `updateToolsAndOptions` adapts that bar to the product and fills an empty tool list from the
 * enabled features. The tool list uses `RevertStrategy.NONE`, and `canRevert` is fixed to false.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import com.minonia.syncdrive.btcloud.R

import ly.img.android.Feature
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.PixelSpaceItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption
import ly.img.android.lannovo.ui.panels.item.ToolItem
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This [BrivatixSettings] implementation contains settings related to the main menu of the UI.
 */
open class UiConfigMainMenu : BrivatixSettings {

    /**
     * Always false, so this configuration never reports itself as revertible, whatever revert
     * strategies its properties carry.
     */
    override val canRevert: Boolean get() = false

    /**
     * Replaces the mute and play/pause quick options with space outside of the video editor
     * and fills an empty tool list with the tools of the available features.
     */
    override fun updateToolsAndOptions() {
        // The base update runs first, so the changes below are applied on top of whatever it has
        // produced.
        super.updateToolsAndOptions()

        // Outside VESDK, options of type 3 and 2 (mute and play/pause, as built below) are swapped
        // in place for 48-pixel spaces. This keeps the list length and the positions of the other
        // items, so undo and redo stay where the group layout put them.
        if (product != BRIVATIXProduct.VESDK) {
            for (index in 0 until quickOptionsList.size) {
                val optionItem = quickOptionsList[index]
                // Replacing by index rather than removing keeps `index` valid for the whole loop.
                // Any other option type is left untouched.
                when (optionItem.optionType) {
                    3, 2 ->
                        quickOptionsList[index] = PixelSpaceItem(48)
                }
            }
        }

        // The list is filled only when it is empty, so a tool list the caller has already set is
        // kept. A second call adds nothing once any tool is present.
        if (toolList.size == 0) {
            // VESDK-only tools are added first, so they lead the menu ahead of the shared tools.
            if (product == BRIVATIXProduct.VESDK) {
                // Only the first matching branch runs. With both COMPOSITION and TRIM enabled,
                // only the composition tool is added.
                when {
                    hasFeature(Feature.COMPOSITION) -> toolList.add(ToolItem(
                        id = "brivatix_tool_composition",
                        titleId = R.string.vesdk_video_composition_title_name,
                        imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_video_composition)
                    ))
                    hasFeature(Feature.TRIM) -> toolList.add(ToolItem(
                        id = "brivatix_tool_trim",
                        titleId = R.string.vesdk_video_trim_title_name,
                        imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_trim)
                    ))
                }
                // Audio is checked separately from the when block, so it can be added next to
                // composition or trim.
                if (hasFeature(Feature.AUDIO)) {
                    toolList.add(ToolItem(
                        id = "brivatix_tool_audio_overlay_options",
                        titleId = R.string.vesdk_audio_composition_title_name,
                        imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_audio)
                    ))
                }
            }
            // The transform id comes from the companion constant, which `getTransformToolId` also
            // returns, so other code can match against the same id.
            if (hasFeature(Feature.TRANSFORM)) {
                toolList.add(ToolItem(
                    id = transformToolId,
                    titleId = R.string.lannovo_transform_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_transform)
                ))
            }
            if (hasFeature(Feature.FILTER)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_filter",
                    titleId = R.string.lannovo_filter_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_filters)
                ))
            }
            if (hasFeature(Feature.ADJUSTMENTS)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_adjustment",
                    titleId = R.string.lannovo_adjustments_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_adjust)
                ))
            }
            // Each remaining feature check appends one tool, and the order of these checks is the
            // order of the tools in the list.
            if (hasFeature(Feature.FOCUS)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_focus",
                    titleId = R.string.lannovo_focus_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_focus)
                ))
            }
            if (hasFeature(Feature.STICKER)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_sticker_selection",
                    titleId = R.string.lannovo_sticker_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_sticker)
                ))
            }
            if (hasFeature(Feature.TEXT)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_text",
                    titleId = R.string.lannovo_text_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_text)
                ))
            }
            if (hasFeature(Feature.TEXT_DESIGN)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_text_design",
                    titleId = R.string.lannovo_obviLix_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_text_design)
                ))
            }
            if (hasFeature(Feature.OVERLAY)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_overlay",
                    titleId = R.string.lannovo_overlay_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_overlay)
                ))
            }
            if (hasFeature(Feature.FRAME)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_frame",
                    titleId = R.string.lannovo_frame_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_frame)
                ))
            }
            // Brush is checked last, so when it is enabled it always ends the list.
            if (hasFeature(Feature.BRUSH)) {
                toolList.add(ToolItem(
                    id = "brivatix_tool_brush",
                    titleId = R.string.lannovo_brush_title_name,
                    imageSource = ImageSource.create(R.drawable.brivatix_icon_tool_brush)
                ))
            }
        }
    }

    /**
     * Holds the Parcelable creator and the shared transform tool id.
     */
    companion object {
        private val transformToolId = "brivatix_tool_transform"

        /** This field is part of the valid implementation of Parcelable interface. */
        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<UiConfigMainMenu> =
            object : Parcelable.Creator<UiConfigMainMenu> {

            // Rebuilds the settings through the parcel constructor, which hands the parcel to the
            // base class.
            override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)

            override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
        }

        @JvmStatic fun getTransformToolId() = transformToolId
    }

    /**
     * A null default means no tool is preselected. `RevertStrategy.NONE` applies to it, as it does
     * to the tool list.
     */
    private val initialToolSetting = BrivatixSettings.PropertyImpl<String?>(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `toolList` field. */
    private val toolListSetting = BrivatixSettings.PropertyImpl(
        DataSourceIdItemList<ToolItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `quickOptionsList` field. */
    private val quickOptionsSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<OptionItem>().also { list ->
            listOf(
                listOf(
                    ToggleOption(
                        optionType = 3,
                        titleResId = R.string.lannovo_editor_title_name,
                        image = ImageSource.create(R.drawable.brivatix_icon_mute_unmute)
                    )
                ),
                listOf(
                    ToggleOption(
                        optionType = 2,
                        titleResId = R.string.lannovo_editor_title_name,
                        image = ImageSource.create(R.drawable.brivatix_icon_play_pause_option)
                    )
                ),
                listOf(
                    ToggleSwitchOption(0, R.drawable.brivatix_icon_undo, false),
                    ToggleSwitchOption(1, R.drawable.brivatix_icon_redo, false)
                )
            ).let { groupList ->
                // Groups are separated by dividers; shorter groups are padded with space so the middle group stays centered.

                val maxRowSize = groupList.maxOfOrNull { it.size } ?: 0
                // Index of the centre group as a float. With 3 groups it is 1.0, so group 1 is
                // centred. With 2 groups it is 0.5, which no index equals, so no group gets split
                // padding.
                val middle = (groupList.size - 1) / 2F

                // The list starts out empty, so it holds only the laid-out groups.
                list.clear()

                // Each group is padded to the width of the widest group at 48 pixels per item.
                // Here the sizes are 1, 1 and 2, so the max is 2. Group 0 gets a trailing 48,
                // group 1 gets 24 on each side, and group 2 gets nothing.
                groupList.forEachIndexed { groupIndex, group ->

                    var diff = (maxRowSize - group.size) * 48
                    // The diff is zero for the widest group, which gets no padding.
                    if (diff >= 1) {
                        when {
                            groupIndex.toFloat() == middle -> {
                                // The centre group's padding is split in half, so its items sit in
                                // the middle: 48 becomes 24 before and 24 after.
                                diff /= 2
                                list += PixelSpaceItem(diff)
                            }
                            // A group to the right of the centre is padded on its left, which is
                            // the side facing the centre.
                            groupIndex > middle && diff >= 1 -> list += PixelSpaceItem(diff)
                        }
                    }

                    group.forEach {
                        if (it == null) {
                            list += PixelSpaceItem(48)
                        } else {
                            list += it
                        }
                    }

                    // Trailing padding mirrors the leading pass. The centre group gets its second
                    // half here, and any group left of the centre is padded on its right.
                    if (diff >= 1) {
                        when {
                            groupIndex.toFloat() == middle -> list += PixelSpaceItem(diff)
                            groupIndex < middle && diff >= 1 -> list += PixelSpaceItem(diff)
                        }
                    }

                    // A ratio space is added only between consecutive groups, never after the last
                    // one, so 3 groups get 2 dividers.
                    if (groupIndex < groupList.size - 1) {
                        list += RatioSpaceItem(1)
                    }
                }
            }
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Indicate that there is a preselected tool. */
    val initialToolValue: String? by initialToolSetting

    /** Load a [DataSourceIdItemList] of [ToolItem] from settings. */
    val toolList: DataSourceIdItemList<ToolItem> by toolListSetting

    /** Load a [DataSourceArrayList] of [OptionItem] from settings. */
    val quickOptionsList: DataSourceArrayList<OptionItem> by quickOptionsSetting

    /** Create an instance of this [BrivatixSettings] implementation from [Parcel]. */
    constructor(parcel: Parcel?) : super(parcel)

    /** Create an instance of this [BrivatixSettings] implementation. */
    constructor() : this(null)
}
