package zenvara

import android.app.Activity
import android.content.Intent
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.minonia.syncdrive.btcloud.R

/**
 * Opens the content picker that fills a new album, gallery album, playlist or video collection
 * named by the album handler. Each picker answers the calling activity through onActivityResult
 * with the picked paths under "repos_path".
 */
class ZenvaRaLauncher {

    fun openPicturesPicker(activity: Activity, name: String) {
        PickerGridActivity.startPicturePicker(activity, name)
    }

    fun openGalleriesPicker(activity: Activity, name: String) {
        PickerGridActivity.startGalleryPicker(activity, name)
    }

    fun openSongsPicker(activity: Activity, name: String) {
        // Songs are picked one by one (view mode 0), as the other song pickers list them.
        val intent = Intent(activity, PickerSongsActivity::class.java)
        intent.putExtra("is_picker", true)
        intent.putExtra("is_picker_for_sharing", false)
        intent.putExtra("name", name)
        intent.putExtra("adapter_type", "SONG")
        intent.putExtra("adapter_view_mode", 0.toByte())
        intent.putExtra("collection_name", "")
        intent.putExtra("show_header_view", false)
        activity.startActivityForResult(intent, 9)
    }

    fun openVideosPickerForProvidedName(activity: Activity, name: String) {
        // Videos are picked from the grid like pictures, under the provided collection name.
        val intent = Intent(activity, PickerGridActivity::class.java)
        intent.putExtra("is_picker", true)
        intent.putExtra("is_picker_for_sharing", false)
        intent.putExtra("name", name)
        intent.putExtra("adapter_type", "MOVIE")
        intent.putExtra("adapter_view_mode", 1.toByte())
        intent.putExtra("collection_name", "")
        intent.putExtra("show_header_view", false)
        intent.putExtra("options_menu_res_id", R.menu.pictures_options_menu)
        activity.startActivityForResult(intent, 7)
    }
}
