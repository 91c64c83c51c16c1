/*
 * Turns the slideshow's stored music IDs into track items and adds new picks to the stored IDs.
 * getTracks reads the IDs from the media ID store and looks each one up through the music
 * provider. addSelectedTracks merges new IDs into the stored set and writes the set back.
 * Thumbnails load only while the picker view has a fragment.
 */
package app.di.sync

import android.widget.ImageView
import app.auth.di.SlideshowMediaIdsStore
import app.slideshow.music.MusicPickerView
import music.model2.MusicItem
import music.model2.MusicProvider

class MusicTracksPresenter(
    private var myMusicViewable: MusicPickerView, private var musicTracksHelper: MusicProvider,
    private val myMusicStorageManager: SlideshowMediaIdsStore
) : MusicTrackStore {

    override suspend fun getTracks(): List<MusicItem> {
        var trackIds = myMusicStorageManager.getSlideshowMediaIds()?.toList()

        val tracks = ArrayList<MusicItem>()

        // IDs the provider cannot resolve are skipped, so the result can hold fewer items than
        // there are stored IDs.
        trackIds?.forEach {
            musicTracksHelper.findMusicItem(it)?.let { track -> tracks.add(track) }
        }

        return tracks
    }

    override fun addSelectedTracks(trackIds: Array<String>?) {
        if (trackIds != null) {
            // Merging into a set drops duplicate IDs before the whole set is written back.
            val ids = myMusicStorageManager.getSlideshowMediaIds().toMutableSet()
            trackIds.forEach {
                ids.add(it)
            }
            myMusicStorageManager.setSlideshowMediaIds(ids)
        }
    }

    override fun loadThumbnail(trackThumbnail: ImageView, uri: String) {
        myMusicViewable.fragment?.let { musicTracksHelper.loadImage(uri, trackThumbnail, it) }
    }
}
