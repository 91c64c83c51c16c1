/*
 * Connects a music picker view to a track store and a result callback. Construction registers the
 * presenter with the view. Refreshing or dismissing reloads the track list from the store on the
 * io dispatcher and shows it in the view. Showing details or closing reports to the callback.
 */
package com.minonia.android.music.provider.cloud.presenter

import android.widget.ImageView
import app.callbacks3.ResultCallback2
import app.di.sync.MusicTrackStore
import app.slideshow.music.MusicPickerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import music.model2.MusicItem
import concurrency.ContextPool

class MyMusicPresenterImpl(
    private val myMusicViewable: MusicPickerView,
    private val myMusicModel: MusicTrackStore,
    private val myMusicWireframe: ResultCallback2,
    contextPool: ContextPool
) : MyMusicPresenter, CoroutineScope {

    /**
     * Coroutines launched without a dispatcher start on the pool's main context, so view updates
     * run there.
     */
    override val coroutineContext: CoroutineContext = contextPool.main

    init {
        // The view gets this presenter during construction, before any other method is called.
        myMusicViewable.setMusicPickerPresenter(this)
    }

    private fun loadAndShowTracks() {
        // The tracks load on the io dispatcher; the list is shown on the main thread.
        launch {
            val loadedTracks =
                async(Dispatchers.IO) { myMusicModel.getTracks() }
            myMusicViewable.updateItems(loadedTracks.await())
        }
    }

    override fun refreshTracks(selectedTracks: Array<String>) {
        // Storing the selection first lets the reload that follows see it.
        myMusicModel.addSelectedTracks(selectedTracks)
        loadAndShowTracks()
    }

    override fun setImage(trackThumbnail: ImageView, uri: String) {
        myMusicModel.setImage(trackThumbnail, uri)
    }

    override fun showDetails(musicItem: MusicItem) {
        myMusicWireframe.onResult(musicItem)
    }

    override fun onDismiss() {
        // This only starts the reload, so onRefresh does not wait for the new list.
        loadAndShowTracks()
        myMusicViewable.onRefresh()
    }

    override fun onClose() {
        myMusicWireframe.onCancel()
    }
}
