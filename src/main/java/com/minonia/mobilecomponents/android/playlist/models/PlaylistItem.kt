/*
 * Builds one playlist record, either empty or from a server definition model. The secondary
 * constructor copies the scalar fields and converts the type and dates through the helpers. When
 * the model lists repository paths, it turns each path's last id segment into a name matcher, ORs
 * them together and asks a client sync manager made by the factory for matching folder items.
 * Attributes are converted to maps last, whatever happened with the paths. A failed fetch is
 * logged, and items stays an empty list, never null.
 */
package com.minonia.mobilecomponents.android.playlist.models

import android.net.Uri
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import java.util.Collections
import java.util.Date
import app.asset.ContentItem as FolderItem

class PlaylistItem() {
    var name: String? = null
    var typeId: Long = 0
    var uid: String? = null
    var creationDate: Date? = null
        /**
         * Dates and validPathCount can only be set by the constructor; they keep null or 0 on a
         * PlaylistItem built with the empty constructor.
         */
        private set
    var lastModifiedDate: Date? = null
        private set
    var items: List<FolderItem>? = null
    var systemAttributes: Map<String, String>? = null
    var clientAttributes: Map<String, String>? = null
    /**
     * Copied from the model as given, not counted from repositoryPaths or from the fetched items.
     */
    var validPathCount: Int = 0
        private set

    constructor(
        log: Logger,
        playlistDefinitionModel: PlaylistDefinitionModel,
        clientSyncManagerFactory: ClientSyncManagerFactory,
        converter: DateConverter,
        playlistUtil: PlaylistUtil
    ) : this() {
        name = playlistDefinitionModel.name
        validPathCount = playlistDefinitionModel.validPathCount
        typeId = playlistUtil.typeToFlag(playlistDefinitionModel.type)
        uid = playlistDefinitionModel.uid
        Uri.parse(playlistDefinitionModel.uri)
        creationDate = converter.toDate(playlistDefinitionModel.creationDate)
        lastModifiedDate = converter.toDate(playlistDefinitionModel.lastModifiedDate)
        // also returns its receiver, so the run branch below runs only when repositoryPaths is
        // null, and items becomes an empty list.
        playlistDefinitionModel.repositoryPaths?.also {
            // content type flags to fetch
            val typeSet = HashSet<Long>()
            with(typeSet) {
                add(32L)
                add(64L)
                add(16L)
            }

            val folderItems: MutableList<FolderItem> = ArrayList()
            val clientSyncManager = clientSyncManagerFactory.create()
            val mediaTypeMatchers: MutableList<MediaTypeMatcher> = ArrayList()

            playlistDefinitionModel.repositoryPaths?.let { repositoryPathList ->
                for (repositoryPath in repositoryPathList) {
                    repositoryPath.path?.also { path ->
                        val pathParts = path.split(":")
                        if (pathParts.size >= 2) {
                            val idParts = pathParts[1].split("/")
                            if (idParts.size >= 2) {
                                mediaTypeMatchers.add(
                                    MediaTypeMatcher(Field2.NAME, idParts[idParts.size - 1])
                                )
                            }
                        }
                    }
                }
            }
            val matcher = MediaTypeMatcher().or(mediaTypeMatchers)
            // Any exception from the fetch is caught here, before addAll adds anything, so
            // folderItems stays empty.
            try {
                folderItems.addAll(
                    clientSyncManager.fetchFolderItems(
                        typeSet,
                        sorters = Collections.emptySet(),
                        matcher = matcher
                    )
                )
            } catch (e: Exception) {
                log.e("a", "FolderItem not available : ${e.message}", e)
            }
            items = folderItems
        } ?: run {
            items = emptyList()
        }
        // Runs on both branches above, after the folder fetch has finished or failed.
        systemAttributes = playlistUtil.attributesToMap(playlistDefinitionModel.systemAttribute)
        clientAttributes = playlistUtil.attributesToMap(playlistDefinitionModel.clientAttribute)
    }
}
