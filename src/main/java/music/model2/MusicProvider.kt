/*
 * Looks up music items by id and loads their images into views.
 */
package music.model2

import android.app.Activity
import android.widget.ImageView

interface MusicProvider {

    fun loadImage(url: String, imageView: ImageView, activity: Activity)

    fun findMusicItem(musicItemId: String): MusicItem?
}
