package com.minonia.android.music.provider.spotify.search.model

/**
 * Plays the preview of one Spotify search result at a time (written for SpotifySearchFragment,
 * which starts, pauses and resumes a track's preview from the result list).
 */
interface SpotifyPlayer {

    /** The preview playing or paused now, or null when nothing was started or after release. */
    fun currentUrl(): String?

    /** Stops whatever plays and streams the preview at url from its start. */
    fun play(url: String)

    fun isPlaying(): Boolean

    fun pause()

    fun resume()

    fun release()
}
