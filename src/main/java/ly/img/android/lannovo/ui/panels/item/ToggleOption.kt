/*
 * Quick-option item with an enabled flag that is pushed onto the child views of the item's view
 * when it is bound, so a disabled option appears disabled and no child takes focus. The flag
 * defaults to true and can be changed with setEnabled. The constructors accept either an
 * ImageSource or a drawable resource, with or without a title resource.
 */
package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.utils.ViewUtils

open class ToggleOption : OptionItem {
    private var enabled: Boolean = true

    override fun isEnabled(): Boolean =
        enabled

    constructor(
        optionType: Int,
        titleResId: Int,
        image: ImageSource,
        isEnabled: Boolean = true
    ) : super(optionType, titleResId, image) {
        this.enabled = isEnabled
    }

    /**
     * Uses an empty title string and builds the image from the drawable resource.
     */
    constructor(
        id: Int,
        drawableRes: Int,
        isEnabled: Boolean
    ) : super(id, "", ImageSource.create(drawableRes)) {
        this.enabled = isEnabled
    }

    constructor(
        id: Int,
        nameRes: Int,
        drawableRes: Int,
        isEnabled: Boolean = true
    ) : this(id, nameRes, ImageSource.create(drawableRes), isEnabled)

    protected constructor(parcel: Parcel) : super(parcel)

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    override fun onBind(item: View) {
        // Each child visited by eachChild is made non-focusable and given the current enabled
        // state.
        with(ViewUtils) { item.eachChild(false) {
            it.isFocusable = false
            it.isEnabled = isEnabled()
        } }
    }

    override val isSelectable: Boolean
        get() = false

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_quick_option

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleOption> = object : Parcelable.Creator<ToggleOption> {
            override fun createFromParcel(source: Parcel): ToggleOption {
                return ToggleOption(source)
            }

            override fun newArray(size: Int): Array<ToggleOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
