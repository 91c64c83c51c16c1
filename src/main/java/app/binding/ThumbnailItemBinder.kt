/*
 * Fills ThumbnailItemView grid cells from description items of many kinds by overriding the
 * per-type show methods of BaseDescriptionPresenter. Each show method first resets holder state
 * such as the title flag, the selection and the background colour. It then writes the text slots
 * and picks an image source: bindThumbnail with a synthetic item keyed by a playlist URI, a fresh
 * ThumbnailLoader, the story image loader, AlbumCache, or a static drawable. The shared state is
 * thumbnailSize, which is set in init and by setGridSize and used as both width and height by
 * every bind. Gallery albums keep an isLoaded flag on the item, so the first bind launches
 * background work and later binds read from the album cache.
 */
package app.binding

import app.stories.image.StoryImageLoader
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import bitmap.MediaLoader
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem
import com.bridato.syncdrive.android.model.util.CoroutinesUtils
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.widget.DecoratedRecyclingImageView
import com.bridato.syncdrive.android.ui.util.UiHelper
import com.minonia.android.features.localcontent.upload.UploadStatusStorage
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.config4.MemoryConfig
import app.gallery.AlbumCache
import imaging.ImageManager
import javax.inject.Provider
import app.thumbnail2.ThumbnailItemView
import app.util2.ItemHelper

/**
 * Most dependencies go straight to BaseDescriptionPresenter. The ones kept here serve specific
 * paths: dimensionResolver and floodGatesConfig recompute thumbnailSize, dateFormat formats
 * document dates, albumHeroHelper loads hero images, and imageCache with coroutinesUtils drive
 * gallery album covers.
 */
open class ThumbnailItemBinder(
    context: Context,
    logger: Logger,
    configManager: ConfigManager,
    thumbnailCacheManagerProvider: Provider<ThumbnailCacheManager>,
    private val dimensionResolver: DimensionResolver,
    xUiHelper: UiHelper,
    utils: BaseActivityUtils,
    private val dateFormat: DateAndUrlConverter,
    private val albumHeroHelper: StoryImageLoader,
    imageManager: ImageManager,
    private val imageCache: AlbumCache,
    fileContentMapper: FileContentMapper,
    private val coroutinesUtils: CoroutinesUtils,
    thumbnailManager: ThumbnailManager,
    private val floodGatesConfig: MemoryConfig,
    mediaLoader: MediaLoader
) : BaseDescriptionPresenter(context, logger, configManager, thumbnailCacheManagerProvider, xUiHelper, utils, imageManager, fileContentMapper, thumbnailManager, mediaLoader) {

    /**
     * Set once in init from utils.isTablet() and never reassigned in this class. It chooses which
     * branch of showSong places the author text.
     */
    private var authorVisible = false

    /**
     * Read once from R.string.no_of_tracks in init. showSongGroups formats it with the group's
     * numberOfElements.
     */
    private val trackCountFormat: String

    /**
     * Overridden with an empty body, as is setSelectable below, so calling either on this binder
     * changes nothing.
     */
    override fun onDestroy() {
    }

    override fun setSelectable(selectable: Boolean) {
    }

    init {
        this.authorVisible = utils.isTablet()
        // The size comes from R.dimen.grid_size with the configured thumbnail width as the third
        // argument. Every later Thumbnail and bindThumbnail call passes this value for both sides,
        // so images are requested square.
        this.thumbnailSize = dimensionResolver.resolveDimension(
            context, R.dimen.grid_size, floodGatesConfig.getThumbnailWidth()
        )
        this.trackCountFormat = context.getString(R.string.no_of_tracks)
    }

    /**
     * Returns a new loader on every call, built from the inherited logger and thumbnailMapper.
     * showPicture, showMovie and showGalleryAlbums each create one per bind and attach it to the
     * holder before loading.
     */
    internal fun createThumbnailRequest(): ThumbnailLoader {
        return ThumbnailLoader(logger, thumbnailMapper)
    }

    private fun createUriString(protocol: String, groupUid: String?, groupHash: Int): String {
        val uriString = String.format("%s%d/%s", protocol, groupHash, groupUid)
        logger.debug(TAG, "createUriString returning: %s", uriString)
        return uriString
    }

    /**
     * A collectionCategory of exactly 2 turns tagging on, and any other value turns it off, so a
     * reused view never keeps an earlier tag. When the title is not a DecoratedRecyclingImageView,
     * nothing is changed.
     */
    internal fun applyCollectionCategory(holder: ThumbnailItemView, item: GroupDescriptionItem) {
        if (holder.getTitle() != null && holder.getTitle() is DecoratedRecyclingImageView) {
            if (item.collectionCategory == 2) {
                (holder.getTitle() as DecoratedRecyclingImageView).setTagged(true)
            } else {
                (holder.getTitle() as DecoratedRecyclingImageView).setTagged(false)
            }
        }
    }

    /**
     * Takes a dimension resource id and keeps the configured thumbnail width as the third
     * argument. Only binds made after this call use the new size; holders that are already bound
     * are not refreshed here.
     */
    fun setGridSize(gridSize: Int) {
        this.thumbnailSize = this.dimensionResolver.resolveDimension(
            this.context, gridSize, this.floodGatesConfig.getThumbnailWidth()
        )
    }

    /**
     * This writes the favourite mark on the title view only. It is separate from
     * holder.setFavorite, which several show methods also call.
     */
    internal fun setTitleFlag(holder: ThumbnailItemView, isFlagged: Boolean) {
        if (holder.getTitle() != null && holder.getTitle() is DecoratedRecyclingImageView) {
            (holder.getTitle() as DecoratedRecyclingImageView).setFavorite(isFlagged)
        }
    }

    /**
     * The facebook marker and the overlay are switched from the same flag, so they are always on
     * or off together.
     */
    internal fun setTitleHighlight(holder: ThumbnailItemView, isFacebook: Boolean) {
        if (holder.getTitle() != null && holder.getTitle() is DecoratedRecyclingImageView) {
            (holder.getTitle() as DecoratedRecyclingImageView).setFacebook(isFacebook)
            (holder.getTitle() as DecoratedRecyclingImageView).setOverlayEnabled(isFacebook)
        }
    }

    /**
     * Writes the collection's displayed title and element count. A non-empty collection gets a
     * cover through a synthetic playlist item; an empty one gets the video placeholder.
     */
    override fun showVideoCollections(item: VideoCollectionsDescriptionItem, holder: ThumbnailItemView) {
        setItemBackgroundColor(holder, Color.BLACK)
        setTitleFlag(holder, false)
        holder.setSelected(false)
        applyCollectionCategory(holder, item)

        if (holder.getTitle() != null) {
            holder.setSize(item.displayedTitle)
        }

        if (holder.getLength() != null) {
            holder.setTitle(item.numberOfElements.toString())
        }

        if (item.numberOfElements > 0) {
            val reposPathHash = if (item.reposPath == null) 0 else item.reposPath.hashCode()
            val uriString = createUriString("playlist://video/", item.groupUID, reposPathHash)
            val albumContentItem = createDescriptionItem(uriString, uriString, item.linkItem)
            // holder.getIcon() is force-unwrapped here and in the else branch, so this method
            // needs a holder that has an icon view.
            bindThumbnail(
                albumContentItem, thumbnailSize, thumbnailSize,
                R.drawable.asset_filetype_default, holder.getIcon()!!, holder
            )
        } else {
            // An empty collection skips the loader and scales the placeholder drawable straight to
            // thumbnailSize.
            setScaledImage(
                holder.getIcon()!!, R.drawable.asset_placeholder_video,
                thumbnailSize, thumbnailSize
            )
        }

        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)
    }

    /**
     * This is the generic fallback. It only resets the flags, the background and the favourite
     * state; it sets no text and loads no image.
     */
    override fun showItem(item: DescriptionItem, holder: ThumbnailItemView) {
        setTitleFlag(holder, false)
        holder.setSelected(false)
        setItemBackgroundColor(holder, Color.BLACK)
        holder.setFavorite(false)
    }

    override fun showFolder(item: FolderDescriptionItem, holder: ThumbnailItemView) {
        setTitleFlag(holder, false)
        holder.setSelected(false)
        holder.setEnabled(false)
        if (holder.getTitle() != null) {
            // The displayed title is built from the localized folder prefix and the configured
            // repository names. The folder icon below is a fixed resource, so no thumbnail request
            // is made.
            holder.setSize(item.getDisplayedTitle(descriptionHelper.getText(R.string.handset_folder_prefix).toString(), configManager.getRepositoryNames()))
        }
        if (holder.getLength() != null) {
            holder.setTitle(" ")
        }
        setIconResource(holder, R.drawable.asset_filetype_folder)
        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)
    }

    /**
     * Only the placement of the author text depends on authorVisible. The thumbnail, the selection
     * and the favourite handling are the same on both paths.
     */
    override fun showSong(item: SongDescriptionItem, holder: ThumbnailItemView, bShowParsedSong: Boolean) {
        val author: String?
        val songTitle: String? = item.displayedTitle
        holder.setSelected(false)
        if (authorVisible) {
            // Tablet path: a null title or author becomes a single space. The author goes to
            // setTitle when a length view exists, and otherwise to setLength when a title view
            // exists.
            holder.setSize(songTitle ?: " ")
            author = item.getAuthor()
            if (holder.getLength() != null) {
                holder.setTitle(author ?: " ")
            } else if (holder.getTitleView() != null) {
                holder.setLength(author ?: " ")
            }
        } else {
            // Non-tablet path: a null title becomes empty, and the author is written only through
            // setLength when a title view exists.
            holder.setSize(songTitle.orEmpty())
            author = item.getAuthor()
            if (holder.getTitleView() != null) {
                holder.setLength(author)
            }
        }
        setTitleFlag(holder, false)
        // The song item itself is the thumbnail key. The song overlay drawable is the placeholder
        // until the image arrives.
        bindThumbnail(
            item, thumbnailSize, thumbnailSize,
            R.drawable.asset_placeholder_song_overlay, holder.getIcon()!!, holder
        )
        holder.setDownloaded(item.isSelected)
        updateFavorite(item, holder)
        // setFavorite(false) runs after updateFavorite, so it is the last write to the holder's
        // favourite state in this method.
        holder.setFavorite(false)
        // String templates render a null title as "null", giving "Music : null".
        setIconDescription(holder, "Music : $songTitle")
    }

    override fun showDocument(item: DocumentDescriptionItem, holder: ThumbnailItemView) {
        setItemBackgroundColor(holder, Color.BLACK)
        setTitleFlag(holder, false)
        holder.setSelected(false)
        holder.setEnabled(false)

        if (holder.getTitle() != null) {
            holder.setSize(item.displayedTitle)
        }

        if (holder.getLength() != null) {
            // The second text slot shows the creation date formatted through the injected
            // DateAndUrlConverter, rather than a count.
            holder.setTitle(item.getFormattedCreationDate(dateFormat))
        }

        // The icon is chosen from the file extension, and the generic file drawable is used when
        // no match is found.
        setIconForExtension(holder, item, R.drawable.asset_filetype_default)
        holder.setDownloaded(item.isSelected)
        updateFavorite(item, holder)
        holder.setFavorite(false)

        if (holder.getIcon() != null) {
            holder.getIcon()?.contentDescription = "Document"
        }
    }

    /**
     * Unlike the other show methods, this one neither resets the selection nor sets a background
     * colour.
     */
    override fun showNotSupported(item: NotSupportedDescriptionItem, holder: ThumbnailItemView) {
        setTitleFlag(holder, false)
        if (holder.getTitle() != null) {
            holder.setSize(item.displayedTitle)
        }
        if (holder.getLength() != null) {
            holder.setTitle(" ")
        }
        setIconForExtension(holder, item, R.drawable.asset_filetype_default)
        updateFavorite(item, holder)
        holder.setFavorite(false)
    }

    /**
     * Order matters here. The icon description reads the holder position before setPosition(0)
     * runs, and the loader is attached to the holder before it starts loading into the icon.
     */
    override fun showPicture(item: PictureDescriptionItem, holder: ThumbnailItemView) {
        val title: String?
        val length: String
        setItemBackgroundColor(holder, Color.BLACK)
        holder.setSelected(false)
        setIconDescription(holder, "photoIndex_" + holder.getPosition())

        // For items of favourite type, the title, the count and a count description are written,
        // and the description replaces the photoIndex one set above.
        if (item.isfavItemType()) {
            title = item.displayedTitle
            length = item.numberOfElements.toString()
            setTitleFlag(holder, true)

            if (holder.getTitle() != null) {
                holder.setSize(title)
            }

            if (holder.getLength() != null) {
                holder.setTitle(length)
            }
            setIconDescription(holder, "$title : Count $length")
        } else {
            setTitleFlag(holder, false)
        }

        val thumbnailRequest = createThumbnailRequest()
        holder.setThumbnail(thumbnailRequest)
        val thumbnail = Thumbnail(thumbnailSize, thumbnailSize)
        thumbnailRequest.loadWithPlaceholder(holder.getIcon()!!, item,
            thumbnail, R.drawable.asset_thumbnail_placeholder
        )
        // The position is set to 0 just before the hero check, which tests for position 0.
        holder.setPosition(0)
        holder.bindItem(item)

        if (holder.getIconView() != null && item.isAlbumHeroImage && holder.getPosition() == 0) {
            albumHeroHelper.loadThumbnail(item, holder.getIconView()!!, holder.getProgressBar())
        }
        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)
        holder.setEnabled(false)

        // Only items from the "local" repository show upload state. Pending gives visible false
        // and shared true, in progress gives visible true and shared false, and every other status
        // or repository clears both.
        if (item.getRepoName() == "local") {
            if (ItemHelper.getUploadStatus(item) == UploadStatusStorage.UploadStatus.UPLOAD_STATUS_PENDING) {
                holder.setVisible(false)
                holder.setShared(true)
            } else if (ItemHelper.getUploadStatus(item) == UploadStatusStorage.UploadStatus.UPLOAD_STATUS_IN_PROGRESS) {
                holder.setVisible(true)
                holder.setShared(false)
            } else {
                holder.setVisible(false)
                holder.setShared(false)
            }
        } else {
            holder.setVisible(false)
            holder.setShared(false)
        }
    }

    override fun showPictureAlbums(item: PictureAlbumsDescriptionItem, holder: ThumbnailItemView) {
        setItemBackgroundColor(holder, Color.BLACK)
        setTitleFlag(holder, false)
        holder.setSelected(false)
        holder.setEnabled(false)

        if (holder.getTitle() != null) {
            holder.setSize(item.displayedTitle)
        }

        if (holder.getLength() != null) {
            holder.setTitle(item.numberOfElements.toString())
        }

        if (item.numberOfElements > 0) {
            val reposPathHash = if (item.reposPath == null) 0 else item.reposPath.hashCode()
            val uriString = createUriString("playlist://picture/", item.groupUID, reposPathHash)
            val albumContentItem = createDescriptionItem(uriString, uriString, item.linkItem)
            bindThumbnail(
                albumContentItem, thumbnailSize, thumbnailSize,
                R.drawable.asset_thumbnail_placeholder, holder.getIcon()!!, holder
            )
        } else {
            setScaledImage(
                holder.getIcon()!!, R.drawable.asset_thumbnail_placeholder,
                thumbnailSize, thumbnailSize
            )
        }

        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)
    }

    override fun showMovie(item: MovieDescriptionItem, holder: ThumbnailItemView) {
        val title: String?
        val length: String
        setItemBackgroundColor(holder, Color.BLACK)
        holder.setSelected(false)

        // A movie with a non-empty story identifier is marked selected and enabled and titled from
        // item.title. Any other movie is left disabled with favourite set to true.
        if (!TextUtils.isEmpty(item.getStoryIdentifier())) {
            holder.setSelected(true)
            holder.setSize(item.title)
            holder.setEnabled(true)
            holder.setFavorite(false)
            setIconDescription(holder, "Story : " + item.getFileName())
        } else {
            holder.setEnabled(false)
            holder.setFavorite(true)
            setIconDescription(holder, "videoIndex_" + holder.getPosition())
        }

        // For items of favourite type, this block runs after the story branch and overrides it.
        // For example, a story movie of favourite type ends with favourite false, its
        // displayedTitle passed to setSize and the "title : Count n" description.
        if (item.isfavItemType()) {
            title = item.displayedTitle
            length = item.numberOfElements.toString()
            setTitleFlag(holder, true)
            holder.setFavorite(false)

            if (holder.getTitle() != null) {
                holder.setSize(title)
            }

            if (holder.getLength() != null) {
                holder.setTitle(length)
            }

            setIconDescription(holder, "$title : Count $length")
        } else {
            setTitleFlag(holder, false)
        }

        val thumbnailRequest = createThumbnailRequest()
        holder.setThumbnail(thumbnailRequest)
        val thumbnail = Thumbnail(thumbnailSize, thumbnailSize)
        thumbnailRequest.loadWithPlaceholder(holder.getIcon()!!, item,
            thumbnail, R.drawable.asset_thumbnail_placeholder)
        holder.setPosition(0)
        holder.bindItem(item)
        holder.setDownloaded(item.isSelected)

        // This is the same hero check as in showPicture, but it reads isAlbumHeroVideo.
        if (holder.getIconView() != null && item.isAlbumHeroVideo && holder.getPosition() == 0) {
            albumHeroHelper.loadThumbnail(item, holder.getIconView()!!, holder.getProgressBar())
        }

        // Upload state is mapped exactly as in showPicture: only "local" items can show the
        // pending or in-progress state.
        if (item.getRepoName() == "local") {
            if (ItemHelper.getUploadStatus(item) == UploadStatusStorage.UploadStatus.UPLOAD_STATUS_PENDING) {
                holder.setVisible(false)
                holder.setShared(true)
            } else if (ItemHelper.getUploadStatus(item) == UploadStatusStorage.UploadStatus.UPLOAD_STATUS_IN_PROGRESS) {
                holder.setVisible(true)
                holder.setShared(false)
            } else {
                holder.setVisible(false)
                holder.setShared(false)
            }
        } else {
            holder.setVisible(false)
            holder.setShared(false)
        }
    }

    override fun showSongGroups(item: SongGroupsDescriptionItem, holder: ThumbnailItemView, isMusicViewList: Boolean) {
        var loadFromCache = false

        setItemBackgroundColor(holder, Color.BLACK)
        setTitleFlag(holder, false)
        holder.setSelected(false)

        if (holder.getTitle() != null) {
            holder.setSize(item.displayedTitle)
        }

        if (holder.getLength() != null) {
            // numberOfElements is formatted into the localized track count string loaded in init.
            holder.setTitle(String.format(trackCountFormat, item.numberOfElements))
        }

        // When the holder has no icon view, the whole album art step is skipped, and only the text
        // and flags are updated.
        if (holder.getIcon() != null) {
            val albumArtUrl = item.getAlbumArtPath(configManager, false)

            if (!TextUtils.isEmpty(albumArtUrl)) {
                val url = albumArtUrl ?: ""

                // Only http and https paths go through the thumbnail pipeline. Any other non-empty
                // path is loaded by the dispatcher directly from that path.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    loadFromCache = true
                }

                if (loadFromCache) {
                    // An empty content token is filled from the linkItem's token. This write stays
                    // on the item, so later binds of the same group find it already set.
                    if (TextUtils.isEmpty(item.getContentToken())) {
                        item.contentToken = item.linkItem.getContentToken()
                    }

                    // The content token becomes the thumbnail key and the album art URL becomes
                    // the source, so groups with the same token share one cached image.
                    val albumContentItem = createDescriptionItem(
                        item.getContentToken(), albumArtUrl, item.linkItem)
                    bindThumbnail(
                        albumContentItem, thumbnailSize, thumbnailSize,
                        R.drawable.asset_placeholder_song_overlay, holder.getIcon()!!, holder )

                } else {
                    dispatcher.loadImageFromPath(context, item.getAlbumArtPath(configManager, false), holder.getIcon()!!)
                }
            } else {
                // When there is no album art path, the song overlay drawable is shown instead of a
                // loaded image.
                setIconResource(holder, R.drawable.asset_placeholder_song_overlay)
            }
        }

        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)

        // Favourite-type groups turn the title flag back on after the reset made at the start of
        // the method.
        if (item.isFavItemType) {
            setTitleFlag(holder, true)
        }
    }

    override fun showGalleryAlbums(item: GalleryAlbumsDescriptionItem, holder: ThumbnailItemView) {
        val title: String? = item.displayedTitle
        val length: String = item.numberOfElements.toString()
        setItemBackgroundColor(holder, Color.BLACK)
        setTitleFlag(holder, false)
        holder.setSelected(false)
        applyCollectionCategory(holder, item)
        holder.setEnabled(false)

        if (holder.getTitle() != null && title != null) {
            // A Facebook album title is shown without its source prefix and with the Facebook overlay
            // on. Any other title turns the overlay off, which clears the overlay a recycled holder may
            // still carry from an earlier item.
            if (activity.isFacebookTitle(title)) {
                holder.setSize(activity.formatFacebookTitle(title))
                setTitleHighlight(holder, true)
                logger.debug(TAG, "Album Title: " + title)
            } else {
                holder.setSize(title)
                setTitleHighlight(holder, false)
            }
        }

        if (holder.getLength() != null) {
            holder.setTitle(length)
        }

        if (item.numberOfElements > 0) {
            val reposPathHash = if (item.reposPath == null) 0 else item.reposPath.hashCode()
            val uriString = createUriString("gallery://picture/", item.groupUID, reposPathHash)

            if (uriString.startsWith("gallery://picture/")) {
                // The query asks for one element starting at 1, restricted to this album's
                // groupUID and type "image-video", sorted by versionCreated in descending order.
                // The cover is therefore the first item in that order.
                val parameters = PlaylistDefinitionParameters()
                parameters.setSpecificPlaylistUID(item.groupUID)
                parameters.count = 1
                parameters.start = 1
                val sort = SortInfoDto()
                sort.setField("versionCreated")
                sort.setSortType("desc")
                parameters.setSort(sort)
                parameters.setType("image-video")
                // The request bundles the query, the square size, the placeholder and the icon
                // target. getIcon() is not force-unwrapped here, so the target may be null.
                val request = ContentValuesCustomizer()
                request.setParameters(parameters)
                request.setThumbnailSize(thumbnailSize)
                request.setPlaceholderRes(R.drawable.asset_thumbnail_placeholder)
                request.setTarget(holder.getIcon())

                val thumbnailRequest = createThumbnailRequest()
                holder.setThumbnail(thumbnailRequest)
                holder.bindItem(item)
                logger.debug(TAG, "visit %s, loaded %b", item.displayedTitle, item.isLoaded)

                // isLoaded is switched to true before the background task is launched. Later binds
                // of the same item therefore ask AlbumCache for the thumbnail instead of launching
                // again.
                if (item.isLoaded) {
                    imageCache.loadThumbnail(request, item, thumbnailRequest)
                } else {
                    item.isLoaded = true
                    val backViewGalleryAlbums = holder.getIcon()
                    if (backViewGalleryAlbums != null) {
                        backViewGalleryAlbums.setImageResource(R.drawable.asset_thumbnail_placeholder)
                        // The icon is tagged with the album's playlist UID under
                        // tag_thumbnail_placeholder, the same tag id that loadPlaceholderThumbnail
                        // passes to the album cache.
                        backViewGalleryAlbums.setTag(R.id.tag_thumbnail_placeholder, parameters.specificPlaylistUID)
                        // AlbumTaskRunner runs through launchWithIO. It receives this binder, the
                        // request, the item and the loader attached to the holder above.
                        coroutinesUtils.launchWithIO { AlbumTaskRunner(this, request, item, thumbnailRequest).invoke() }
                    }
                }

            } else {
               val albumContentItem: DescriptionItem = createDescriptionItem(uriString, uriString, item.linkItem)
                bindThumbnail(
                    albumContentItem, thumbnailSize, thumbnailSize,
                    R.drawable.asset_thumbnail_placeholder, holder.getIcon()!!, holder
                )
            }
        } else {
            setIconResource(holder, R.drawable.asset_placeholder_photo)
        }

        holder.setDownloaded(item.isSelected)
        holder.setFavorite(false)
        // The description is built by string concatenation, so a null title appears as "null".
        setIconDescription(holder, "Album " + title + " : Count " + length)
    }

    override fun showRepository(item: RepositoryDescriptionItem, holder: ThumbnailItemView) {
        setTitleFlag(holder, false)
        holder.setEnabled(false)

        if (holder.getTitle() != null) {
            var deviceDisplayName: String? = null
            // The constant is compared on the left, so a null device type simply fails the
            // comparison. Only DESKTOP devices can use their display name.
            if ("DESKTOP".equals(item.getDeviceType())) {
                deviceDisplayName = item.getDeviceDisplayName()
            }

            if (!TextUtils.isEmpty(deviceDisplayName)) {
                holder.setSize(deviceDisplayName.orEmpty())
            } else {
                val repoName: String? = item.getRepoName()
                val currentContext = context.applicationContext
                // The repository label comes from SyncDriveApplication when the application
                // context is that class; otherwise the raw repo name is used, or an empty string
                // when it is null.
                holder.setSize(if (currentContext is SyncDriveApplication) currentContext.getRepositoryLabel(repoName) else repoName.orEmpty())
            }
        }

        if (holder.getLength() != null) {
            holder.setTitle(" ")
        }

        // Repositories always show the folder icon, so no thumbnail request is made.
        setIconResource(holder, R.drawable.asset_filetype_folder)
        updateFavorite(item, holder)
        holder.setFavorite(false)
    }

    companion object {
        private const val TAG = "ThumbnailItemBinder"

        /**
         * This static entry point is reachable from Java through JvmStatic. It lets outside code
         * drive the binder's private album cache with the placeholder tag id, and it always
         * returns null.
         */
        @JvmStatic
        fun loadPlaceholderThumbnail(
            binder: ThumbnailItemBinder,
            request: ContentValuesCustomizer,
            albumItem: GalleryAlbumsDescriptionItem,
            thumbnailRequest: ThumbnailLoader
        ): Unit? {
            binder.imageCache.bindThumbnail(
                request, albumItem, thumbnailRequest, R.id.tag_thumbnail_placeholder
            )
            return null
        }
    }
}
