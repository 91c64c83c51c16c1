/*
 * Tracks the editor's load state in a non-persistent settings object that fetches two related
 * states on demand and can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

/**
 * Settings for tracking the load state of the Editor.
 */
open class EditorLoadSettings : BrivatixSettings {
    /**
     * Both lazy values call getState once, on first access, and reuse that result afterwards.
     */
    val loadSettings by lazy {
        getState(LoadSettings::class.java)
    }
    val loadState by lazy {
        getState(LoadState::class.java)
    }
    override fun isPersistent(): Boolean =
        false

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * 0 means the parcelled content declares no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Runs once when the companion is initialized, before CREATOR is assigned; the image
         * source it returns is not stored.
         */
        init {
            // Creates the preview photo source when the class is loaded.
            ImageSource.create(R.drawable.brivatix_filter_preview_photo)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings?> = object : Parcelable.Creator<EditorLoadSettings?> {
            override fun createFromParcel(source: Parcel): EditorLoadSettings? {
                return EditorLoadSettings(source)
            }

            override fun newArray(size: Int): Array<EditorLoadSettings?> {
                return arrayOfNulls<EditorLoadSettings>(size)
            }
        }
    }
}
