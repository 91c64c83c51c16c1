/*
 * Declares presenter entry points for first-page searches and next-page loading.
 */
package com.minonia.android.music.provider.spotify.search.presenter

interface SpotifySearchMusicPresenter {
    fun loadNextPageSearchResults()
    fun asyncFirstPageSearchResults(queryString: String)
}
