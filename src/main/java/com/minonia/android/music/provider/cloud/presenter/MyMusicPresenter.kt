/*
 * Presenter contract for a music picker, with image callbacks.
 */
package com.minonia.android.music.provider.cloud.presenter

import app.imageloader.ImageCallbacks

interface MyMusicPresenter : ImageCallbacks {

    fun refreshTracks(selectedTracks: Array<String>)

}
