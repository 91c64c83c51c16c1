package com.minonia.android.seltevex.tasks

import app.asset.ContentItem
import app.util2.DvStringUtils
import com.minonia.android.seltevex.model.SelteVexException
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import kotlin.coroutines.suspendCoroutine

/**
 * Adapts the listener-based local delete into a suspend call that returns an error instead of
 * throwing.
 */
internal class LocalDeleteCall(private val clientSyncManagerFactory: ClientSyncManagerFactory) {

    /**
     * Deletes the given items locally from the given [repository]
     *
     * @param repository the repository for which the item(s) are to be deleted locally
     * @param items the list items to be deleted locally
     */
    suspend fun deleteSuspend(repository: String, items: List<ContentItem>): SelteVexException? = suspendCoroutine { continuation ->
        val clientSyncManager = clientSyncManagerFactory.create()
        val deleteItems =
            items.map {
                // Items are identified locally by the same relative path used for the server
                // delete.
                ClientSyncFolderItem(DvStringUtils.getRelativePath(it))
            }

        clientSyncManager.deleteFolderItems(
            deleteItems,
            repository,
            "",
            DeleteCallback(continuation)
        )
    }
}
