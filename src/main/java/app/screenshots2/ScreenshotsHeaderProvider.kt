/*
 * Dagger factory for the screenshots album headers. It returns a one-element list with a newly
 * provided header when the feature manager enables the screenshots album, and an empty list
 * otherwise.
 */
package app.screenshots2

import app.config4.FeatureManager
import app.screenshots.album.ScreenshotsAlbumHeader
import dagger.internal.Factory
import analytics.AnalyticsModule
import javax.inject.Provider

class ScreenshotsHeaderProvider(
        private val screenshotsAlbum: AnalyticsModule,
        private val screenshotsHeaderProvider: Provider<ScreenshotsAlbumHeader>,
        private val featureManagerProvider: Provider<FeatureManager>
) : Factory<List<@JvmSuppressWildcards ScreenshotsAlbumHeader>> {
    override fun get(): List<ScreenshotsAlbumHeader> {
        // The header is provided before the flag is read, so one is built even when the list comes
        // back empty.
        val header = screenshotsHeaderProvider.get()
        val list = ArrayList<ScreenshotsAlbumHeader>()
        val screenshotFeatureEnabled = featureManagerProvider.get().isScreenshotsAlbumEnabled()
        return if (screenshotFeatureEnabled) list.apply { add(header) } else list
    }
}
