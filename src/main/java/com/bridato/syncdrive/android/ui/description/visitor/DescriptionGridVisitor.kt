/*
 * Binds each kind of description item (song, movie, document, picture, folder, album, collection,
 * repository) into a grid cell through double-dispatched visit overloads on a StoryItemVisitArg
 * holder. Each visit first sets the badge, subtitle, title, overlay and colour state explicitly
 * rather than relying on the holder's previous state, then fills in text and accessibility
 * descriptions and starts a thumbnail load. The shared gridSize is computed at construction, can
 * be changed by updateGridSize, and is used for both the width and height of every thumbnail.
 * Images come from the inherited loadThumbnail, from GlideHelper for cloud or local files, or, for
 * gallery albums, from a coroutine that hands a ThumbnailRequest to RemoteDescriptionObserver.
 */
package com.bridato.syncdrive.android.ui.description.visitor

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.bridato.syncdrive.android.model.Constants
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.bridato.syncdrive.android.model.visitor.args.StoryItemVisitArg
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
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCacheManager
import com.bridato.syncdrive.android.model.thumbnails.ThumbnailCachingConfig
import com.bridato.syncdrive.android.model.util.DateFormatter
import com.bridato.syncdrive.android.model.util.FileContentMapper
import com.bridato.syncdrive.android.ui.application.RepoNameProvider
import com.bridato.syncdrive.android.ui.description.visitor.observer.RemoteDescriptionObserver
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.widget.DecoratedRecyclingImageView
import com.bridato.syncdrive.android.ui.util.HeroImageLoader
import app.font.Toggleable
import com.bridato.syncdrive.android.ui.util.UiUtils
import concurrency.ContextPool as CoroutineContextProvider
import com.minonia.android.util.Logger
import callbacks.ImageLoader
import com.minonia.syncdrive.android.image.util.GlideHelper
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Provider

/**
 * Passes most collaborators to AbstractXmlParser, which supplies gridSize, logger, context,
 * imageProvider and the loading helpers used below; this class keeps only the formatter, hero
 * loader, observer and coroutine context it needs itself.
 */
class DescriptionGridVisitor(
    context: Context,
    logger: Logger?,
    apiConfigManager: ApiConfigManager?,
    thumbnailCacheManagerProvider: Provider<ThumbnailCacheManager>,
    private val thumbnailCachingConfig: ThumbnailCachingConfig,
    utils: UiUtils?,
    baseActivityUtils: BaseActivityUtils,
    private val converter: DateFormatter,
    private val heroImageLoader: HeroImageLoader,
    imageProvider: ImageLoader?,
    private val remoteDescriptionObserver: RemoteDescriptionObserver,
    pictureProvider: FileContentMapper?,
    private val contextProvider: CoroutineContextProvider
    ) : AbstractXmlParser(context, logger, apiConfigManager, thumbnailCacheManagerProvider, utils,
    baseActivityUtils, imageProvider, pictureProvider), Constants, Toggleable {

    /**
     * Boolean variable which holds the showSubtitle
     */
    private val showSubtitle : Boolean
    /**
     * String variable which holds the trackCountFormat
     */
    private val trackCountFormat: String

    /**
     * showSubtitle and trackCountFormat are read once here, so a later change to the subtitle
     * setting or the locale only takes effect in a new visitor instance.
     */
    init {
        showSubtitle = baseActivityUtils.shouldShowSubtitle()
        // Every load below uses gridSize for both width and height, so thumbnails are square;
        // updateGridSize replaces this value later.
        gridSize = thumbnailCachingConfig.getThumbnailSize(context, R.dimen.grid_size)
        // Used later as a String.format pattern that receives a single element count.
        trackCountFormat = context.getString(R.string.no_of_tracks)
    }

    /**
     * Fallback for item types without their own overload: it only resets badge, subtitle, colour
     * and overlay, and sets no title or image.
     */
    override fun visit(item: DescriptionItem<*>?, holder: StoryItemVisitArg) {
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        setItemColor(holder, Color.BLACK)
        setOverlayVisible(holder, false)
    }

    /**
     * With showSubtitle on, null title or author become a single space, and the author goes to the
     * subtitle view in preference to the author view; with it off, nulls are passed through and
     * the subtitle view is never written.
     */
    override fun visit(songDescriptor: SongDescriptionItem, holder: StoryItemVisitArg, isSearchResult: Boolean) {
        setSubtitleVisible(holder, false)
        if (showSubtitle) {
            val displayedTitle = songDescriptor.displayedTitle
            holder.setTitle(if (displayedTitle != null) displayedTitle else " ")
            val authorName = songDescriptor.author
            if (holder.getSubtitleView() != null) {
                holder.setSubtitle(if (authorName != null) authorName else " ")
            } else if (holder.authorView != null) {
                holder.setAuthor(if (authorName != null) authorName else " ")
            }
        } else {
            holder.setTitle(songDescriptor.displayedTitle)
            val authorName = songDescriptor.author
            if (holder.authorView != null) {
                holder.setAuthor(authorName)
            }
        }

        setBadgeVisible(holder, false)

        // Song thumbnails use the song overlay placeholder, while the other item types use the
        // thumbnail or filetype placeholders.
        loadThumbnail(songDescriptor, gridSize, gridSize, R.drawable.asset_placeholder_song_overlay,
            holder.thumbnailView)

        holder.setSelected(songDescriptor.isSelected)
        updateItemState(songDescriptor, holder)
        setOverlayVisible(holder, false)
        // Replaces any earlier content description with the fixed label for songs.
        holder.thumbnailView?.contentDescription = "Music"
    }

    fun setOverlayVisible(holder: StoryItemVisitArg, visible: Boolean) {
        holder.setOverlayVisible(visible)
    }

    fun setTitleVisible(holder: StoryItemVisitArg, visible: Boolean) {
        holder.setTitleVisible(visible)
    }

    fun setSubtitleVisible(holder: StoryItemVisitArg, visible: Boolean) {
        holder.setSubtitleVisible(visible)
    }

    /**
     * Only visits made after this call use the new size; images that are already bound keep the
     * size they were loaded with.
     */
    fun updateGridSize(sizeResourceId: Int) {
        gridSize = thumbnailCachingConfig.getThumbnailSize(context, sizeResourceId)
    }

    /**
     * This method get and set the stories title
     *
     * @param movieDescriptor The movie item to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(movieDescriptor: MovieDescriptionItem, holder: StoryItemVisitArg) {

        // Stories and plain videos are told apart by storyIdentifier alone: stories show title and
        // subtitle without the overlay, plain videos hide the title and show the overlay.
        setItemColor(holder, Color.BLACK)
        setSubtitleVisible(holder, false)
        if (!TextUtils.isEmpty(movieDescriptor.storyIdentifier)) {
            setSubtitleVisible(holder, true)
            holder.setTitle(movieDescriptor.title)
            setTitleVisible(holder, true)
            setOverlayVisible(holder, false)
            setContentDescription(holder, "Story : " + movieDescriptor.fileName)
        } else {
            setTitleVisible(holder, false)
            setOverlayVisible(holder, true)
            setContentDescription(holder, "Video : " + movieDescriptor.fileName)
        }
        // The favourite branch runs after the story check and overrides it: the badge is turned
        // on, the overlay is hidden even for plain videos, and the subtitle shows the count, e.g.
        // displayedTitle "Beach" with 12 elements gives the description "Beach : Count 12".
        if (movieDescriptor.isfavItemType) {

            val setTitle = movieDescriptor.displayedTitle
            var favCount = "" + movieDescriptor.numberOfElements

            setBadgeVisible(holder, true)
            setOverlayVisible(holder, false)
            if (holder.getDecoratedView() != null) {
                holder.setTitle(setTitle)
            }
            if (holder.getSubtitleView() != null) {
                holder.setSubtitle(favCount)
            }
            setContentDescription(holder, setTitle + " : Count " + favCount)

        } else {
            setBadgeVisible(holder, false)
        }
        // A known local file is loaded from disk in preference to the cloud copy.
        if (movieDescriptor.localFilePath == null) {
            loadGridThumbnail(movieDescriptor, holder.thumbnailView)
        } else {
            loadLocalThumbnail(movieDescriptor.localFilePath, holder.thumbnailView)
        }

        holder.setSelected(movieDescriptor.isSelected)
        // The hero image is loaded only for the cell at position 0, only when the holder has a
        // hero view, and only when the item is flagged as the album's hero video.
        if (holder.getHeroImageView() != null && movieDescriptor.isAlbumHeroVideo && 0 == holder.position) {
            heroImageLoader.loadHeroImage(context, movieDescriptor, holder.getHeroImageView(), holder.getHeroOverlayView())
        }
    }

    /**
     * This method get and set documents name
     *
     * @param document The document item to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(document: DocumentDescriptionItem, holder: StoryItemVisitArg) {
        // Title and subtitle are written only when the holder has the matching views; the subtitle
        // is the creation date rendered through the injected DateFormatter.
        setItemColor(holder, Color.BLACK)
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        setTitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(document.displayedTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle(document.getFormattedCreationDate(
                converter))
        }
        // The icon is chosen by loadFileIcon, with the generic filetype drawable as the default.
        loadFileIcon(holder, document, R.drawable.asset_filetype_default)
        holder.setSelected(document.isSelected)
        updateItemState(document, holder)
        setOverlayVisible(holder, false)
        holder.thumbnailView?.contentDescription = "Document"
    }

    /**
     * This method shows the picture item
     *
     * @param picture The picture item to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(picture: PictureDescriptionItem, holder: StoryItemVisitArg) {

        // Follows the movie flow without the story branch: the description "Photo : name" is set
        // first and is replaced only for favourite items.
        setItemColor(holder, Color.BLACK)
        setSubtitleVisible(holder, false)
        setContentDescription(holder, "Photo : " + picture.fileName)
        if (picture.isfavItemType) {

            val setTitle = picture.displayedTitle
            var favCount = "" + picture.numberOfElements

            setBadgeVisible(holder, true)
            if (holder.getDecoratedView() != null) {
                holder.setTitle(setTitle)
            }
            if (holder.getSubtitleView() != null) {
                holder.setSubtitle(favCount)
            }
            setContentDescription(holder, setTitle + " : Count " + favCount)
        } else {
            setBadgeVisible(holder, false)
        }

        // A local file path takes priority over the cloud thumbnail, as with movies.
        if (picture.localFilePath == null) {
            loadGridThumbnail(picture, holder.thumbnailView)
        } else {
            loadLocalThumbnail(picture.localFilePath, holder.thumbnailView)
        }

        // Same hero rule as for movies: position 0, a hero view present and the picture flagged as
        // the album hero.
        if (holder.getHeroImageView() != null && picture.isAlbumHeroImage && 0 == holder.position) {
            heroImageLoader.loadHeroImage(context, picture, holder.getHeroImageView(), holder.getHeroOverlayView())
        }
        holder.setSelected(picture.isSelected)
        setOverlayVisible(holder, false)
        setTitleVisible(holder, false)
    }

    /**
     * This method shows the thumbnail of the item in the image view,
     * or the placeholder if the item can not be converted
     *
     * @param descriptionItem The item whose thumbnail is shown.
     * @param holder The image view to load into.
     */
    fun loadGridThumbnail(descriptionItem: DescriptionItem<*>, holder: ImageView?) {
        (imageProvider as GlideHelper).let {
            // Any exception while converting the item to a cloud photo is logged, and the
            // placeholder is loaded instead, so a bad item never aborts the visit.
            try {
                val mediaImage = descriptionItem.toCloudPhoto(cloudConfig, true)
                it.loadCloudPhoto(context, mediaImage, gridSize, gridSize,
                    R.drawable.asset_thumbnail_placeholder, holder)
            } catch (e : Exception) {
                logger.e("com.bridato.syncdrive.android.ui.description.visitor.DescriptionGridVisitor",
                    "The DescriptionItem could not be parsed to MediaImage.", e)
                // The fallback is loaded at gridSize too, so the placeholder fills the cell like a
                // real thumbnail.
                it.loadResource(context, R.drawable.asset_thumbnail_placeholder, gridSize, gridSize, holder)
            }
        }
    }

    /**
     * This method sets the image of a local file
     */
    fun loadLocalThumbnail(path: String?, holder: ImageView?) {
         (imageProvider as GlideHelper).let {
             // Both callers reach this only after checking that localFilePath is non-null.
             val fileFromPath = File(path)
             it.loadFile(context, fileFromPath, gridSize, gridSize, R.drawable.asset_thumbnail_placeholder, holder)
         }
    }

    /**
     * The flag is ignored; toggling has no effect on this visitor.
     */
    override fun setToggled(flag: Boolean) {
    }

    /**
     * This method shows a song group
     *
     * @param songGroup The song group for which a thumbnail has to get
     * @param holder The view holder of the grid item
     */
    override fun visit(songGroup: SongGroupsDescriptionItem<*>, holder: StoryItemVisitArg, isSearchResult: Boolean) {

        // The song-group flow resets badge and subtitle, shows the title, and shows the track
        // count formatted through trackCountFormat, e.g. a "%d tracks" pattern with 5 elements
        // gives "5 tracks".
        setItemColor(holder, Color.BLACK)
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(songGroup.displayedTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle(String.format(trackCountFormat, songGroup.numberOfElements))
        }

        // Nothing is loaded when the holder has no thumbnail view.
        holder.thumbnailView?.let {imageView ->
            val albumArt = songGroup.getAlbumArtPath(apiConfigManager, false)
            // Three cases apply: an http or https album-art URL is wrapped in a description item
            // and loaded with the song placeholder, any other non-empty path goes straight to
            // GlideHelper.loadPath without size or placeholder, and an empty path shows only the
            // placeholder.
            if (!TextUtils.isEmpty(albumArt)) {
                if (albumArt.startsWith("http:") || albumArt.startsWith("https:")) {
                    val description = createDescriptionItem(albumArt, albumArt, songGroup.linkItem)
                    loadThumbnail(description, gridSize, gridSize, R.drawable.asset_placeholder_song_overlay, imageView)
                } else {
                    (imageProvider as GlideHelper).apply {
                        // The path is fetched a second time with the same arguments as above.
                        val albumArtPath = songGroup.getAlbumArtPath(apiConfigManager, false)
                        loadPath(context, albumArtPath, imageView)
                    }
                }
            } else {
                loadPlaceholder(imageView, R.drawable.asset_placeholder_song_overlay, gridSize, gridSize)
            }
        }
        holder.setSelected(songGroup.isSelected)
        setOverlayVisible(holder, false)
        // The badge was cleared at the start, so only favourite groups end up badged.
        if (songGroup.isFavItemType) {
            setBadgeVisible(holder, true)
        }
    }

    /**
     * This method for set text to view
     *
     * @param folder The folder item to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(folder : FolderDescriptionItem, holder : StoryItemVisitArg) {

        // Folders set no item colour and show the folder icon rather than a thumbnail.
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        setTitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            // The displayed title is built from the localized folder prefix together with the
            // folder title setting from ApiConfigManager.
            val folderPrefix = localizer.getText(R.string.handset_folder_prefix)
            holder.setTitle(folder.getDisplayedTitle(folderPrefix.toString(), apiConfigManager.folderTitleSetting()))
        }
        if (holder.getSubtitleView() != null) {
            // A single space is used instead of leaving the subtitle with a stale value.
            holder.setSubtitle(" ")
        }
        setIcon(holder, R.drawable.asset_filetype_folder)
        holder.setSelected(folder.isSelected)
        setOverlayVisible(holder, false)
    }

    /**
     * Picture albums show the element count as their subtitle and load a thumbnail only when the
     * album is non-empty.
     */
    override fun visit(pictureAlbum: PictureAlbumsDescriptionItem, holder: StoryItemVisitArg) {
        setItemColor(holder, Color.BLACK)
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        setTitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(pictureAlbum.displayedTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle("" + pictureAlbum.numberOfElements)
        }
        if (pictureAlbum.numberOfElements > 0) {
            pictureAlbum.let { pictureItem ->
                val description =
                    createUriString("playlist://picture/", pictureItem.groupUID,
                        if (pictureItem.reposPath != null) pictureItem.reposPath.hashCode() else 0)
                // The generated URI is passed as both of the first two arguments of
                // createDescriptionItem.
                createDescriptionItem(description, description, pictureItem.linkItem).let {
                    loadThumbnail(it, gridSize, gridSize, R.drawable.asset_thumbnail_placeholder, holder.thumbnailView)
                }
            }
        } else {
            loadPlaceholder(holder.thumbnailView, R.drawable.asset_thumbnail_placeholder, gridSize, gridSize)
        }

        holder.setSelected(pictureAlbum.isSelected)
        setOverlayVisible(holder, false)
    }

    /**
     * Title and count are captured before any view changes so they can be reused for the content
     * description at the end.
     */
    override fun visit(galleryAlbum: GalleryAlbumsDescriptionItem, holder: StoryItemVisitArg) {

        var setTitle = galleryAlbum.displayedTitle
        var photoCount = "" + galleryAlbum.numberOfElements
        setItemColor(holder, Color.BLACK)
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        // The collection badge depends on the album's collectionCategory; see setCollectionBadge.
        setCollectionBadge(holder, galleryAlbum)
        setTitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(setTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle(photoCount)
        }
        if (galleryAlbum.numberOfElements > 0) {
            val groupUid = galleryAlbum.groupUID
            val description = createUriString("gallery://picture/", galleryAlbum.groupUID,
                if (galleryAlbum.reposPath != null) galleryAlbum.reposPath.hashCode() else 0)
            if (description.startsWith("gallery://picture/")) {
                // The request asks for one item, starting at 1, with image-video type, sorted by
                // versionCreated descending, which means the most recently created image or video
                // of the album.
                val playlistDefinition = PlaylistDefinitionParameters()
                playlistDefinition.setSpecificPlaylistUID(groupUid)
                playlistDefinition.setCount(1)
                playlistDefinition.setStart(1)
                playlistDefinition.setSort(SortInfoDto().apply {
                    setField("versionCreated")
                    sortType = "desc"
                })
                playlistDefinition.setType("image-video")
                // The request bundles the parameters, gridSize, placeholder and target view, so
                // the observer can render into the cell on its own.
                ThumbnailRequest().let {
                    it.setParameters(playlistDefinition)
                    it.setSize(gridSize)
                    it.setPlaceholder(R.drawable.asset_thumbnail_placeholder)
                    it.setImageView(holder.thumbnailView)
                    // The newest item of the album is fetched remotely and shown as its thumbnail
                    GlobalScope.launch(contextProvider.coroutineContext())  {
                        remoteDescriptionObserver.loadThumbnail(it)
                    }
                }
            } else {
                createDescriptionItem(description, description, galleryAlbum.linkItem).let { description ->
                    loadThumbnail(description, gridSize, gridSize, R.drawable.asset_thumbnail_placeholder, holder.thumbnailView)
                }
            }
        } else {
            loadPlaceholder(holder.thumbnailView, R.drawable.asset_thumbnail_placeholder, gridSize, gridSize)
        }

        holder.setSelected(galleryAlbum.isSelected)
        setOverlayVisible(holder, false)
        // The strings are combined into an accessibility label, e.g. title "Trip" with 7 photos
        // gives "Album Trip : Count 7".
        setTitle = "Album $setTitle"
        photoCount = " : Count $photoCount"
        setContentDescription(holder, setTitle + photoCount)
    }

    /**
     * This method shows a video collection and its thumbnail
     *
     * @param videoCollection The video collection to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(videoCollection: VideoCollectionsDescriptionItem, holder: StoryItemVisitArg) {
        // Video collections follow the picture-album flow but also set the collection badge; a
        // non-empty collection uses the generic filetype drawable as its loading placeholder,
        // while an empty one shows the video placeholder.
        setItemColor(holder, Color.BLACK)
        setBadgeVisible(holder, false)
        setSubtitleVisible(holder, false)
        setCollectionBadge(holder, videoCollection)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(videoCollection.displayedTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle("" + videoCollection.numberOfElements)
        }
        if (videoCollection.numberOfElements > 0) {
            videoCollection.let {
                val description =
                    createUriString("playlist://video/", it.groupUID,
                        if (it.reposPath != null) it.reposPath.hashCode() else 0)
                createDescriptionItem(description, description, it.linkItem).let {
                    loadThumbnail(it, gridSize, gridSize, R.drawable.asset_filetype_default, holder.thumbnailView)
                }
            }
        } else {
            loadPlaceholder(holder.thumbnailView, R.drawable.asset_placeholder_video, gridSize, gridSize)
        }

        holder.setSelected(videoCollection.isSelected)
        setOverlayVisible(holder, false)
    }

    private fun createUriString(path: String, uid: String, hash: Int): String {
        val string = String.format("%s%d/%s", path, hash, uid)
        logger.d("com.bridato.syncdrive.android.ui.description.visitor.DescriptionGridVisitor",
            "createUriString returning: %s", string)
        return string
    }

    override fun visit(notSupportedFile: NotSupportedDescriptionItem, holder: StoryItemVisitArg) {

        // Shows the displayed title and a blank subtitle where the views exist, plus a file icon
        // chosen by loadFileIcon with the default drawable.
        setBadgeVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            holder.setTitle(notSupportedFile.displayedTitle)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle(" ")
        }
        loadFileIcon(holder, notSupportedFile, R.drawable.asset_filetype_default)
        updateItemState(notSupportedFile, holder)
        setOverlayVisible(holder, false)
    }

    /**
     * This method for set text to view
     *
     * @param repositoryDescription The repository item to show.
     * @param holder The view holder of the grid item.
     */
    override fun visit(repositoryDescription: RepositoryDescriptionItem, holder: StoryItemVisitArg) {
        // Repository cells show the folder icon and a display name.
        setBadgeVisible(holder, false)
        setTitleVisible(holder, false)
        if (holder.getDecoratedView() != null) {
            val repositoryName = repositoryDescription.repoName
            // When the context implements RepoNameProvider, it maps the raw repository name to a
            // display name; otherwise the raw repoName is shown.
            holder.setTitle(if (context is RepoNameProvider) (context as RepoNameProvider).getRepoDisplayName(repositoryName) else repositoryName)
        }
        if (holder.getSubtitleView() != null) {
            holder.setSubtitle(" ")
        }
        setIcon(holder, R.drawable.asset_filetype_folder)
        updateItemState(repositoryDescription, holder)
        setOverlayVisible(holder, false)
    }

    /**
     * Method to show the collection badge when the item's collection category is 2
     *
     * @param holder The view holder of the grid item.
     * @param item The group item
     */
    fun setCollectionBadge(holder: StoryItemVisitArg, item: GroupDescriptionItem<*>) {
        // This has no effect unless the decorated view is a DecoratedRecyclingImageView.
        holder.getDecoratedView()?.let { iv ->
            (iv as? DecoratedRecyclingImageView)?.setCollectionBadgeVisible(item.collectionCategory == 2)
        }
    }

    /**
     * Method to show or hide the badge of the decorated image view
     *
     * @param holder The view holder of the grid item.
     */
    fun setBadgeVisible(holder: StoryItemVisitArg, showSynced: Boolean) {
        // The badge is driven by showSynced, and the call is silently skipped when the holder has
        // no decorated view or the view is a different type.
        holder.getDecoratedView()?.let { iv ->
            (iv as? DecoratedRecyclingImageView)?.setBadgeVisible(showSynced)
        }
    }

    /**
     * This does nothing, so coroutines launched for gallery albums are not cancelled here.
     */
    override fun onDestroy() = Unit
}
