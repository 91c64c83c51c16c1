package ly.img.android.lannovo.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.state.manager.SettingsList

/**
 * Starts the photo editor on the settings the app prepared (source, output, assets, tools).
 */
class PhotoEditorBuilder(activity: Activity) {

    private val intent = Intent(activity, PhotoEditorActivity::class.java)

    init {
        // The editor SDK reads the app's resources from here on, the settings list the app makes
        // next included.
        LANNOVO.init(activity)
    }

    fun setSettingsList(settingsList: SettingsList): PhotoEditorBuilder {
        intent.putExtra(BrivatixActivity.EXTRA_SETTINGS_LIST, settingsList)
        return this
    }

    /** Opens the editor; its result comes back to [activity] with [requestCode]. */
    fun startActivityForResult(activity: Activity, requestCode: Int) {
        LANNOVO.init(activity)
        activity.startActivityForResult(intent, requestCode)
    }
}
