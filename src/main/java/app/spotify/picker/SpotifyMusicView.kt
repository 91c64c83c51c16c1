/*
 * View contract a Spotify presenter uses to attach itself and toggle the search bar.
 */
package app.spotify.picker

import com.minonia.android.music.provider.spotify.presenter.SpotifyMusicPresenter
import ui.fragment.FragmentListener

interface SpotifyMusicView : FragmentListener {

    /**
     * Set presenter for this view
     */
    fun setPresenter(musicPickerPresenter: SpotifyMusicPresenter)

    fun hideSearchBar()

    fun showSearchBar()
}
