/*
 * Dagger factory that selects one of four module provisions by its fixed index, all fed from the
 * same provider. Index 0 passes the music model through uncast, while 1 and 2 cast the provided
 * instance to the presenter or preview player. Every other index casts it to the search fragment;
 * each cast needs the provided object to be that type.
 */
package spotify

import app.spotify.search.SpotifySearchFragment
import com.minonia.android.music.provider.spotify.search.model.SpotifyPreviewPlayerImpl
import com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicModelImpl
import com.minonia.android.music.provider.spotify.search.presenter.SpotifySearchMusicPresenterImpl
import dagger.internal.Factory
import javax.inject.Provider
import analytics.AnalyticsModule

internal class SpotifySearchProvider(
    private val module: AnalyticsModule,
    private val provider: Provider<SpotifySearchMusicModelImpl>,
    val index: Int
) : Factory<Any> {
    override fun get(): Any {
        when (index) {
            0 -> {
                return module.provideSpotifySearchMusicModel(provider.get())
            }

            1 -> {
                return module.provideSpotifySearchMusicPresenter(provider.get() as SpotifySearchMusicPresenterImpl)
            }

            2 -> {
                return module.provideSpotifyPreviewPlayer(provider.get() as SpotifyPreviewPlayerImpl)
            }

            else -> {
                // Negative indices and any index above 2 reach this branch.
                return module.provideSpotifySearchMusicFragment(provider.get() as SpotifySearchFragment)
            }
        }
    }
}
