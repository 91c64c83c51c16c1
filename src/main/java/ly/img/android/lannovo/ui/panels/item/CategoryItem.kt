package ly.img.android.lannovo.ui.panels.item

import android.os.Parcel
import app.config6.ConfigItem
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.config.AspectMap

/**
 * A list entry that stands for an asset with an id, such as a filter, a font or a frame; lists
 * find such entries by their id.
 */
abstract class CategoryItem : OptionItemBase {
    private val idValue: String

    constructor(id: String) : super(null, null) {
        idValue = id
    }

    constructor(id: String, name: String?) : super(name, null) {
        idValue = id
    }

    constructor(id: String, name: String?, icon: ImageSource?) : super(name, icon) {
        idValue = id
    }

    constructor(id: String, titleResId: Int) : this(id, titleResId, null)

    constructor(id: String, titleResId: Int, icon: ImageSource?) :
        super(if (titleResId != 0) LANNOVO.getAppResource().getString(titleResId) else null, icon) {
        idValue = id
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        idValue = parcel.readString()!!
    }

    open fun getId(): String = idValue

    override fun indexOf(identifier: String): Int = if (identifier == getId()) 0 else -1

    /** The asset with this entry's id in the given map, or null. */
    open fun <T : ConfigItem> findAspect(aspectMap: AspectMap<T>): T? = aspectMap.findById(getId())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(idValue)
    }
}
