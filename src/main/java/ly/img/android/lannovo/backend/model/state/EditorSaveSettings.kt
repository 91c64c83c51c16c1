/*
 * Makes the save settings parcelable as their own type: both constructors defer to SaveSettings,
 * and CREATOR rebuilds an instance through the Parcel constructor.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable

class EditorSaveSettings : SaveSettings {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    companion object {

        // Android finds this static field by name when unmarshalling, which is why @JvmField is
        // needed.
        @JvmField
        val CREATOR: Parcelable.Creator<EditorSaveSettings> = object : Parcelable.Creator<EditorSaveSettings> {
            override fun createFromParcel(source: Parcel): EditorSaveSettings {
                return EditorSaveSettings(source)
            }

            override fun newArray(size: Int): Array<EditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}
