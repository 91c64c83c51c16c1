/*
 * Presenter contract: image callbacks plus saving a track set, then reloading the list.
 */
package com.minonia.android.music.provider.spotify.presenter

import app.imageloader.ImageCallbacks
import music.model2.MusicItem

interface SpotifyMusicPresenter: ImageCallbacks
{
    fun saveAndReload(items: Set<MusicItem>?)
}
