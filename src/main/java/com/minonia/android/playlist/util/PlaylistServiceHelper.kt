/*
 * Fills a PlaylistDefinitionResult with one page of playlists. It clears the result's items and
 * copies the total count, then asks fetchPlaylist for each index in the page. Each playlist handed
 * to the callback becomes a PlaylistDefinitionItem, and its folder items become "repository:path"
 * strings. A PlaylistException passed to the callback is rethrown as ModelException. Any other
 * error, or a null item, just leaves that index out.
 */
@file:JvmName("PlaylistServiceHelper")

package com.minonia.android.playlist.util

import com.bridato.syncdrive.android.model.ModelException
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.models.Playlists
import app.playlist.model.PlaylistDefinitionItem
import app.playlist.model.PlaylistDefinitionResult

/**
 * Fills the given result with one page of playlist definitions and returns that same instance;
 * its previous items are always replaced.
 */
fun toModelPlaylistDefinitions(playlists: Playlists, playlistDefinitions: PlaylistDefinitionResult): PlaylistDefinitionResult {
    playlistDefinitions.items = ArrayList()
    playlistDefinitions.totalCount = playlists.totalCount
    // This also writes to the Playlists argument: its pageSize is set from its own query.
    playlists.pageSize = playlists.query.pageSize
    val pageSize = playlists.query.pageSize
    val page = playlists.query.startIndex
    // startIndex is treated as a 1-based page number; for example, pageSize 10 and startIndex 2
    // give skip 10.
    val skip = (page - 1) * pageSize
    // The end is capped at totalCount, so with 15 playlists the second page of 10 fetches indices
    // 10 to 14 only.
    val limit = Math.min(pageSize * page, playlistDefinitions.totalCount)
    for (i in skip until limit) {
        playlists.fetchPlaylist(i) { playlistItem: PlaylistItem?, error: Throwable? ->
            if (error is PlaylistException) {
                // Thrown from inside the callback, so it reaches whatever code invokes the
                // callback.
                throw ModelException(error.code, error.message)
            }
            playlistItem?. let {
                val playlist = it
                val playlistDefinition = PlaylistDefinitionItem()
                playlistDefinition.groupUid = playlist.uid
                playlistDefinition.collectionName = playlist.name
                // The element count is the playlist's validPathCount.
                playlistDefinition.numberOfElements = playlist.validPathCount
                val items = playlist.items
                val itemsUid = ArrayList<String>()
                // Only ClientSyncFolderItem entries are turned into paths; other item types are
                // skipped, and a null list gives an empty reposPath.
                items?. let {
                    for (item in items) {
                        if (item is ClientSyncFolderItem) {
                            // A root parent avoids a double slash: "/" gives "repo:/name", while
                            // "/a" gives "repo:/a/name".
                            if (item.parentPath == "/") {
                                itemsUid.add(item.repository + ":" + item.parentPath + item.name)
                            } else {
                                itemsUid.add(item.repository + ":" + item.parentPath + "/" + item.name)
                            }
                        }
                    }
                }
                playlistDefinition.reposPath = itemsUid
                playlistDefinition.creationDate = playlist.creationDate
                playlistDefinition.systemAttributes = playlist.systemAttributes
                playlistDefinition.clientAttributes = playlist.clientAttributes
                playlistDefinitions.items.add(playlistDefinition)
            }
        }
    }
    return playlistDefinitions
}
