/*
 * Concrete ThumbnailManager that adds no behaviour of its own. It takes twelve collaborators and
 * passes them, in the same order, straight to the superclass constructor. ClearThumbnailCache is
 * an import alias for app.cache.di.ThumbnailCacheHolder, so that parameter is the holder class.
 * Logger and the salt Log are separate types, and both are forwarded.
 */
package app.thumbnail

import android.content.Context
import app.settings.FeatureConfig
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.thumbnailmanager.LocalThumbnailsFactory
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailUrlBuilder
import com.minonia.salt.util.Log
import com.minonia.syncdrive.android.image.util.FileContentMapper
import app.cache.di.ThumbnailCacheHolder as ClearThumbnailCache
import imaging.ImageManager

/**
 * The arguments are passed positionally, so any change to this parameter list must keep the super
 * call matching ThumbnailManager's constructor order.
 */
class DefaultThumbnailManager(thumbnailConfigurable: FeatureConfig,
                              thumbnailCacheManager: ThumbnailCacheManager,
                              thumbnailLocalFileDao: ThumbnailLocalFileDao,
                              log: Logger,
                              imageManager: ImageManager,
                              context: Context,
                              clearThumbnailCache: ClearThumbnailCache,
                              localThumbnailsFactory: LocalThumbnailsFactory,
                              thumbnailURLBuilder: ThumbnailUrlBuilder,
                              logSalt: Log,
                              fileContentMapper: FileContentMapper,
                              thumbnailRetryHash: ThumbnailRetryHash) : ThumbnailManager(thumbnailConfigurable,
    thumbnailCacheManager,
    thumbnailLocalFileDao,
    log,
    imageManager,
    context,
    clearThumbnailCache,
    localThumbnailsFactory,
    thumbnailURLBuilder,
    logSalt,
    fileContentMapper,
    thumbnailRetryHash
)
