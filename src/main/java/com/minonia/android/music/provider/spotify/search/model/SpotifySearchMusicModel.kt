/*
 * Declares suspending calls to search tracks and load the next page; each takes an error handler
 * and returns a nullable result.
 */
package com.minonia.android.music.provider.spotify.search.model

import music.model.TracksResponse

internal interface SpotifySearchMusicModel {
    suspend fun loadNextPageTracks(errorHandler: SpotifySearchMusicErrorHandler): TracksResponse?
    suspend fun searchFirstPageTracks(query: String, errorHandler: SpotifySearchMusicErrorHandler): TracksResponse?
}
