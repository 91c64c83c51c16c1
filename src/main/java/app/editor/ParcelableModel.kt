/*
 * Base for parcelable models whose parcel carries no data. Its creator builds a fresh EditorData
 * on each unparcel and, if an application listener is registered in Creator, dispatches the new
 * instance to it.
 */
package app.editor

import android.os.Parcel
import android.os.Parcelable
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import editor.CreatorListener
import image.editor.EditorData

abstract class ParcelableModel : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing, so createFromParcel reads nothing and every restored instance starts from
     * its defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    object Creator {
        /**
         * Static field; while it is null, created instances are returned without any dispatch.
         */
        @JvmField
        var creatorListener: CreatorListener? = null
    }

    abstract class ParcelableModelCreator(parcelableClass: Class<EditorData>) :
        Parcelable.Creator<EditorData> {
        override fun createFromParcel(source: Parcel): EditorData {

            return EditorData().also { data ->
                // The registered listener is the application, which supplies the new instance's dependencies
                val listener = Creator.creatorListener
                if (listener != null) {
                    (listener as SyncDriveBaseApplication).dispatchEvent(data)
                }
            }
        }

        override fun newArray(size: Int): Array<EditorData?> {
            return arrayOfNulls(size)
        }
    }
}
