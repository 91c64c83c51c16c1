/*
 * Extends the music repository contract with saving a set of tracks that may be null.
 */
package app.spotify2

import music.model2.MusicItem
import mymusic.MyMusicRepository

interface SpotifyTrackStore : MyMusicRepository {
    fun saveTracks(song: Set<MusicItem>?)
}
