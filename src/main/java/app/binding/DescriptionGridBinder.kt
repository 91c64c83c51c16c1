/*
 * Specializes ThumbnailItemBinder for a grid by restyling the icon view after each item type is
 * bound. Every show override first lets the base binder fill the holder. It then applies its own
 * icon style, which comes last and so decides the final look. Document items get equal padding on
 * all sides and a theme-resolved border color. Every other overridden type goes through
 * resetIconStyle, which sets zero padding and a white background. If a holder that showed a
 * document is later bound to another type, that reset is what removes the document frame.
 */
package app.binding

import android.content.Context
import android.graphics.Color
import app.gallery.AlbumCache
import app.config4.ConfigManager
import app.config4.MemoryConfig
import app.stories.image.StoryImageLoader
import app.thumbnail2.ThumbnailItemView
import bitmap.MediaLoader
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem
import com.bridato.syncdrive.android.model.util.CoroutinesUtils
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.util.UiHelper
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import imaging.ImageManager
import javax.inject.Provider

class DescriptionGridBinder(
    context: Context, log: Logger,
    apiConfigManager: ConfigManager, thumbnailCacheManagerProvider: Provider<ThumbnailCacheManager>,
    util: DimensionResolver, resourcesHelper: UiHelper, baseActivityUtils: BaseActivityUtils,
    converter: DateAndUrlConverter, heroImageLoader: StoryImageLoader,
    imageManager: ImageManager, remoteDescriptionObserver: AlbumCache,
    fileContentMapper: FileContentMapper, coroutinesUtils: CoroutinesUtils,
    thumbnailService: ThumbnailManager, deviceProperties: MemoryConfig,
    drawableConverter: MediaLoader
) : ThumbnailItemBinder(
    context, log, apiConfigManager, thumbnailCacheManagerProvider, util, resourcesHelper,
    baseActivityUtils, converter, heroImageLoader, imageManager,
    remoteDescriptionObserver, fileContentMapper, coroutinesUtils, thumbnailService, deviceProperties,
    drawableConverter
) {

    /**
     * This undoes exactly what showDocument sets: padding and background color. getIcon() is
     * null-checked on each call, so a holder without an icon view is left as it is.
     */
    fun resetIconStyle(holder: ThumbnailItemView) {
        holder.getIcon()?.setPadding(0, 0, 0, 0)
        holder.getIcon()?.setBackgroundColor(Color.WHITE)
    }

    /**
     * Every non-document override below follows this pattern: super first, then the reset.
     * Reversing the order would let anything the base binding sets on the icon's padding or
     * background win.
     */
    override fun showVideoCollections(collection: VideoCollectionsDescriptionItem, holder: ThumbnailItemView) {
        super.showVideoCollections(collection, holder)
        resetIconStyle(holder)
    }

    override fun showFolder(folder: FolderDescriptionItem, holder: ThumbnailItemView) {
        super.showFolder(folder, holder)
        resetIconStyle(holder)
    }

    override fun showSong(song: SongDescriptionItem, holder: ThumbnailItemView, isInAutoSyncFolder: Boolean) {
        super.showSong(song, holder, isInAutoSyncFolder)
        resetIconStyle(holder)
    }

    override fun showDocument(document: DocumentDescriptionItem, holder: ThumbnailItemView) {
        super.showDocument(document, holder)
        // getDimension returns pixels as a float and toInt truncates, so for example 12.7 px
        // becomes 12. The same value pads all four sides, so the icon sits inside an even frame.
        val documentBorderMargin = context.resources.getDimension(R.dimen.family_share_grid_padding).toInt()
        holder.getIcon()?.setPadding(
            documentBorderMargin, documentBorderMargin,
            documentBorderMargin, documentBorderMargin
        )
        // The color is resolved against the context's theme. It shows through the padding set
        // above as the document border.
        val documentIconBackground = context.resources.getColor(R.color.family_share_document_border_color, context.theme)
        holder.getIcon()?.setBackgroundColor(documentIconBackground)
    }

    /**
     * Unsupported items get the plain style too, so no border from an earlier document binding
     * remains.
     */
    override fun showNotSupported(item: NotSupportedDescriptionItem, holder: ThumbnailItemView) {
        super.showNotSupported(item, holder)
        resetIconStyle(holder)
    }

    override fun showPicture(picture: PictureDescriptionItem, holder: ThumbnailItemView) {
        super.showPicture(picture, holder)
        resetIconStyle(holder)
    }

    override fun showPictureAlbums(album: PictureAlbumsDescriptionItem, holder: ThumbnailItemView) {
        super.showPictureAlbums(album, holder)
        resetIconStyle(holder)

    }

    override fun showMovie(movie: MovieDescriptionItem, holder: ThumbnailItemView) {
        super.showMovie(movie, holder)
        resetIconStyle(holder)
    }

    override fun showGalleryAlbums(album: GalleryAlbumsDescriptionItem, holder: ThumbnailItemView) {
        super.showGalleryAlbums(album, holder)
        resetIconStyle(holder)
    }

    /**
     * Repositories also use the plain style. Among these overrides, only showDocument adds padding
     * and a colored frame.
     */
    override fun showRepository(item: RepositoryDescriptionItem, holder: ThumbnailItemView) {
        super.showRepository(item, holder)
        resetIconStyle(holder)
    }
}
