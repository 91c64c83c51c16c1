package mymusic

import android.widget.ImageView
import music.model2.MusicItem

/**
 * The tracks a music source offers for slideshows, and their cover pictures. A store implements
 * one of getTracks and getSavedTracks; each answers through the other.
 */
interface MyMusicRepository {
    fun loadThumbnail(trackThumbnail: ImageView, uri: String)

    suspend fun getTracks(): List<MusicItem> = getSavedTracks()

    suspend fun getSavedTracks(): List<MusicItem> = getTracks()

    suspend fun loadTracks(): List<MusicItem> = getTracks()

    fun loadImage(trackThumbnail: ImageView, uri: String) = loadThumbnail(trackThumbnail, uri)

    fun setImage(trackThumbnail: ImageView, uri: String) = loadThumbnail(trackThumbnail, uri)
}
