/*
 * Extends the music repository contract with adding selected tracks by ID.
 */
package app.di.sync

import mymusic.MyMusicRepository

interface MusicTrackStore : MyMusicRepository {
    fun addSelectedTracks(trackIds: Array<String>?)
}
