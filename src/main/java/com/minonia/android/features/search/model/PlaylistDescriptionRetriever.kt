/*
 * Loads playlist definitions and single playlist nodes in the background, and maps a definition
 * model into a PlaylistDefinitionItem. Both loading methods launch a coroutine in GlobalScope on
 * the IO context from contextPool and return its Job. Their callbacks run inside that coroutine. A
 * ModelException from a data source is logged and treated as a missing result, which ends in
 * onError with one of the not-found exceptions. toPlaylistDescription runs synchronously and uses
 * only the converter.
 */
package com.minonia.android.features.search.model

import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import app.playlist.PlaylistDefinitionApi
import app.playlist.PlaylistDefinitionManager
import concurrency.ContextPool
import app.playlist.model.PlaylistDefinitionItem
import sync.model.PlaylistResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal open class PlaylistDescriptionRetriever(
    private val log: Logger,
    private val playlistManager: PlaylistDefinitionApi,
    private val playlistDefinitionManager: PlaylistDefinitionManager,
    private val converter: DateAndUrlConverter,
    private val contextPool: ContextPool
) {

    /**
     * Looks up each uid and keeps input order in the result list. Partial success counts as
     * success: with uids [a, b, c] where only b fails, onSuccess gets the models for a and c, and
     * b is not reported. onError fires only when no model was found, including for an empty uids
     * list, where the exception carries an empty list.
     */
    fun constructPlaylistDefinitions(uids: List<String>,
                                     onSuccess: (List<PlaylistDefinitionModel>) -> Unit,
                                     onError: (Throwable) -> Unit) = GlobalScope.launch(contextPool.getIO()) {
        val playlistDefinitionModels = mutableListOf<PlaylistDefinitionModel>()
        val notFoundPlaylistUids = mutableListOf<String>()

        uids.forEach {
            // A ModelException is logged and turned into null so the loop moves on to the next
            // uid; other exceptions are not caught here, so neither callback runs.
            val playlistDefinitionModel = try {
                playlistDefinitionManager[it]
            } catch (e: ModelException) {
                log.error("PlaylistDescriptionRetriever", "constructPlaylistDefinitions", e)
                null
            }
            // A null lookup result and a caught exception both record the uid as not found.
            playlistDefinitionModel?.apply {
                playlistDefinitionModels.add(this)
            } ?: run {
                notFoundPlaylistUids.add(it)
            }
        }
        if (playlistDefinitionModels.isNotEmpty()) {
            onSuccess(playlistDefinitionModels)
        } else {
            onError(PlaylistNotFoundException(notFoundPlaylistUids))
        }
    }

    /**
     * Fetches the playlist node for the given uid.
     */
    fun constructPlaylistNode(uid: String,
                              isAlbumThumb: Boolean,
                              onSuccess: (PlaylistResult) -> Unit,
                              onError: (Throwable) -> Unit) = GlobalScope.launch(contextPool.getIO()) {
        // Sorting on versionCreated descending, with count 1 and start 0, asks for only the newest
        // matching entry for this uid.
        val sortInfo = SortInfoDto().apply {
            field = "versionCreated"
            sortType = "desc"
        }

        val siParameters = PlaylistDefinitionParameters().apply {
            count = 1
            start = 0
            specificPlaylistUID = uid
            sort = sortInfo
        }

        val playlistResult = try {
            playlistManager.getPlaylistDefinitionRequest(siParameters, isAlbumThumb)
        } catch (e: ModelException) {
            log.error("PlaylistDescriptionRetriever", "constructPlaylistNode", e)
            null
        }
        // A caught ModelException or a null result reaches onError as a
        // PlaylistNodeNotFoundException carrying the uid.
        playlistResult?.apply {
            onSuccess(this)
        } ?: run {
            onError(PlaylistNodeNotFoundException(uid))
        }
    }

    /**
     * Turns attribute lists into name-to-value maps, where a later attribute overwrites an earlier
     * one with the same name. Missing or empty lists give empty maps, so the item always receives
     * both maps.
     */
    fun toPlaylistDescription(playlistDefinitionModel: PlaylistDefinitionModel): PlaylistDefinitionItem {
        return PlaylistDefinitionItem().apply {
            setCollectionName(playlistDefinitionModel.getName())
            setGroupUid(playlistDefinitionModel.getUid())
            setCreationDate(converter.stringToDate(playlistDefinitionModel.getCreationDate()))
            // The last modified date is converted but not stored.
            converter.stringToDate(playlistDefinitionModel.getLastModifiedDate())
            setNumberOfElements(playlistDefinitionModel.getValidPathCount())
            val clientAttributes = playlistDefinitionModel.getClientAttribute()
            val clientAttributesMap = HashMap<String, String>()
            if (!clientAttributes.isNullOrEmpty()) {
                for (clientAttribute in clientAttributes) {
                    clientAttributesMap[clientAttribute.name] = clientAttribute.value
                }
            }
            setClientAttributes(clientAttributesMap)
            val systemAttributes = playlistDefinitionModel.getSystemAttribute()
            val systemAttributesMap = HashMap<String, String>()
            if (!systemAttributes.isNullOrEmpty()) {
                for (systemAttribute in systemAttributes) {
                    systemAttributesMap[systemAttribute.name] = systemAttribute.value
                }
            }
            setSystemAttributes(systemAttributesMap)
            val repositoryPaths = playlistDefinitionModel.getRepositoryPaths()
            val repositoryList = mutableListOf<String>()
            // setReposPath is called only when there is at least one repository path; otherwise
            // the item's repository paths are left as they were.
            if (!repositoryPaths.isNullOrEmpty()) {
                for (repositoryPath in repositoryPaths) {
                    repositoryList.add(repositoryPath.getPath())
                }
                setReposPath(repositoryList)
            }
        }
    }
}
