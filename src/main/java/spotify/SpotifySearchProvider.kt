package spotify

import app.spotify.search.SpotifySearchFragment
import com.minonia.android.music.provider.spotify.search.model.SpotifyPreviewPlayerImpl
import com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicModelImpl
import com.minonia.android.music.provider.spotify.search.presenter.SpotifySearchMusicPresenterImpl
import dagger.internal.Factory as d_2
import javax.inject.Provider as a_2
import analytics.AnalyticsModule

/**
 * Chooses the Spotify search binding by index; each branch casts the same provider's value to the
 * type that binding needs.
 */
internal class SpotifySearchProvider(
    private val module: AnalyticsModule,
    private val provider: a_2<SpotifySearchMusicModelImpl>,
    val index: Int
) : d_2<Any> {
    /**
     * Indexes 0 to 2 map to model, presenter and preview player.
     */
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
                return module.provideSpotifySearchMusicFragment(provider.get() as SpotifySearchFragment)
            }
        }
    }
}
