/*
 * A lifecycle listener that launches screens for result from the activity it observes. When an
 * activity is created it opens the music search screen with request code 120. When an activity
 * stops it opens the song picker in picker mode, showing songs without a header, with request code
 * 118. The observed activity's onActivityResult receives results under those two codes.
 */
package app.highlights

import android.app.Activity
import android.content.Intent
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.minonia.android.music.provider.spotify.search.view.SpotifySearchMusicActivity
import app.lifecycle.ActivityLifecycleListener

/**
 * Opens the music search view and the song picker for a result.
 */
open class ChangeMusicNavigator : ActivityLifecycleListener {

    override fun onActivityCreated(activity: Activity) {
        val intent = Intent(activity, SpotifySearchMusicActivity::class.java)
        intent.putExtra(
                "change_music_request_Code",
                120
        )
        // The request code matches the value put in the extra above.
        activity.startActivityForResult(intent, 120)

    }

    override fun onActivityStopped(activity: Activity) {
        val intent = Intent(activity, PickerSongsActivity::class.java)
        intent.putExtra("is_picker", true)
        intent.putExtra("adapter_type", "SONG")
        intent.putExtra("adapter_view_mode", 0.toByte())
        intent.putExtra("show_header_view", false)
        activity.startActivityForResult(intent, 118)
    }
}
