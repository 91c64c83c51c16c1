/*
 * Carries out the music picker actions on the Spotify music view's fragment. Picking an item
 * returns it as an OK result and closes the screen, while launching passes the fragment to the
 * lifecycle listener.
 */
package app.ui.settings

import android.app.Activity
import android.content.Intent
import app.lifecycle.ActivityLifecycleListener
import music.model2.MusicItem
import app.spotify.picker.SpotifyMusicView

class MusicPickerPresenter(
    private var spotifyMusicViewable: SpotifyMusicView,
    private val musicPickerWireframe: ActivityLifecycleListener
) : MusicPickerView {

    override fun pickMusicItem(musicItem: MusicItem) {
        val repos_data = Intent()
        // The chosen item travels under the "repos_path" extra. Both calls below do nothing when
        // the view has no fragment.
        repos_data.putExtra("repos_path", musicItem)
        spotifyMusicViewable.fragment?.setResult(Activity.RESULT_OK, repos_data)
        spotifyMusicViewable.fragment?.finish()
    }

    override fun launchPicker() {
        spotifyMusicViewable.fragment?.let {
            musicPickerWireframe.onActivityCreated(it)
        }
    }
}
