/*
 * A suspend function object that runs a cache search for a fetch request, writing into the given
 * folder item source, and then reports completion.
 */
package com.minonia.mobilecomponents.android.clientsync

import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ClientSyncVaultCacheGetFolderItemSourceClosure(
    private val cache: ClientSyncVaultCache,
    private val fetchRequest: FetchRequest,
    private val clientSyncFolderItemSource: ClientSyncFolderItemSource,
    private val completion: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * If searchFolderItems throws, the exception propagates and completion is never called;
     * otherwise completion always receives true, after the search returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        cache.searchFolderItems(fetchRequest, clientSyncFolderItemSource)
        // report completion on the cache's callback context
        withContext(cache.contextPool.callbackContext()) {
            completion(true)
        }
    }
}
