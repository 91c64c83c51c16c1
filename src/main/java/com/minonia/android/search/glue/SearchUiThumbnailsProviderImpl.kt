/*
 * Supplies thumbnails, icons, previews and open actions for search results by binding each
 * SearchFile, SearchFace or SearchPerson to an ImageView or to an Activity launch. Most load
 * methods first set a placeholder tagged with the item id and then ask a picture or playlist
 * retriever for data asynchronously. On success the matching handleDescriptionItem or
 * handlePlaylistNode overload checks that the view's tag still equals that id, and only then
 * launches a closure on contextPool's coroutine context; failures go through handleError. The view
 * tag is the shared state that lets a recycled view ignore late results meant for an earlier item.
 * The action methods (startSlideshow, startShare, startSave) resolve the item at a position and
 * then start a playlist screen or open the file through the dialog and presenter factories.
 */
package com.minonia.android.search.glue

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.asset.AssetAttribute
import app.binding.PresenterFactory
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem
import com.bridato.syncdrive.android.model.salt.ImageLinkItem
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.minonia.android.features.search.model.PictureDescriptionRetriever
import com.minonia.android.features.search.model.PlaylistDescriptionRetriever
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.enhanced.api.model.LanlaLinItem
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.salt.LinkBuilder
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import app.config4.MemoryConfig
import app.description.GroupDescriptionItemManager
import app.description.RemoteDescriptionFactory
import app.device.LocalFileDao
import app.dialog.DialogPresenterFactory
import app.gallery.GalleryIntentFactory
import imaging.ImageManager
import app.di.placeholder.Placeholder
import kotlin.math.max
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.model.PlaylistResult
import concurrency.ContextPool
import javax.inject.Provider
import saltconfig.SaltConfigurable
import app.search2.SearchImageLoader
import app.tagging.header.ThumbnailLoader as TaggingThumbnailLoader
import app.lazy.SettingsHolder
import app.ui.thumbnail.isPlaceholderTagMatching
import app.ui.thumbnail.setPlaceholder

/**
 * Implements both SearchImageLoader and TaggingThumbnailLoader, so the overridden load and start
 * methods serve both interfaces. The constructor parameters without val, util and
 * deviceProperties, are only read while gridSize is computed.
 */
internal class SearchUiThumbnailsProviderImpl(
    internal val log: Logger,
    internal val context: Context,
    internal val bundleFactory: SettingsHolder,
    internal val intentFactory: Placeholder,
    internal val imageManager: ImageManager,
    util: DimensionResolver,
    private val linkBuilder: LinkBuilder,
    internal val fileContentMapper: FileContentMapper,
    private val pictureDescriptionRetriever: PictureDescriptionRetriever,
    private val utils: MediaUtils,
    private val localFileDao: LocalFileDao,
    private val filesFactory: DialogPresenterFactory,
    private val descriptionFilesVisitorFactory: PresenterFactory,
    private val intentBuilder: GalleryIntentFactory,
    private val groupDescriptionItemManagerProvider: Provider<GroupDescriptionItemManager>,
    private val playlistDefinitionRetriever: PlaylistDescriptionRetriever,
    private val remoteDescriptionFactory: RemoteDescriptionFactory,
    private val contextPool: ContextPool,
    internal val thumbnailLoader: ThumbnailLoader,
    deviceProperties: MemoryConfig,
    private val saltConfigurable: SaltConfigurable,
) : SearchImageLoader, TaggingThumbnailLoader {
    /**
     * Resolved once at construction from R.dimen.grid_size, with deviceProperties.thumbnailWidth
     * passed to resolveDimension as its third argument. loadFileIcon uses it as both width and
     * height, so grid thumbnails are requested square.
     */
    internal val gridSize: Int = util.resolveDimension(
        context,
        R.dimen.grid_size,
        deviceProperties.thumbnailWidth)

    /**
     * Wraps the id and the requested size in an ImageLinkItem that also carries linkBuilder and
     * saltConfigurable; a null id is passed through unchanged.
     */
    fun createLinkItem(id: String?, width: Int, height: Int): LinkItem {
        return ImageLinkItem(
            id,
            width,
            height,
            linkBuilder,
            saltConfigurable,
        )
    }

    /**
     * Logs the throwable at once on the calling thread, then launches the view update on
     * contextPool's context. The defaults (view = null, drawableId = 0) are what the action
     * methods use, since they have no view to reset.
     */
    fun handleError(throwable: Throwable, view: ImageView? = null, @DrawableRes drawableId: Int = 0) {
        log.error(TAG, "handleError error: ", throwable)
        GlobalScope.launch(
            contextPool.coroutineContext(),
            block = SearchUiThumbnailsProviderImplHandleErrorClosure(drawableId, view),
        )
    }

    /**
     * Builds a new closure bound to this view, id and provider on every call; nothing is cached.
     */
    internal fun getCallBack(imageView: ImageView, id: String) =
        SearchUiThumbnailsProviderImplGetCallBackClosure(imageView, id, this)

    /**
     * Overload for person and album thumbnails, reached from requestAlbumPersonThumbnail with the
     * same uid that was set as the view tag.
     */
    internal fun handleDescriptionItem(
        descriptionItem: DescriptionItem,
        uid: String,
        contentToken: String?,
        coordinates: Rect?,
        circular: Boolean,
        imageView: ImageView,
    ) {
        // setPlaceholder stored uid as the tag before the request started. If the view has been
        // rebound to another item since then, the tag no longer matches, and the result is dropped
        // with only a debug log, so a recycled row does not show another item's image.
        if (!imageView.isPlaceholderTagMatching(uid)) {
            log.debug(TAG, "handleDescriptionItem bad tag")
        } else {
            GlobalScope.launch(
                contextPool.coroutineContext(),
                block = SearchUiThumbnailsProviderImplHandleDescriptionItemClosure(
                    descriptionItem, uid, this, contentToken, coordinates, circular, imageView
                ),
            )
        }
    }

    /**
     * Overload for file thumbnails from requestThumbnail. width and height are the caller's
     * requested size, for example gridSize by gridSize from loadFileIcon, or screen width by
     * header height from loadPreview.
     */
    internal fun handleDescriptionItem(
        descriptionItem: DescriptionItem,
        file: SearchFile,
        width: Int,
        height: Int,
        imageView: ImageView,
    ) {
        if (!imageView.isPlaceholderTagMatching(file.getId())) {
            log.debug(TAG, "handleDescriptionItem bad tag")
        } else {
            GlobalScope.launch(
                contextPool.coroutineContext(),
                block = SearchUiThumbnailsProviderImplHandleDescriptionItemClosure2(
                    descriptionItem, file, this, width, height, imageView
                ),
            )
        }
    }

    /**
     * Same tag gate as the other view overloads, keyed on the face id.
     */
    internal fun handleDescriptionItem(descriptionItem: DescriptionItem, face: SearchFace, imageView: ImageView) {
        if (!imageView.isPlaceholderTagMatching(face.getId())) {
            log.debug(TAG, "handleDescriptionItem bad tag")
        } else {
            GlobalScope.launch(
                contextPool.coroutineContext(),
                block = SearchUiThumbnailsProviderImplHandleDescriptionItemClosure3(descriptionItem, this, face, imageView),
            )
        }
    }

    /**
     * Overload used by startSave. It takes no view, so there is no tag check, and the closure is
     * launched for every MediaDescriptionItem passed in together with the paging data (query,
     * personName, nextPage, items, position).
     */
    internal fun handleDescriptionItem(
        descriptionItem: MediaDescriptionItem,
        query: String?,
        personName: String?,
        nextPage: String,
        items: ArrayList<SearchFile>,
        position: Int,
        activity: Activity,
    ) {
        GlobalScope.launch(
            contextPool.coroutineContext(),
            block = SearchUiThumbnailsProviderImplHandleDescriptionItemClosure4(
                descriptionItem, this, query, personName, nextPage, items, position, activity
            ),
        )
    }

    /**
     * Overload used by loadIcon, gated on the file id tag like requestThumbnail's path but without
     * a size.
     */
    internal fun handleDescriptionItem(descriptionItem: DescriptionItem, file: SearchFile, imageView: ImageView) {
        if (!imageView.isPlaceholderTagMatching(file.getId())) {
            log.debug(TAG, "handlePlaylistNode bad tag")
        } else {
            GlobalScope.launch(
                contextPool.coroutineContext(),
                block = SearchUiThumbnailsProviderImplHandleDescriptionItemClosure5(descriptionItem, this, imageView, file),
            )
        }
    }

    /**
     * Receives loadImage's playlist result. It applies the same file id tag check before launching
     * its closure, so a view rebound during the request keeps its new content.
     */
    internal fun handlePlaylistNode(playlistResult: PlaylistResult, file: SearchFile, imageView: ImageView) {
        if (!imageView.isPlaceholderTagMatching(file.getId())) {
            log.debug(TAG, "handlePlaylistNode bad tag")
        } else {
            GlobalScope.launch(
                contextPool.coroutineContext(),
                block = SearchUiThumbnailsProviderImplHandlePlaylistNodeClosure(playlistResult, this, imageView, file),
            )
        }
    }

    /**
     * Only the first definition is used, and an empty list does nothing. isSong selects both the
     * item kind (playlist or gallery album) and the intent that is built for it.
     */
    internal fun startPlaylistActivity(
        playlistDefinitions: List<PlaylistDefinitionModel>,
        activity: Activity,
        isSong: Boolean,
    ) {
        if (playlistDefinitions.isNotEmpty()) {
            val item = if (isSong) {
                remoteDescriptionFactory.createPlaylistItem(
                    playlistDefinitionRetriever.toPlaylistDescription(playlistDefinitions.first())
                )
            } else {
                remoteDescriptionFactory.createGalleryAlbumItem(
                    playlistDefinitionRetriever.toPlaylistDescription(playlistDefinitions.first())
                )
            }
            // If the factory yields something other than a GroupDescriptionItem, no activity
            // starts and nothing is logged or reported.
            if (item is GroupDescriptionItem) {
                val groupDescriptionItemManager = groupDescriptionItemManagerProvider.get()
                // The item is stored in the manager under key, and only the key travels in the
                // intent, so the receiving screen must read it back from the same
                // GroupDescriptionItemManager. For that reason put must run before startActivity.
                val key = groupDescriptionItemManager.buildKey(item)
                groupDescriptionItemManager.put(key, item)
                val intent: Intent = if (isSong) {
                    // The cast expects createPlaylistItem to yield a SongGroupsDescriptionItem,
                    // just as the else branch expects a GalleryAlbumsDescriptionItem; any other
                    // GroupDescriptionItem subtype makes the cast throw ClassCastException.
                    intentBuilder.songGroupsIntent(item as SongGroupsDescriptionItem, activity, 3, key)
                } else {
                    intentBuilder.galleryAlbumsIntent(activity, item as GalleryAlbumsDescriptionItem, key, 15)
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * A single SearchActivityParams built from the activity and the item's mime type is shared by
     * the file opener and the presenter. The -1 and null are passed to createPresenter as they
     * stand.
     */
    internal fun openFile(descriptionItem: DescriptionItem, activity: Activity) {
        val pagingActivity = SearchActivityParams(activity, descriptionItem.mimeType)
        val files = filesFactory.create(pagingActivity, localFileDao)
        files.open(
            descriptionItem,
            descriptionFilesVisitorFactory.createPresenter(pagingActivity, -1, null, intentBuilder, localFileDao)
        )
    }

    /**
     * uid serves both as the view tag and as the checkSum of the request, which keeps the tag
     * check in handleDescriptionItem aligned with the result. The placeholder is round when
     * circular is true. Errors go to a shared closure object rather than to handleError.
     */
    @SuppressLint("CheckResult")
    fun requestAlbumPersonThumbnail(
        uid: String,
        contentToken: String?,
        coordinates: Rect?,
         imageView: ImageView, circular: Boolean) {
        log.debug(
            TAG,
            "requestAlbumPersonThumbnail(%s, %s, %b)",
            contentToken,
            imageView,
            circular
        )
        imageView.setPlaceholder(
            tag = uid,
            placeholderRes = if (circular) R.drawable.asset_placeholder_contact_round else R.drawable.asset_placeholder_contact,
        )
        pictureDescriptionRetriever.constructPictureDescriptionItem(
            checkSum = uid,
            onSuccess = {  descriptionItem ->
                handleDescriptionItem(descriptionItem, uid, contentToken, coordinates, circular, imageView)
            },
            onError = SearchUiThumbnailsProviderImplRequestAlbumPersonThumbnailClosure2,
        )
    }

    /**
     * Placeholder and error drawable are the same resource, so the error path is handed the
     * drawable the view started with.
     */
    @SuppressLint("CheckResult")
    fun requestThumbnail( file: SearchFile, imageView: ImageView, width:Int, height:Int) {
        log.debug(TAG, "requestThumbnail(%s, %s)", file.getId(), imageView)
        imageView.setPlaceholder(
            tag = file.getId(),
            placeholderRes = R.drawable.asset_thumbnail_placeholder
        )
        pictureDescriptionRetriever.constructDescriptionItem(
            checkSum      = file.getId(),
            onSuccess     = { descriptionItem ->
                handleDescriptionItem(
                    descriptionItem = descriptionItem,
                    file = file,
                    width = width,
                    height = height,
                    imageView = imageView,
                )
            },
            onError         = { throwable ->
                handleError(throwable, imageView, R.drawable.asset_thumbnail_placeholder)
            },
        )
    }

    /**
     * Follows the same steps as requestThumbnail, but it uses constructPictureDescriptionItem and
     * prebuilt closure objects, and no width or height is forwarded.
     */
    private fun requestFaceCenterThumbnail(face: SearchFace, imageView: ImageView) {
        log.debug(TAG, "requestFaceCenterThumbnail(%s, %s)", face, imageView)
        imageView.setPlaceholder(
            tag = face.getId(),
            placeholderRes = R.drawable.asset_thumbnail_placeholder,
        )
        pictureDescriptionRetriever.constructPictureDescriptionItem(
            checkSum = face.getId(),
            onSuccess = SearchUiThumbnailsProviderImplRequestFaceCenterThumbnailClosure(this, face, imageView),
            onError = SearchUiThumbnailsProviderImplRequestFaceCenterThumbnailClosure2(this, imageView),
        )
    }

    /**
     * The list is changed only when customAttributes is an ArrayList; otherwise the call does
     * nothing. Each call appends a new entry, so calling it twice adds two uid_key attributes.
     */
    fun addUidAttribute(descriptionItem: DescriptionItem, uuid:String) {
        if (descriptionItem.customAttributes is ArrayList<*>) {
            val customAttributes = descriptionItem.customAttributes as ArrayList<AssetAttribute>
            val assetAttribute = AssetAttribute()
            assetAttribute.name  = "uid_key"
            assetAttribute.value = uuid
            customAttributes.add(assetAttribute)
        }
    }

    /**
     * Works synchronously. It sets no tag and makes no request, and it only sets the background
     * colour and a file-type icon chosen from the first repository path's extension.
     */
    override fun loadThumbnail(file: SearchFile, imageView: ImageView, rootView: View
    ) {
        log.debug(TAG, "requestOtherFileThumbnail(%s, %s)", file, imageView)

        // Only LanlaLinItem carries repoPaths; other files, or an empty path list, leave the
        // view and background untouched.
        if (file is LanlaLinItem) {
            val repoPaths = file.repoPaths
            if (repoPaths.isNotEmpty()) {
                // Extension of the first repository path
                val label: String? = repoPaths[0]?.run {
                    val lastDotIndex = lastIndexOf('.')
                    if (lastDotIndex < max(lastIndexOf('/'), lastIndexOf('\\'))) {
                        -1
                    } else {
                        lastDotIndex
                    }.run {
                        if (-1 == this) {
                            ""
                        } else {
                            substring(
                                this + 1
                            )
                        }
                    }
                }
                // getFormatColor and getFileTypeIcon both receive this label, which may be null or
                // "", and getFileTypeIcon falls back to asset_filetype_default as its default
                // argument.
                rootView.setBackgroundColor(rootView.resources.getColor(
                    utils.getFormatColor(label),
                    context.theme
                ))
                imageView.setImageResource(
                    SyncDriveApplication.getFileTypeIcon(
                        label,
                        R.drawable.asset_filetype_default
                    )
                )
            }
        }
    }


    /**
     * The width is the full display width in pixels and the height comes from the grid header
     * dimension. Faces take requestFaceCenterThumbnail instead, which does not use these sizes.
     */
    @SuppressLint("CheckResult")
    override fun loadPreview( file: SearchFile, imageView: ImageView ) {
        log.debug(TAG, "requestGridItemThumbnail(%s, %s)", file, imageView)
        // The screen width is requested as the thumbnail width
        val width = context.resources.displayMetrics.widthPixels
        val height =
            context.resources.getDimensionPixelSize(R.dimen.search_ui_grid_result_header_height)

        if (file is SearchFace) {
            requestFaceCenterThumbnail( file , imageView)
        }
        else {
            requestThumbnail(file, imageView, width, height)
        }
    }

    /**
     * The song overlay drawable serves as both the loading placeholder and the drawable handed to
     * handleError.
     */
    override fun loadIcon( file: SearchFile, imageView: ImageView ) {
        log.debug(TAG, "requestMusicThumbnail(%s, %s)", file, imageView)

        // Files that are not LanlaLinItem get no placeholder and no request, so whatever the
        // view showed before stays.
        if (file !is LanlaLinItem) return

        imageView.setPlaceholder(
            tag = file.getId(),
            placeholderRes = R.drawable.asset_placeholder_song_overlay,
        )

        pictureDescriptionRetriever.constructDescriptionItem(
             checkSum = file.getId(),
             onSuccess = { descriptionItem:DescriptionItem ->
                 handleDescriptionItem(
                     descriptionItem = descriptionItem,
                     file = file,
                     imageView = imageView,
                 )
             },
            onError = { throwable: Throwable ->
                handleError(throwable, imageView, R.drawable.asset_placeholder_song_overlay)
            },
        )
    }

    /**
     * The placeholder depends on isSong, but constructPlaylistNode is called with true regardless.
     * Errors go to a shared closure object, not to handleError with a drawable.
     */
    override fun loadImage( file: SearchFile, imageView: ImageView, isSong: Boolean ) {
        log.debug(TAG, "requestPlayListThumbnail(%s, %s, %b)", file, imageView, isSong)
        imageView.setPlaceholder(
            tag = file.getId(),
            placeholderRes = if (isSong)
                R.drawable.asset_placeholder_song_overlay else
                R.drawable.asset_placeholder_photo,
        )

        playlistDefinitionRetriever.constructPlaylistNode(
            file.getId(),
            true,
            onSuccess = { playlistResult: PlaylistResult ->
                handlePlaylistNode(
                    playlistResult = playlistResult,
                    file = file,
                    imageView = imageView,
                )
            },
            onError = SearchUiThumbnailsProviderImplRequestPlayListThumbnailClosure2,
        )
    }

    /**
     * items[position] throws IndexOutOfBoundsException when position is out of range. Only a
     * LanlaLinItem continues, with its single id as the uid list, and startPlaylistActivity then
     * uses the first returned definition.
     */
    override fun startSlideshow(
         activity: Activity,
         position: Int,
         items: ArrayList<SearchFile>, nextPage: String,
         query: String, isSong: Boolean,
    ) {
        val baseCloudFile = items[position]
        if (baseCloudFile is LanlaLinItem) {
            playlistDefinitionRetriever.constructPlaylistDefinitions(
                uids = listOf(baseCloudFile.getId()),
                onSuccess = { playlistDefinitions: List<PlaylistDefinitionModel> ->
                    startPlaylistActivity(
                        playlistDefinitions = playlistDefinitions,
                        activity = activity,
                        isSong = isSong,
                    )
                },
                onError = { throwable: Throwable ->
                    handleError(
                        throwable = throwable,
                    )
                },
            )
        }
    }

    /**
     * Any description item type is accepted and handed to openFile; nextPage and query do not
     * affect the result.
     */
    override fun startShare(activity: Activity,position: Int, items: ArrayList<SearchFile>,
        nextPage: String, query: String,
    ) {
        pictureDescriptionRetriever.constructDescriptionItem(
            checkSum = items[position].getId(),
            onSuccess = { descriptionItem ->
                openFile(
                    descriptionItem = descriptionItem,
                    activity = activity,
                )
            },
            onError = { throwable ->
                handleError(throwable = throwable)
            },
        )
    }

    /**
     * Only a MediaDescriptionItem goes on to the paging overload. Any other type is reported as an
     * IllegalArgumentException through handleError, with no view to reset.
     */
    @SuppressLint("CheckResult")
    override fun startSave( activity: Activity,position: Int, items: java.util.ArrayList<SearchFile>,
        nextPage: String, query: String, personName: String,
    ) {
        pictureDescriptionRetriever.constructDescriptionItem(
            checkSum = items[position].getId(),
            onSuccess = { descriptionItem ->
                if (descriptionItem is MediaDescriptionItem) {
                    handleDescriptionItem(
                        descriptionItem = descriptionItem,
                        query = query,
                        personName = personName,
                        nextPage = nextPage,
                        items = items,
                        position = position,
                        activity = activity,
                    )
                } else {
                    handleError(
                        throwable = IllegalArgumentException("Not a MediaDescriptionItem: $descriptionItem")
                    )
                }
            },
            onError = { throwable->
                handleError(throwable = throwable)
            },
        )
    }


    /**
     * The untagged placeholder is shown at once, and requestAlbumPersonThumbnail then replaces it
     * with its own tagged placeholder. A person without a face passes an empty uid together with a
     * null token and null coordinates.
     */
    override fun loadPersonIcon( person: SearchPerson, imageView: ImageView ) {
        log.debug(TAG, "requestPersonThumbnail(%s, %s)", person, imageView)
        imageView.setImageResource(R.drawable.asset_thumbnail_placeholder)
        requestAlbumPersonThumbnail(
            person.getFace()?.getId() ?: "",
            person.getFace()?.getContentToken(),
            person.getFace()?.getCoordinates(),
            imageView,
            false,
        )
    }

    /**
     * Unlike loadPersonIcon, no image is set first, and circular is true, so the round contact
     * placeholder is used.
     */
    override fun loadPersonAvatar( person: SearchPerson, imageView: ImageView ) {
        log.debug(TAG, "requestPersonAvatar(%s, %s)", person, imageView)
        requestAlbumPersonThumbnail(
            person.getFace()?.getId() ?: "",
            person.getFace()?.getContentToken(),
            person.getFace()?.getCoordinates(),
            imageView,
            true,
        )
    }

    /**
     * Forwards the caller's uid, token and coordinates unchanged; this path always uses the
     * square, non-circular placeholder.
     */
    override fun loadThumbnail(uid: String, contentToken: String, coordinates: Rect?, imageView: ImageView) {
        requestAlbumPersonThumbnail(
            uid,
            contentToken,
            coordinates,
            imageView,
            false,
        )
    }

    /**
     * Passes gridSize for both dimensions, so every grid icon requests the same square size.
     */
    @SuppressLint("CheckResult")
    override fun loadFileIcon( file: SearchFile,  imageView: ImageView) {
        log.debug(TAG, "requestGridItemThumbnail(%s, %s)", file, imageView)
        requestThumbnail( file, imageView,gridSize,gridSize)
    }

    /**
     * The result depends only on type: true for 10 or 30 and false for any other value, whatever
     * value is.
     */
    override fun canLoad(value: Int, type: Int): Boolean {
        return 10 == type || 30 == type
    }

    /**
     * Used as the log tag for every debug and error call in the class.
     */
    companion object {
        private const val TAG: String = "SearchUiThumbnailsProviderImpl"
    }
}
