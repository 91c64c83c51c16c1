/*
 * Represents the favorites album header built from the newest favorite item, or from none. It
 * returns its TaggingSource through getHeader and reports isEmpty when no item was found. It draws
 * the item as one square thumbnail, and on search it records analytics before opening the
 * favorites picker.
 */
package com.bridato.syncdrive.android.ui.gui.views.album

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import androidx.collection.ArrayMap
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.util.FavoritesPickerLauncher
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.MemoryConfig
import app.tagging.api.AlbumHeaderImages
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource

class FavoriteAlbumHeader internal constructor(
    private val log: Logger,
    private val context: Context,
    private val thumbnailLoader: ThumbnailLoader,
    private val util: DimensionResolver,
    fileContentMapper: FileContentMapper,
    private val analyticsService: AnalyticsTracker,
    private val header: TaggingSource,
    private val descriptionItem: com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem?,
    private val deviceProperties: MemoryConfig
) : TaggingHeader {

    override fun getHeader(): TaggingSource {
        return header
    }

    /**
     * Sets the analytics sample rate, tracks a gallery-open event whose Page entry is the album
     * screen name, then launches the picker for GALLERY_FAVORITES with the localized favorites
     * title.
     */
    override fun startSearchActivity(activity: Activity) {
        analyticsService.setSampleRate(R.string.screen_photos_and_videos_favorites)
        val bundle = ArrayMap<String, String>()
        bundle.put("Page", context.getString(R.string.screen_album))
        analyticsService.trackEvent(R.string.event_media_gallery_open, bundle)
        val favorites = activity.resources.getString(R.string.fragment_params_favorites)
        FavoritesPickerLauncher.launchFavoritesPicker(
            activity,
            favorites,
            "GALLERY_FAVORITES",
            14.toByte()
        )
    }

    /**
     * Does nothing when there is no item, leaving the images untouched. The cast means images must
     * be an AlbumHeaderImagesImpl; any other AlbumHeaderImages throws ClassCastException.
     */
    override fun bindThumbnails(images: AlbumHeaderImages) {
        descriptionItem?.let { item ->
            val gridSize = util.resolveDimension(context, R.dimen.grid_size, deviceProperties.thumbnailWidth)
            val options = Thumbnail(gridSize, gridSize)
            thumbnailLoader.loadIntoView(
                item,
                R.drawable.asset_thumbnail_placeholder,
                (images as AlbumHeaderImagesImpl).showSingleImage(),
                options
            )
        }
    }

    override fun isEmpty(): Boolean {
        return descriptionItem == null
    }
}
