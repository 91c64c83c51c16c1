@file:JvmName("PlaylistServiceHelper")

package com.minonia.android.playlist.util

import com.bridato.syncdrive.android.model.ModelException
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.models.Playlists
import s7.CopyFileAndMonitorJobOperationFactory
import com.bridato.syncdrive.android.network.model.dv.dv_ext.PlaylistDefinition

/**
 * Fills the given factory with one page of playlist definitions and returns that same instance;
 * its previous items are always replaced.
 */
fun toModelPlaylistDefinitions(playlists: Playlists, playlistDefinitions: CopyFileAndMonitorJobOperationFactory): CopyFileAndMonitorJobOperationFactory {
    playlistDefinitions.items = ArrayList()
    playlistDefinitions.totalCount = playlists.totalCount
    playlists.pageSize = playlists.query.pageSize
    val pageSize = playlists.query.pageSize
    val page = playlists.query.page
    // Page numbers are 1-based: page 2 with pageSize 20 starts at index 20.
    val skip = (page - 1) * pageSize
    // Caps the end at the total so the last page stops early: page 3, pageSize 20, total 45 gives
    // indices 40 until 45.
    val limit = Math.min(pageSize * page, playlistDefinitions.totalCount)
    for (i in skip until limit) {
        // Results are added in callback order; if getItem calls back later, they arrive after this
        // function has returned.
        playlists.getItem(i) { playlistItem: PlaylistItem?, error: Throwable? ->
            if (error is PlaylistException) {
                // Only PlaylistException is rethrown as ModelException; any other error is ignored
                // and a null item adds nothing.
                throw ModelException(error.code, error.message)
            }
            playlistItem?. let {
                val playlist = it
                val playlistDefinition = PlaylistDefinition()
                playlistDefinition.uid = playlist.uid
                playlistDefinition.name = playlist.name
                // typeId takes the playlist's validPathCount value, not a type code.
                playlistDefinition.typeId = playlist.validPathCount
                val items = playlist.items
                val itemsUid = ArrayList<String>()
                items?. let {
                    for (item in items) {
                        // Items that are not ClientSyncFolderItem are left out, so the uid list
                        // can be shorter than the playlist.
                        if (item is ClientSyncFolderItem) {
                            if (item.parentPath == "/") {
                                itemsUid.add(item.repository + ":" + item.parentPath + item.name)
                            } else {
                                itemsUid.add(item.repository + ":" + item.parentPath + "/" + item.name)
                            }
                        }
                    }
                }
                playlistDefinition.items = itemsUid
                playlistDefinition.creationDate = playlist.creationDate
                playlistDefinition.systemAttributes = playlist.systemAttributes
                playlistDefinition.clientAttributes = playlist.clientAttributes
                playlistDefinitions.items.add(playlistDefinition)
            }
        }
    }
    return playlistDefinitions
}
