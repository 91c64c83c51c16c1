/*
 * Carries one parcelable setting, the UI theme id, as a BrivatixSettings delegated property with a
 * default of 0, using RevertStrategy.NONE and false where the text design settings pass PRIMITIVE
 * and true.
 */
package ly.img.android.lannovo.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

open class UiConfigTheme : BrivatixSettings {

    /**
     * Theme id used in the UI
     */
    var theme: Int by BrivatixSettings.PropertyImpl(
            0,
            Int::class.javaObjectType,
            RevertStrategy.NONE,
            false,
            arrayOf<String>(),
            null, null, null, null, null
    )

    constructor() : super()

    /**
     * This constructor is protected and is reached through CREATOR.createFromParcel when Android
     * rebuilds the object from a Parcel.
     */
    protected constructor(parcel: Parcel) : super(parcel)


    companion object CREATOR : Parcelable.Creator<UiConfigTheme> {
        override fun newArray(size: Int) = arrayOfNulls<UiConfigTheme?>(size)

        override fun createFromParcel(source: Parcel) = UiConfigTheme(source)
    }
}
