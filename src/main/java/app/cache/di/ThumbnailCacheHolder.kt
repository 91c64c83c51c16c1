/*
 * Lazily keeps one thumbnail cache manager, created from the provider on the first request and
 * returned on later requests. After clear drops it, the next request gets a fresh instance from
 * the provider.
 */
package app.cache.di

import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import app.logout.Clearable
import javax.inject.Provider

class ThumbnailCacheHolder: Clearable {
  private var thumbnailCacheManager: ThumbnailCacheManager? = null

  override fun clear() {
    thumbnailCacheManager = null
  }

  fun getOrCreateThumbnailCacheManager(
    thumbnailCacheManagerImplProvider: Provider<ThumbnailCacheManagerImpl>
  ): ThumbnailCacheManager {
    return thumbnailCacheManager ?: thumbnailCacheManagerImplProvider.get()
      .also { thumbnailCacheManager = it }
  }
}
