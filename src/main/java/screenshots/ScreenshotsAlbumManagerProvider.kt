package screenshots

import com.minonia.android.screenshots.ScreenshotsAlbumManager

import factory.Factory

import screenshotsmodule.DependencyModule

import provider.Provider

class ScreenshotsAlbumManagerProvider(
  private val screenshotsModule: DependencyModule,
  private val screenshotsAlbumManagerProvider: Provider<ScreenshotsAlbumManager>
) : Factory<ScreenshotsAlbumManager> {
  /**
   * The module argument is unused; instances come straight from the wrapped provider.
   */
  override fun get(): ScreenshotsAlbumManager = screenshotsAlbumManagerProvider.get()
}
