package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * A text-design quick option given by its id alone (the ids of ObviLixOptionToolPanel's quick
 * options): 2 deletes the layer, 5 edits its text; the id picks the title and icon.
 */
open class ObviLixOption : OptionItem {

    constructor(optionType: Int) : super(
        optionType,
        if (optionType == DELETE) R.string.lannovo_obviLix_button_delete else R.string.lannovo_obviLix_button_edit,
        ImageSource.create(if (optionType == DELETE) R.drawable.brivatix_icon_delete else R.drawable.brivatix_icon_edit)
    )

    protected constructor(parcel: Parcel) : super(parcel)

    override val layoutId: Int
        get() = R.layout.brivatix_list_item_quick_option

    companion object {
        private const val DELETE = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixOption> {
            override fun createFromParcel(source: Parcel) = ObviLixOption(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixOption>(size)
        }
    }
}
