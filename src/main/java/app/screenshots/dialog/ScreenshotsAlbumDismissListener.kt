package app.screenshots.dialog

import android.content.DialogInterface
import com.minonia.android.screenshots.view.ScreenshotsAlbumActivity

/**
 * Notifies the screenshots album presenter when a dialog of the activity is dismissed.
 */
class ScreenshotsAlbumDismissListener (val screenshotsActivity: ScreenshotsAlbumActivity) : DialogInterface.OnDismissListener {


    override fun onDismiss (dialog: DialogInterface?) {

        // Every dismissal sets the dismissed flag first and only then refreshes. The dialog
        // argument is never read and may be null.
        screenshotsActivity.screenshotsAlbumPresentable.setDismissed(true)

        screenshotsActivity.screenshotsAlbumPresentable.refresh()
    }

}
