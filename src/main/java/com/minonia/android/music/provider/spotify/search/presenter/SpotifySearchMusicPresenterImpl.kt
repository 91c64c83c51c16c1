/*
 * Runs track searches and next-page loads for a search dialog host. Each request launches a
 * coroutine on the provider's main context, runs the model call on the IO dispatcher, and then
 * passes the awaited result, which may be null, to the host. The presenter is also the model's
 * error handler: it shows a dialog with a localized title and the model's message.
 */
package com.minonia.android.music.provider.spotify.search.presenter

import app.spotify.search.SearchDialogHost

import com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider
import com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicErrorHandler
import com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicModel
import com.minonia.syncdrive.btcloud.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

internal class SpotifySearchMusicPresenterImpl(
    private var spotifySearchMusicViewable: SearchDialogHost,
    private var spotifySearchMusicModel: SpotifySearchMusicModel,
    contextPool: CoroutineContextProvider
) : CoroutineScope, SpotifySearchMusicPresenter, SpotifySearchMusicErrorHandler {
    /**
     * Every launch inherits this context, so the host callbacks run on it.
     */
    override val coroutineContext: CoroutineContext = contextPool.mainContext

    override fun loadNextPageSearchResults() {
        launch {
            spotifySearchMusicViewable.onPlaylistResult(
                async(Dispatchers.IO) {
                    spotifySearchMusicModel.loadNextPageTracks(this@SpotifySearchMusicPresenterImpl)
                }.await()
            )
        }
    }

    override fun onError(message: String, errorCode: Int) {
        // The model gets this handler inside the IO block, so the dialog is posted back through
        // the presenter's own context.
        launch(coroutineContext) {
            spotifySearchMusicViewable.showDialog(
                title = spotifySearchMusicViewable.fragmentActivity?.getString(
                    R.string.slideshows_music_provider_spotify_error_dialog_title
                ) ?: "",
                message = message
            )
        }
    }
    override fun asyncFirstPageSearchResults(queryString: String) {
        // This runs synchronously, before the search coroutine is launched.
        spotifySearchMusicViewable.dismiss()
        launch {
            spotifySearchMusicViewable.onSearchResult(async(Dispatchers.IO) {
                spotifySearchMusicModel.searchFirstPageTracks(queryString, this@SpotifySearchMusicPresenterImpl)
            }.await())
        }
    }
}
