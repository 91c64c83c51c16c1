/*
 * Holds shared state and helpers for presenters that build DescriptionItem objects and bind them
 * to ThumbnailItemView rows. The caller sets thumbnailSize, which fixes the square size requested
 * for each item's thumbnail URL. setFavoriteHidden sets a flag that overrides each item's favorite
 * state in updateFavorite. Image work goes through constructor-injected collaborators: MediaLoader
 * turns drawables into bitmaps, and ThumbnailManager feeds a new ThumbnailLoader on each bind. The
 * view helpers skip their work when the row has no icon or info layout.
 */
package app.binding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import bitmap.MediaLoader
import app.config4.ConfigManager
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.util.UiHelper
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import imaging.ImageManager
import javax.inject.Provider
import app.thumbnail2.ThumbnailItemView
import cache.validation.DescriptionListener

/**
 * Base class for description presenters with shared thumbnail and icon helpers.
 */
abstract class BaseDescriptionPresenter(
    @JvmField protected val context: Context,
    protected val logger: Logger,
    @JvmField protected val configManager: ConfigManager,
    thumbnailCacheManager: Provider<ThumbnailCacheManager>?,
    @JvmField protected val descriptionHelper: UiHelper,
    protected val activity: BaseActivityUtils,
    DownloadQueueManager: ImageManager,
    UriResolver: FileContentMapper,
    ThumbnailMapper: ThumbnailManager,
    drawableConverter: MediaLoader
) : DescriptionListener {
    /**
     * Public and starts at 0, so createDescriptionItem requests 0 by 0 until a caller assigns a
     * size; the same value serves as both width and height.
     */
    var thumbnailSize = 0
    /**
     * When true, updateFavorite turns the playing indicator off for every row, whatever the item's
     * own flag says.
     */
    private var favoriteHidden = false
    protected val drawableConverter: MediaLoader
    internal val dispatcher: ImageManager
    internal var thumbnailCacheManager: Provider<ThumbnailCacheManager>?
    internal val thumbnailMapper: ThumbnailManager


    /**
     * Copies the constructor parameters into the fields declared above; the thumbnail cache
     * provider may be null and is stored as given.
     */
    init {
        this.drawableConverter = drawableConverter
        dispatcher = DownloadQueueManager
        this.thumbnailCacheManager = thumbnailCacheManager
        thumbnailMapper = ThumbnailMapper
    }

    /**
     * Creates Description Item from provided state
     */
    fun createDescriptionItem(contentToken: String, thumbnailUrl: String, linkItem: LinkItem): DescriptionItem {
        val item = DescriptionItem()
        item.contentToken = contentToken
        // For example, with thumbnailSize 200 the URL is registered with a width and height of
        // 200.
        item.setThumbnailUrl(thumbnailUrl, thumbnailSize, thumbnailSize)
        item.setLinkItem(linkItem)

        return item
    }

    // Converts the drawable resource to a bitmap and shows it scaled to the given size.
    @SuppressLint("UseCompatLoadingForDrawables")
    protected fun setScaledImage(view: ImageView, resourceId: Int, width: Int, height: Int) {
        val drawable = context.getDrawable(resourceId)
        // Both the drawable and the converted bitmap are asserted non-null, so an unknown resource
        // or a failed conversion throws NullPointerException here.
        val bm = drawableConverter.convertDrawableToBitmap(drawable!!)
        // The final true asks for filtering while scaling to the requested width and height.
        val scaled = Bitmap.createScaledBitmap(bm!!, width, height, true)
        view.setImageDrawable(BitmapDrawable(context.resources, scaled))
    }

    protected fun bindThumbnail(item: DescriptionItem, width: Int, height: Int, position: Int, placeHolder: ImageView, thumbnailItemView: ThumbnailItemView) {
        // Thumbnail takes height first and then width, the reverse of this method's parameter
        // order.
        val thumbnail = Thumbnail(height, width)
        thumbnailItemView.bindItem(item)
        // A new loader is created on each bind and attached to the view before loading starts, so
        // the view holds the loader used for this item.
        val imageLoader = ThumbnailLoader(logger, thumbnailMapper)
        thumbnailItemView.setThumbnail(imageLoader)
        // The placeholder view is shown while the item's thumbnail loads at the requested size for
        // this position.
        imageLoader.loadWithPlaceholder(placeHolder, item, thumbnail, position)
        thumbnailItemView.setPosition(0)
    }

    fun setItemBackgroundColor(itemView: ThumbnailItemView, color: Int) {
        if (itemView.getInfoLayout() != null) {
            itemView.getInfoLayout()?.setBackgroundColor(color)
        }
    }

    fun setIconDescription(itemView: ThumbnailItemView, description: String?) {
        if (itemView.getIcon() != null) {
            itemView.getIcon()?.setContentDescription(description)
        }
    }

    fun updateFavorite(item: DescriptionItem, itemView: ThumbnailItemView) {
        // The hidden flag takes precedence; item.isFavorite is read only when hiding is off.
        if (favoriteHidden) {
            itemView.setPlaying(false)
        } else {
            itemView.setPlaying(item.isFavorite)
        }
    }

    fun setFavoriteHidden(hidden: Boolean) {
        favoriteHidden = hidden
    }

    fun setIconResource(itemView: ThumbnailItemView, resourceId: Int) {
        if (itemView.getIcon() != null) {
            itemView.getIcon()?.setImageResource(resourceId)
        }
    }

    fun setIconForExtension(itemView: ThumbnailItemView, item: DescriptionItem?, thumbnailResourceId: Int) {
        if (itemView.getIcon() != null && item != null) {
            // The application maps the item's extension to an icon resource, with
            // thumbnailResourceId passed in alongside it.
            val resId = SyncDriveApplication.getFileTypeIcon(item.extension, thumbnailResourceId)
            setIconResource(itemView, resId)
        }
    }
}
