package app.screenshots2

import app.config4.FeatureManager
import app.screenshots.album.ScreenshotsAlbumHeader
import dagger.internal.Factory as d_2
import analytics.AnalyticsModule
import javax.inject.Provider as a_2

class ScreenshotsHeaderProvider(
        private val screenshotsAlbum: AnalyticsModule,
        private val screenshotsHeaderProvider: a_2<ScreenshotsAlbumHeader>,
        private val featureManagerProvider: a_2<FeatureManager>
) : d_2<List<@JvmSuppressWildcards ScreenshotsAlbumHeader>> {
    /**
     * Returns either an empty list or exactly one header, gated by the screenshots feature flag.
     */
    override fun get(): List<ScreenshotsAlbumHeader> {
        // The header is obtained even when the feature is off and then discarded.
        val header = screenshotsHeaderProvider.get()
        val list = ArrayList<ScreenshotsAlbumHeader>()
        val screenshotFeatureEnabled = featureManagerProvider.get().isScreenshotsAlbumEnabled()
        return if (screenshotFeatureEnabled) list.apply { add(header) } else list
    }
}
