package com.minonia.android.music.provider.spotify.search.model

/**
 * Specifies a method to handle errors from spotify search model.
 */
interface SpotifySearchMusicErrorHandler {

    /**
     * Called on error.
     *
     * @param message to be handled
     * @param errorCode of the error
     */
    fun onError(message: String, errorCode: Int)
}
