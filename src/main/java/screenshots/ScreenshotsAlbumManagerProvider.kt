/*
 * Dagger factory for ScreenshotsAlbumManager. Every get() defers to the injected Provider, so
 * whether instances are shared depends on that provider's scope.
 */
package screenshots

import com.minonia.android.screenshots.ScreenshotsAlbumManager

import dagger.internal.Factory

import naming.DependencyModule

import javax.inject.Provider

class ScreenshotsAlbumManagerProvider(
  private val screenshotsModule: DependencyModule,
  private val screenshotsAlbumManagerProvider: Provider<ScreenshotsAlbumManager>
) : Factory<ScreenshotsAlbumManager> {
  override fun get(): ScreenshotsAlbumManager = screenshotsAlbumManagerProvider.get()
}
