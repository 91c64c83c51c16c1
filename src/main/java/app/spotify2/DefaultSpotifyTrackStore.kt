/*
 * Keeps a set of saved MusicItem tracks in SpotifyPrefs and loads track thumbnails through the
 * music provider. Saving merges new tracks into the stored set rather than replacing it, and
 * reading returns the stored set as a list copy.
 */
package app.spotify2

import android.widget.ImageView
import app.spotify.picker.SpotifyMusicView
import app.spotify.prefs.SpotifyPrefs
import music.model2.MusicItem
import music.model2.MusicProvider

class DefaultSpotifyTrackStore(
        private var spotifyMusicViewable: SpotifyMusicView,
        private var musicTracksHelper: MusicProvider,
        private val spotifyStorageManager: SpotifyPrefs
) : SpotifyTrackStore {
        override fun loadThumbnail(trackThumbnail: ImageView, uri: String) {
                // Nothing is loaded while the view has no activity attached.
                val activity = spotifyMusicViewable.fragment ?: return
                musicTracksHelper.loadImage(uri, trackThumbnail, activity)
        }

        override suspend fun getSavedTracks() = spotifyStorageManager.getSpotifyMusic().toList()

        override fun saveTracks(spotifyTracks: Set<MusicItem>?) {
                spotifyTracks?.run {
                        // A null or empty argument skips both the read and the write.
                        if (isNotEmpty()) {
                                // The copy is a set, so tracks equal to stored ones are not added
                                // twice: saving {a, b} over stored {b, c} writes {b, c, a}.
                                val finalSpotifyTracks = spotifyStorageManager.getSpotifyMusic().toMutableSet().apply {
                                        addAll(spotifyTracks)
                                }
                                spotifyStorageManager.saveSpotifyMusic(finalSpotifyTracks)
                        }
                }
        }
}
