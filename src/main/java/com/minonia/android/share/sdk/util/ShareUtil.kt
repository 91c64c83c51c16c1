/*
 * Helpers that turn description items and server resources into share data. buildShareUrlMap maps
 * each resource's content token to an authorization header and a content URL, and toShareItems
 * converts non-folder description items into ShareableFolderItem records. convertItemsFromGroups
 * and preparePlaylists2 expand group items (albums, playlists, collections) into their member
 * items by querying the playlist or file controller. convertHeicToJpeg re-encodes an image into
 * the cache directory and returns a Path carrying a provider URI from getFileUri. getLocalFilePath
 * looks up an item's cached local file by type prefix and checksum.
 */
package com.minonia.android.share.sdk.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils

import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.minonia.android.quaroza.ShareItemType
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType

import app.description.list.FileControllerImpl
import app.description.list.PlaylistQueryController
import app.share.ShareableFolderItem
import app.cloud.ShareItem
import app.device.LocalFileDao
import app.user.Resource
import concurrency.ContextPool

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Helper class for different operations required for sharing content.  */
class ShareUtil(
    private val log: Logger,
    context: Context,
    private val playlistQueryController: PlaylistQueryController,
    private val fileControllerImpl: FileControllerImpl,
    private val localFileDao: LocalFileDao,
    private val converter: DateAndUrlConverter,
    private val fileProviderHandler: FileIntentFactory,
    contextPool: ContextPool
) : CoroutineScope {
    
    /**
     * Coroutine context from the pool; the async block in convertItemsFromGroups runs in it.
     */
    override val coroutineContext: CoroutineContext = contextPool.getContext()

    /**
     * Builds share url for content token.
     * @param resources resources whose share url to be built
     * @param shareToken share token for building request header
     */
    @Throws(UnsupportedEncodingException::class)
    fun buildShareUrlMap(
        resources: List<Resource>?, shareToken: String
    ): HashMap<String, ShareItem>? {
        // A null list gives a null map rather than an empty one, so callers must tell the two
        // apart.
        if (resources == null) {
            return null
        }
        // Keyed by content token, so a resource with a repeated token overwrites the earlier
        // entry.
        val shareUrlMap = HashMap<String, ShareItem>()
        for (resource in resources) {
            val builder = StringBuilder()
            // A resource with null links or a null contentToken throws NullPointerException here
            // or below, ending the whole build.
            for (link2 in resource.links!!) {
                // Every "dv" link is appended, so the URL prefix is empty when there is none and
                // repeated when there are several.
                if ("dv" == link2.rel) { // Share url with dv relative url.
                    builder.append(link2.href)
                    builder.append("/file/content?uri=")
                }
            }
            // Header value embeds the share token. URL example: a "dv" href "H" and a location "a
            // b" give "H/file/content?uri=a+b", because URLEncoder turns a space into "+".
            shareUrlMap[resource.contentToken!!] = ShareItem(
                    "NWB token=\"" + shareToken + "\" authVersion=\"1.0\"",
                    builder.append(URLEncoder.encode(resource.location, "UTF-8")).toString()
            )
        }
        return shareUrlMap
    }

    /**
     * Prepares sharable item.
     * @param descItems list of decription  items
     * @return List of sharable folder items whose share url  to be built
     */
    fun toShareItems(
        descItems: List<*>
    ): List<ShareableFolderItem> {
        val items =
                ArrayList<ShareableFolderItem>()
        for (descItem in descItems) {
            val item = descItem as DescriptionItem
            // Folder items are skipped entirely, so only non-folder items reach the list.
            if (descItem is FolderDescriptionItem === false) {
                // Each item gets its URI (via converter), size, MIME type, and token, with a null
                // token replaced by "".
                items.add(
                        ShareableFolderItem(
                                item.getUri(converter),
                                item.size,
                                item.getMimeType(),
                                item.getContentToken() ?: "",
                                if (TextUtils.isEmpty(item.getTitle())) item.getCollectionName() else if (item is MovieDescriptionItem && "Unknown Title" == item.getTitle()) item.getFileName() else item.getTitle(),
                                if (item is FolderDescriptionItem) ShareItemType.folder else if (item is GroupDescriptionItem) ShareItemType.playlist else ShareItemType.file,
                                if (item is PictureDescriptionItem) "image" else if (item is MovieDescriptionItem) "video" else if (item is SongDescriptionItem) "audio" else if (item is DocumentDescriptionItem) null else if (item is GroupDescriptionItem) {
                                    // For groups the media type follows the group kind: picture
                                    // album gives "image", video playlist "video", music playlist
                                    // "audio", anything else null.
                                    if (GroupDescriptionItem.GroupDescriptionItemType.PICTURE_ALBUM ==
                                            item.getGroupDescriptionItemType()
                                    ) {
                                        "image"
                                    } else if (GroupDescriptionItem.GroupDescriptionItemType.VIDEO_PLAYLIST ==
                                            item.getGroupDescriptionItemType()
                                    ) {
                                        "video"
                                    } else if (GroupDescriptionItem.GroupDescriptionItemType.MUSIC_PLAYLIST ==
                                            item.getGroupDescriptionItemType()
                                    ) {
                                        "audio"
                                    } else null
                                } else null
                        )
                )
            }
        }
        return items
    }

    /**
     * compress heic file to jpeg and prepares path
     * @param path path to file
     * @param fileName  file name of required file
     * @param resolver - content resolver for processing heic
     * @param cacheDirectoryPath - absolute storage cache path
     *
     * @return path to the newly created jpeg file
     */
    fun convertHeicToJpeg(
        path: Path, fileName: String, resolver: ContentResolver?, cacheDirectoryPath: String
    ): Path {
        log.debug("ShareUtil", "convertHEICtoJPEG() for $path")
        try {
            var imageStream: InputStream? = null
            // A URI takes precedence over a plain path. If the URI is set but resolver is null, no
            // stream is opened and the method ends with an empty Path.
            if (path.uri != null) {
                if (resolver != null) {
                    imageStream = resolver.openInputStream(path.uri)
                }
            } else {
                if (path.path != null) {
                    imageStream = FileInputStream(File(path.path))
                    //TODO:do we need to handle FileNotFound exception
                }
            }
            if (imageStream != null) {
                // use closes the source stream once decoding finishes.
                val bitmap = imageStream.use { BitmapFactory.decodeStream(it) }
                var fName = fileName
                // Only the last extension is cut, and only when a dot appears after the first
                // character: "IMG.1.HEIC" becomes "IMG.1", while ".heic" stays whole and becomes
                // ".heic.jpeg".
                if (fileName.indexOf(".") > 0) // remove HEIC extension extension
                    fName = fileName.substring(
                            0, fileName.lastIndexOf(".")
                    )
                fName = "$fName.jpeg" // add jpeg extension instead
                // Written into cacheDirectoryPath, so an existing file of the same name is
                // overwritten.
                val file = File(cacheDirectoryPath, fName)
                val out = FileOutputStream(file)
                try {
                    out.use {
                        // JPEG at quality 60 of 100, favouring smaller output over fidelity.
                        bitmap.compress(
                                Bitmap.CompressFormat.JPEG, 60, out
                        )
                        out.flush()
                    }
                } catch (e: Exception) {
                    // A failed write removes the partial file before rethrowing; the outer catch
                    // then logs it and the method returns an empty Path.
                    file.delete()
                    throw e
                }
                val fp =
                        getFileUri(file)
                // Size and modification time are read after the stream is closed, so they reflect
                // the finished file.
                return Path(file.path, fp, file.length(), file.lastModified())
            } else {
                log.error("ShareUtil", "convertHEICtoJPEG(), imageStream is empty")
            }
        } catch (e: Exception) {
            log.error("ShareUtil", "exception in convertHEICtoJPEG", e)
        }
        // Empty Path signals failure to the caller; no exception leaves this method.
        return Path()
    }

    // Group items are replaced by the items they contain; other items are kept as they are.
    suspend fun convertItemsFromGroups(
        items: List<DescriptionItem>
    ): List<DescriptionItem> {
        // Non-group items keep their input order and group contents are appended after them.
        // Example: [song A, playlist P holding X and Y, picture B] gives [A, B, X, Y].
        val normalItems = java.util.ArrayList<DescriptionItem>()
        val groupDescItems = java.util.ArrayList<GroupDescriptionItem>()
        for (item in items) {
            if (item is GroupDescriptionItem) {
                groupDescItems.add(item)
            } else {
                normalItems.add(item)
            }
        }
        if (groupDescItems.isNotEmpty()) {
            // Awaited at once, so the call still suspends until expansion finishes; the work just
            // runs in this scope's context.
            val getItemsAsync = async {
                val playlistItems = preparePlaylists2(groupDescItems)
                normalItems.addAll(playlistItems)
            }
            getItemsAsync.await()
        }
        return normalItems

    }

    fun getLocalFilePath(
        item: DescriptionItem
    ): Path {
        // The key prefix depends on the item's class, and any unlisted class uses the OTHER
        // prefix.
        val type: String = if (item is PictureDescriptionItem) {
            ValueLoadRequest.keyPrefixFor(ValueType.IMAGE)
        } else if (item is MovieDescriptionItem) {
            ValueLoadRequest.keyPrefixFor(ValueType.VIDEO)
        } else if (item is SongDescriptionItem) {
            ValueLoadRequest.keyPrefixFor(ValueType.SONG)
        } else if (item is DocumentDescriptionItem) {
            ValueLoadRequest.keyPrefixFor(ValueType.DOCS)
        } else {
            ValueLoadRequest.keyPrefixFor(ValueType.OTHER)
        }
        log.debug("ShareUtil", "retrieving localFilePath of type : $type")
        // Without a checksum no lookup is made and an empty Path is returned.
        val checksum = item.checksum ?: return Path()
        return localFileDao.getFilePath(type, checksum, false)
    }

    fun getFileUri(file: File): Uri {
        return fileProviderHandler.getUriForFile(file)
    }

    fun isPlaylistItem(item: DescriptionItem): Boolean {
        // True only for song groups whose type is exactly "PLAYLISTS"; other song groups count as
        // albums.
        return item is SongGroupsDescriptionItem && item.getTypeOfItem() == "PLAYLISTS"
    }

    /**
     * Builds one list query per group item and gathers every returned item into a single list.
     */
    fun preparePlaylists2(
        groupDescItems: List<GroupDescriptionItem>
    ): List<DescriptionItem> {
        log.debug("ShareUtil", "preparePlaylists()")
        val descriptionItems: MutableList<DescriptionItem> =
            java.util.ArrayList<DescriptionItem>()
        try {
            for (item in groupDescItems) {
                val listQueryDto: ListQueryDto =
                    if (item is SongGroupsDescriptionItem) SongGroupsQueryDto() else ListQueryDto()
                // Each group's contents are requested sorted by name ascending from item 1, with
                // the group UID as collection name and the group's collection name as album name.
                val dto = SortInfoDto()
                dto.field = "name"
                dto.sortType = "asc"
                listQueryDto.sorting = dto
                listQueryDto.startItem = 1
                listQueryDto.collectionName = item.getGroupUID()
                listQueryDto.setAlbumName(item.getCollectionName())
                // Song groups keep their own type when it is set and use the specific-playlist
                // type otherwise. Video, picture and gallery groups each get a fixed type.
                if (item is SongGroupsDescriptionItem) {
                    (listQueryDto as SongGroupsQueryDto).addSongGroupName(item.getCollectionName())
                    listQueryDto.setTypeOfItem(if (item.getTypeOfItem() != null) item.getTypeOfItem() else "SONG_WITH_SPECIFIC_PLAYLIST")
                } else if (item is VideoCollectionsDescriptionItem) {
                    listQueryDto.setTypeOfItem("MOVIES_WITH_SPECIFIC_COLLECTION")
                } else if (item is PictureAlbumsDescriptionItem) {
                    listQueryDto.setTypeOfItem("PICTURES_WITH_SPECIFIC_ALBUM")
                } else if (item is GalleryAlbumsDescriptionItem) {
                    listQueryDto.setTypeOfItem("GALLERY_WITH_SPECIFIC_ALBUM")
                }
                // Groups left without a type are skipped without any query.
                if (!TextUtils.isEmpty(listQueryDto.getTypeOfItem())) {
                    val tempItems: List<DescriptionItem>

                    // Gallery albums and playlists go through playlistQueryController; every other
                    // typed group goes through fileControllerImpl.
                    if (item is GalleryAlbumsDescriptionItem) {
                        listQueryDto
                            .setTypeOfItem("GALLERY_WITH_SPECIFIC_ALBUM")
                        listQueryDto.setAlbumName(item.getCollectionName())
                        tempItems = playlistQueryController.fetchAllItems(listQueryDto)
                    } else if (isPlaylistItem(item)) {
                        // A playlist arrives here with type "PLAYLISTS" (set above) and is
                        // switched to the per-playlist song query.
                        listQueryDto.setTypeOfItem("SONG_WITH_SPECIFIC_PLAYLIST")
                        listQueryDto.setAlbumName(item.getCollectionName())
                        tempItems = playlistQueryController.fetchAllItems(listQueryDto)
                    } else {
                        tempItems = fileControllerImpl.getAllItems(listQueryDto)
                    }
                    if (!tempItems.isEmpty()) {
                        descriptionItems.addAll(tempItems)
                    }
                }
            }
            // resolve the local file path of every collected item
            for (descriptionItem in descriptionItems) {
                // Runs a path lookup for each gathered item, and each result is dropped.
                getLocalFilePath(descriptionItem)
            }
        } catch (e: ModelException) {
            // A ModelException from any query stops the loop; items gathered before it are still
            // returned. Other exception types propagate to the caller.
            log.error("ShareUtil", "ERROR in preparePlaylists()", e)
        }
        return descriptionItems
    }
}
