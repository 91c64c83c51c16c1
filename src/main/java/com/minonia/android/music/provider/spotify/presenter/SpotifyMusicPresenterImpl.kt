/*
 * Presenter that connects a track list view, a track store and a picker navigator. Callbacks from
 * the view either pass straight through to the store or navigator, or trigger a reload. A reload
 * reads tracks from the store on the IO dispatcher and then hands them to the view on the
 * provider's main context. The view receives this presenter during construction.
 */
package com.minonia.android.music.provider.spotify.presenter

import android.widget.ImageView
import com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import music.model2.MusicItem
import app.ui.settings.MusicPickerView
import app.spotify.picker.SpotifyMusicView
import app.spotify2.SpotifyTrackStore
import kotlin.coroutines.CoroutineContext

class SpotifyMusicPresenterImpl(private val spotifyMusicViewable: SpotifyMusicView,
                                private val spotifyMusicModel: SpotifyTrackStore,
                                private val spotifyWireframe: MusicPickerView,
                                contextPool: CoroutineContextProvider)
    : SpotifyMusicPresenter, CoroutineScope
{
    // Coroutines launched here run on the provider's main context, so showTracks touches the view
    // there.
    override val coroutineContext: CoroutineContext = contextPool.mainContext

    init
    {
        // Registration happens in construction, so the view can call back as soon as the presenter
        // exists.
        spotifyMusicViewable.setPresenter(this)
    }

    override fun saveAndReload(items: Set<MusicItem>?)
    {
        spotifyMusicModel.saveTracks(items)
        loadAndShowTracks()
    }

    override fun setImage(trackThumbnail: ImageView, uri: String)
    {
       spotifyMusicModel.loadImage(trackThumbnail, uri)
    }

    override fun showDetails(musicItem: MusicItem)
    {
        spotifyWireframe.pickMusicItem(musicItem)
    }

    override fun onDismiss()
    {
        loadAndShowTracks()
        // launch returns without waiting, so onRefresh runs before the reloaded tracks are shown.
        spotifyMusicViewable.onRefresh()
    }

    override fun onClose()
    {
        spotifyWireframe.launchPicker()
    }

    fun showTracks(tracks: List<MusicItem>)
    {
        spotifyMusicViewable.updateItems(tracks)

        // An empty list shows the search bar, and one or more tracks hide it.
        if (tracks.isNotEmpty())
            spotifyMusicViewable.hideSearchBar()
        else
            spotifyMusicViewable.showSearchBar()
    }

    private fun loadAndShowTracks()
    {
        var tracks: List<MusicItem>
        // The caller returns at once, and the await below suspends the coroutine without blocking
        // the main context.
        launch {
            // Tracks are loaded off the main thread, then shown in this scope.
            val tracksAsync = async(Dispatchers.IO) {
                spotifyMusicModel.loadTracks()
            }
            tracks = tracksAsync.await()
            showTracks(tracks)
        }
    }
}
