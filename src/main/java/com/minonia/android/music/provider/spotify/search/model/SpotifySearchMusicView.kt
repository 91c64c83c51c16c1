/*
 * Operations the search screen offers: loading indicator, messages, paging check, query.
 */
package com.minonia.android.music.provider.spotify.search.model

interface SpotifySearchMusicView {

  fun release()

  fun showLoading()

  fun hideLoading()

  fun canLoadMore(): Boolean

  fun showMessage(message: String)

  fun getQuery(): String

}
