/*
 * Serves content items either from a list supplied directly or from results filled by an
 * asynchronous vault-cache fetch. setOnLoadedCallback starts that fetch and passes this object to
 * the cache. Without a request, getItem works only on a non-empty folderItems list, and count
 * reports fallbackCount.
 */
package com.minonia.mobilecomponents.android.clientsync.models

import app.asset.ContentItem
import app.asset.ContentSource
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException

class ClientSyncFolderItemSource(
    val title: String = "",
    val contentPermissions: String = "",
    val contentPermissionsDetail: String = "",
    val contentToken: String = "",
    var folderItems: List<ContentItem> = listOf(),
    var fallbackCount:Int =0,
    private var request: ClientSyncFolderItemRequest? = null,
    val results: MutableList<ContentItem> = ArrayList(),
    ) : ContentSource {

    /**
     * Example: with two folderItems, index 1 returns the second item and index 2 throws
     * ClientSyncException. With folderItems empty, the lookup falls through to results and needs a
     * request.
     */
    override fun getItem(index: Int): ContentItem {
        // Items given directly take precedence over request results
        if (folderItems.isEmpty() == false) {
            if (index >= folderItems.size) throw ClientSyncException("FolderItem not available for index $index")
            return folderItems.get(index)
        }

        // Check if we have a completed request
        if (request == null) {
            throw ClientSyncException("request method not called or not completed")
        }

        if(index>=results.size){
            throw ClientSyncException("FolderItem not available for index $index")
        }

        return results[index]
    }

    override val count: Int
        get() {
            // Without a request the size comes from fallbackCount, not from folderItems or
            // results.
            if(request==null) return fallbackCount

            return results.size
        }

    override fun resolveIdentifier(folderItem: ContentItem): Any {
        // Any ContentItem that is not a ClientSyncFolderItem makes this cast throw
        // ClassCastException.
        folderItem as ClientSyncFolderItem
        return folderItem.idString
    }

    /**
     * The completion's error argument is null on both paths, so outcome is reported only through
     * the Boolean.
     */
    override fun setOnLoadedCallback(completion: Function2<in Boolean, in Throwable?, Unit>) {
        request?.let { request ->

            request.clientSyncVaultCache.getFolderItemSourceAsync(request.fetchRequest, this@ClientSyncFolderItemSource) { success ->
                completion(success,null)
            }
        }?: run {
            completion(false, null) // No request object or request not completed
        }
    }

}
