package ly.img.android.lannovo.ui.model.state

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import app.config6.ColorConfig
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ColorItemBase
import ly.img.android.lannovo.ui.panels.item.AlignmentOption
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem
import ly.img.android.lannovo.ui.panels.item.TextColorOption
import ly.img.android.lannovo.ui.panels.item.TextOption
import ly.img.android.lannovo.ui.panels.item.TextQuickOption
import ly.img.android.lannovo.ui.panels.item.FontItem
import ly.img.android.lannovo.ui.panels.item.FontBigItem
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This is the settings model class for the text ui
 */
open class UiConfigText(parcel: Parcel?) : BrivatixSettings(parcel) {

    /**
     * List of all Options that should be available in the Text view.
     */
    val optionList: DataSourceArrayList<OptionItem> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<OptionItem>().apply {
                add(TextOption(2))
                add(TextColorOption(3, 0))
                add(TextColorOption(4, 0))
                add(AlignmentOption(5, Paint.Align.CENTER))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * List of quick OptionButtons:
     *
     * 1. Text color
     * 2. Text background color
     * 3. Space
     * 4. "Bring to front"
     * 5. Space
     * 6. "Undo"
     * 7. "Redo"
     */
    val quickOptionsList: DataSourceArrayList<OptionItem> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<OptionItem>().apply {
                // Argument 0 is the text color button and 9 the background color button, in the
                // order the list comment gives.
                add(TextQuickOption(0))
                add(TextQuickOption(9))
                // Spacer between the color buttons and "Bring to front"; the same RatioSpaceItem(1) separates
                // it from undo and redo.
                add(RatioSpaceItem(1))
                add(ToggleOption(8, R.string.lannovo_text_button_bringToFront, R.drawable.brivatix_icon_to_front))
                add(RatioSpaceItem(1))
                // Undo and redo are created with false as their last argument.
                add(ToggleSwitchOption(11, R.drawable.brivatix_icon_undo, false))
                add(ToggleSwitchOption(12, R.drawable.brivatix_icon_redo, false))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * List of available Fonts to choose from
     */
    val fontList: DataSourceIdItemList<FontItem> by BrivatixSettings.PropertyImpl(
            DataSourceIdItemList<FontItem>().apply {
                // Keeps the font preview list in sync with this list
                addCallback(object : DataSourceArrayList.Callback {
                    // Every change rebuilds fontPreviewList from the whole font list instead of
                    // patching the changed range, so the two lists always stay in the same order.
                    // This costs one full pass per change.
                    override fun listInvalid(data: List<*>) {
                        // The preview list must be cleared before refilling, because
                        // fillFontPreviewList only appends. Without it, entries would be
                        // duplicated on each change.
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    override fun listItemAdded(data: List<*>, index: Int) {
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    override fun listItemChanged(data: List<*>, index: Int) {
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    override fun listItemRemoved(data: List<*>, index: Int) {
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    override fun listItemsAdded(data: List<*>, startIndex: Int, endIndex: Int) {
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    override fun listItemsRemoved(data: List<*>, startIndex: Int, endIndex: Int) {
                        fontPreviewList.clear()
                        fillFontPreviewList(this@UiConfigText, data as DataSourceIdItemList<FontItem>, fontPreviewList)
                    }

                    // Nothing happens before removal; the list is rebuilt in listItemRemoved once
                    // the item is gone.
                    override fun beforeListItemRemoved(data: List<*>, index: Int) {
                    }

                    // As with the single removal, the rebuild waits for listItemsRemoved.
                    override fun beforeListItemsRemoved(data: List<*>, startIndex: Int, endIndex: Int) {
                    }
                })
            },
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * List of available Fonts with text preview to choose from
     */
    val fontPreviewList: DataSourceIdItemList<FontBigItem> by BrivatixSettings.PropertyImpl(
            DataSourceIdItemList<FontBigItem>(),
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * List of available Text colors
     *
     * Available colors:
     * 1. Pipette
     * 2. White
     * 3. Gray
     * 4. Black
     * 5. Light blue
     * 6. Blue
     * 7. Purple
     * 8. Orchid
     * 9. Pink
     * 10. Red
     * 11. Orange
     * 12. Gold
     * 13. Yellow
     * 14. Olive
     * 15. Green
     * 16. Aquamarine
     */
    val textColorList: DataSourceArrayList<ColorItemBase> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<ColorItemBase>().apply {
                // The pipette entry comes first, so the default color lookup has to skip it.
                add(ColorPipetteItem(R.string.lannovo_common_title_pipettableColor))
                add(ColorItemBase(R.string.lannovo_common_title_whiteColor, ColorConfig(Color.WHITE)))
                add(ColorItemBase(R.string.lannovo_common_title_grayColor, ColorConfig(0xff7d7d7d.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blackColor, ColorConfig(Color.BLACK)))
                add(ColorItemBase(R.string.lannovo_common_title_lightBlueColor, ColorConfig(0xff66ccff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blueColor, ColorConfig(0xff6686ff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_purpleColor, ColorConfig(0xff8666ff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orchidColor, ColorConfig(0xffbd67e3.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_pinkColor, ColorConfig(0xffff65cb.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_redColor, ColorConfig(0xffe75050.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orangeColor, ColorConfig(0xfff28855.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_goldColor, ColorConfig(0xfffecc66.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_yellowColor, ColorConfig(0xfffff763.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_oliveColor, ColorConfig(0xffcbff65.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_greenColor, ColorConfig(0xff9cef96.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_aquamarinColor, ColorConfig(0xff54ffea.toInt())))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * List of available Text background colors
     * Available colors:
     * 1. Pipette
     * 2. Transparent
     * 3. White
     * 4. Gray
     * 5. Black
     * 6. Light blue
     * 7. Blue
     * 8. Purple
     * 9. Orchid
     * 10. Pink
     * 11. Red
     * 12. Orange
     * 13. Gold
     * 14. Yellow
     * 15. Olive
     * 16. Green
     * 17. Aquamarine
     */
    val textBackgroundColorList: DataSourceArrayList<ColorItemBase> by BrivatixSettings.PropertyImpl(
            DataSourceArrayList<ColorItemBase>().apply {
                add(ColorPipetteItem(R.string.lannovo_common_title_pipettableColor))
                // Transparent comes right after the pipette, so it becomes the default background
                // color.
                add(ColorItemBase(R.string.lannovo_common_title_transparentColor, ColorConfig(Color.TRANSPARENT)))
                add(ColorItemBase(R.string.lannovo_common_title_whiteColor, ColorConfig(Color.WHITE)))
                add(ColorItemBase(R.string.lannovo_common_title_grayColor, ColorConfig(0xff7d7d7d.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blackColor, ColorConfig(Color.BLACK)))
                add(ColorItemBase(R.string.lannovo_common_title_lightBlueColor, ColorConfig(0xff66ccff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_blueColor, ColorConfig(0xff6686ff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_purpleColor, ColorConfig(0xff8666ff.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orchidColor, ColorConfig(0xffbd67e3.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_pinkColor, ColorConfig(0xffff65cb.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_redColor, ColorConfig(0xffe75050.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_orangeColor, ColorConfig(0xfff28855.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_goldColor, ColorConfig(0xfffecc66.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_yellowColor, ColorConfig(0xfffff763.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_oliveColor, ColorConfig(0xffcbff65.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_greenColor, ColorConfig(0xff9cef96.toInt())))
                add(ColorItemBase(R.string.lannovo_common_title_aquamarinColor, ColorConfig(0xff54ffea.toInt())))
            },
            DataSourceArrayList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * A null value means nothing has been chosen yet; getDefaultTextColor fills it in from
     * textColorList on first use.
     */
    private var defaultTextColorRaw: Int? by BrivatixSettings.PropertyImpl(
            null,
            Int::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * A null value means the default still has to be resolved from textBackgroundColorList.
     */
    private var defaultTextBackgroundColor: Int? by BrivatixSettings.PropertyImpl(
            null,
            Int::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Stays null until getDefaultFontId finds a font, and stays null again when fontList is empty.
     */
    private var defaultFontIdValue: String? by BrivatixSettings.PropertyImpl(
            null,
            String::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Starts as CENTER, which matches the alignment option added to optionList.
     */
    private val defaultTextAlignmentValue: Paint.Align by BrivatixSettings.PropertyImpl(
            Paint.Align.CENTER,
            Paint.Align::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Creates fresh settings with no parcel to restore from.
     */
    constructor() : this(null)

    /**
     * This is the initial text color.
     * By default it's the first color in the [textColorList] that is not a pipette item.
     */
    fun getDefaultTextColor(): Int {
        val color = defaultTextColorRaw

        if (color == null) {
            // An empty list would leave colorItem null, so this fails early with a message that
            // says how to fix the setup.
            if (textColorList.size <= 0) throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)")
            var colorItem: ColorItemBase? = null
            for (item in textColorList) {
                colorItem = item
                // Stops at the first item that is not a pipette (ColorPipetteItem). Pipette entries come before
                // it, so with the default list the second entry (white) is picked.
                if (item !is ColorPipetteItem) break
            }
            // Never null here: the list is non-empty, and the loop sets colorItem before any
            // break. If every item is a pipette item, the last one is used.
            val value = colorItem!!.colorConfig.color
            // Caches the resolved color, so later changes to textColorList no longer affect the
            // default once it has been read.
            defaultTextColorRaw = value

            return value
        }

        return color

    }

    /**
     * This is the initial text background color.
     * By default it's the first color in the [textBackgroundColorList] that is not a pipette item.
     */
    fun getDefaultTextBackgroundColor(): Int {
        val color = defaultTextBackgroundColor

        if (color == null) {
            // Guards the loop below. An empty list would otherwise lead to a null dereference
            // instead of this message.
            if (textBackgroundColorList.size <= 0) throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextBackgroundColor(int color)")
            var colorItem: ColorItemBase? = null
            for (item in textBackgroundColorList) {
                colorItem = item
                // Pipette entries (ColorPipetteItem) are skipped. If only pipette entries exist, the last one
                // is used.
                if (item !is ColorPipetteItem) break
            }
            // Same rule as the text color. With the default list the first non-pipette entry is
            // transparent, so the default background is Color.TRANSPARENT.
            val value = colorItem!!.colorConfig.color
            // Caches the result, so the list is only scanned on the first call while no value is
            // stored.
            defaultTextBackgroundColor = value

            return value
        }

        return color
    }

    /**
     * This is the id of the font which should be chosen by default.
     * Default is the first element in [fontList].
     */
    fun getDefaultFontId(): String {
        val fontId = defaultFontIdValue

        if (fontId == null) {
            // Takes the first font's getId(), the same id that fillFontPreviewList puts into each
            // preview item.
            val value = fontList.firstOrNull()?.getId()

            // Stores the id even when it is null. In that case the next call looks at fontList
            // again, so adding fonts later still works.
            defaultFontIdValue = value
            // Throws only when fontList is empty or its first item's getId() gives null.
            return value ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
        }

        return fontId
    }

    /**
     * Initial text alignment.
     * Default center.
     */
    fun getDefaultTextAlignment(): Paint.Align = defaultTextAlignmentValue

    /**
     * Always returns false for this settings class.
     */
    override val isLocked: Boolean
        get() = false

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            // Rebuilds the settings from the parcel through the primary constructor.
            override fun createFromParcel(source: Parcel): UiConfigText = UiConfigText(source)

            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }

        /**
         * Adds a preview item with the id and name of every font in [fontList] to [fontPreviewList].
         */
        @JvmStatic
        fun fillFontPreviewList(
                it: UiConfigText, fontList: DataSourceIdItemList<FontItem>, fontPreviewList: DataSourceIdItemList<FontBigItem>
        ) = fontList.fold(fontPreviewList) { previewList, fontItem ->
            previewList.add(FontBigItem(fontItem.getId(), fontItem.name))
            // The accumulator is returned unchanged, because add has already changed it in place.
            previewList
        }
    }
}
