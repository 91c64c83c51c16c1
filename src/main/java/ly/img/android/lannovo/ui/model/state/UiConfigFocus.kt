/*
 * Holds the focus tool's settings. Its only property is the list of focus items for the editor,
 * and a Parcel constructor with CREATOR restores it.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.panels.item.FocusItem
import ly.img.android.lannovo.utils.DataSourceArrayList

/**
 * Configuration for the focus tool
 *
 * @property optionList List for the FocusItems in the Editor
 */
open class UiConfigFocus : BrivatixSettings {

    /**
     * Five FocusItem entries built with 0 through 4, kept in that order.
     */
    val optionList: DataSourceArrayList<FocusItem> by BrivatixSettings.PropertyImpl(DataSourceArrayList<FocusItem>().apply {
        add(FocusItem(0))
        add(FocusItem(1))
        add(FocusItem(2))
        add(FocusItem(3))
        add(FocusItem(4))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * The no-argument constructor delegates to the Parcel constructor with null.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        // Rebuilds the settings through the Parcel constructor; newArray returns an array of nulls
        // of the requested size.
        @JvmField val CREATOR = object : Parcelable.Creator<UiConfigFocus> {
            override fun createFromParcel(parcel: Parcel): UiConfigFocus {
                return UiConfigFocus(parcel)
            }

            override fun newArray(size: Int): Array<UiConfigFocus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
