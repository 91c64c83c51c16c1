/*
 * A Dagger Factory whose type picks one of four AppModule provides methods. get() casts the
 * provider's object to the argument each method takes: a DefaultSpotifyTrackStore for 0, a
 * SpotifyMusicPresenterImpl for 1, a SpotifyMusicFragment for 2 and a MusicPickerPresenter for any
 * other value. Any mismatch throws ClassCastException.
 */
package app.spotify

import com.minonia.android.music.provider.spotify.presenter.SpotifyMusicPresenterImpl
import app.spotify.picker.SpotifyMusicFragment
import app.spotify2.DefaultSpotifyTrackStore
import app.ui.settings.MusicPickerPresenter
import dagger.internal.Factory
import javax.inject.Provider
import app.di.AppModule

class SpotifyMusicFactory(private val module:  AppModule, private val provider: Provider<Any>, val type: Int) :
    Factory<Any> {

    override fun get(): Any {
        return when (type) {
            0 -> {
                module . provideSpotifyTrackStore (provider . get () as DefaultSpotifyTrackStore )
            }
            1 -> {
                module . providesSpotifyMusicPresenter (provider . get () as SpotifyMusicPresenterImpl )
            }
            2 -> {
                module . providesSpotifyMusicFragment (provider . get () as SpotifyMusicFragment )
            }
            else -> {
                module . providesSpotifyMusicWireframe (provider . get () as MusicPickerPresenter )
            }
        }
    }

}
