/*
 * Turns the music picker's result callbacks into activity outcomes. A chosen item goes back as the
 * "repos_path" extra with RESULT_OK, and the activity is finished. A cancel passes the activity to
 * the lifecycle listener's onActivityStopped. Each step does nothing while the view's fragment is
 * null.
 */
package app.injection

import android.app.Activity
import android.content.Intent
import app.lifecycle.ActivityLifecycleListener
import app.callbacks3.ResultCallback2
import app.slideshow.music.MusicPickerView
import music.model2.MusicItem

class MusicPickerPresenter(
        private var myMusicViewable: MusicPickerView,
        private val musicPickerWireframe: ActivityLifecycleListener
): ResultCallback2 {

    override fun onResult(musicItem: MusicItem) {
        val intent = Intent()
        intent.putExtra("repos_path", musicItem)
        myMusicViewable.fragment?.setResult(Activity.RESULT_OK, intent)
        myMusicViewable.fragment?.finish()
    }

    override fun onCancel() {
        myMusicViewable.fragment?.let { musicPickerWireframe.onActivityStopped(it) }
    }
}
