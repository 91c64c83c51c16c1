package ly.img.android.lannovo.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.view.View
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.adapter.SelectableItem
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder

/**
 * An entry of the editor's lists: a name, an optional image, the layout it is shown with and the
 * view holder that binds it.
 */
abstract class OptionItemBase : SelectableItem {
    private var nameValue: String? = null
    private var selected = false

    var imageSource: ImageSource? = null
        protected set

    constructor()

    constructor(name: String?, imageSource: ImageSource?) {
        this.nameValue = name
        this.imageSource = imageSource
    }

    protected constructor(parcel: Parcel) {
        nameValue = parcel.readString()
        imageSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        selected = parcel.readByte().toInt() != 0
    }

    open val name: String?
        get() = nameValue

    fun setName(name: String?) {
        nameValue = name
    }

    /** The layout of the list entry. */
    abstract val layoutId: Int

    open val viewHolderClass: Class<*>
        get() = DefaultViewHolder::class.java

    open val isSelectable: Boolean
        get() = true

    /** True for entries that show a plain icon and label. */
    open val isGenericOption: Boolean
        get() = true

    open fun isToggleable(): Boolean = false

    fun hasIcon(): Boolean = imageSource != null

    /** The image of the entry at the given size. */
    open fun getPreview(size: Int): Bitmap? = imageSource?.getBitmap(size, size, true)

    fun getBitmap(size: Int): Bitmap? = getPreview(size)

    /** The image of the entry at its own size. */
    open fun getThumbnail(): Bitmap? = imageSource?.getBitmap()

    /** Called when the entry's view is bound. */
    open fun onBind(item: View) {}

    override fun indexOf(identifier: String): Int = -1

    override fun bindView(view: View) = onBind(view)

    @Suppress("UNCHECKED_CAST")
    override fun getHolderClass(): Class<out ItemAdapter.Holder<*, *>> = viewHolderClass as Class<out ItemAdapter.Holder<*, *>>

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    open fun isSelected(): Boolean = selected

    override fun isVisible(): Boolean = true

    override fun isEnabled(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nameValue)
        dest.writeParcelable(imageSource, flags)
        dest.writeByte(if (selected) 1 else 0)
    }
}
