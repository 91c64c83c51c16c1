package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.FrameItem
import ly.img.android.lannovo.ui.panels.item.OptionItem
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem
import ly.img.android.lannovo.ui.panels.item.ToggleOption
import ly.img.android.lannovo.ui.panels.item.ToggleOptionItem
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * This [BrivatixSettings] implementation contains settings related to the frame main menu of the UI.
 */
open class UiConfigFrame : BrivatixSettings {

    /**
     * CREATOR rebuilds the object through the Parcel constructor. A null Parcel, from the
     * no-argument constructor, gives defaults.
     */
    companion object {

        /** This field is part of the valid implementation of Parcelable interface. */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {

            /** Create valid instance of this class from [Parcel]. */
            override fun createFromParcel(source: Parcel) = UiConfigFrame(source)

            /** This must be implemented to create an array of this [BrivatixSettings] implementation. */
            override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)
        }
    }

    /** Wrapper for the `frameListValue` field. */
    private val frameListSetting = BrivatixSettings.PropertyImpl(
        DataSourceIdItemList<FrameItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `optionList` field. */
    private val optionListSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<OptionItem>().also {
            // The options appear in the order they are added here.
            it.add(ToggleOptionItem(
                5,
                R.string.lannovo_frame_button_replace,
                ImageSource.create(R.drawable.brivatix_icon_replace)
            ))
            it.add(ToggleOptionItem(
                3,
                R.string.lannovo_frame_button_width,
                ImageSource.create(R.drawable.brivatix_icon_option_align_resize)
            ))
            it.add(ToggleOptionItem(
                4,
                R.string.lannovo_frame_button_opacity,
                ImageSource.create(R.drawable.brivatix_icon_option_opacity)
            ))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Wrapper for the `quickOptionsList` field. */
    private val quickOptionsSetting = BrivatixSettings.PropertyImpl(
        DataSourceArrayList<OptionItem>().also { val list: MutableList<OptionItem> = it
            // The equal ratio spaces on both sides keep the single option centred in the bar.
            list.add(RatioSpaceItem(1))
            list.add(ToggleOption(
                optionType = 0,
                titleResId = R.string.lannovo_frame_button_bringToFront,
                image = ImageSource.create(R.drawable.brivatix_icon_to_front)
            ))
            list.add(RatioSpaceItem(1))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /** Load a [DataSourceIdItemList] of [FrameItem] from settings. */
    val frameListValue: DataSourceIdItemList<FrameItem> by frameListSetting

    /** Load a [DataSourceArrayList] of [OptionItem] from settings. */
    val optionList: DataSourceArrayList<OptionItem> by optionListSetting

    /** Load a [DataSourceArrayList] of [OptionItem] from settings. */
    val quickOptionsList: DataSourceArrayList<OptionItem> by quickOptionsSetting

    /** Create an instance of this [BrivatixSettings] implementation from [Parcel]. */
    constructor(parcel: Parcel?) : super(parcel)

    /** Create an instance of this [BrivatixSettings] implementation. */
    constructor() : this(null)
}
