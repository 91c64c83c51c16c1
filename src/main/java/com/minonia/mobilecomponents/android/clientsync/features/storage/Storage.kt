/*
 * Runs the vault cache's cache-limit setup behind the AsyncResultCallback interface. execute
 * launches a coroutine on the pool's background context and sets the limit there, then reports
 * success to the completion on the pool's callback context.
 */
package com.minonia.mobilecomponents.android.clientsync.features.storage

import app.callback.AsyncResultCallback
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class Storage(
    internal val clientSyncVaultCache: ClientSyncVaultCache,
    private val contextPool: ContextPool
) : AsyncResultCallback, CoroutineScope {

    override fun execute(
        flag: Boolean,
        completion: Function2<in Boolean, in Throwable?, Unit>
    ) {
        launch(coroutineContext) {
            clientSyncVaultCache.setCacheLimit()
            // The completion runs only after setCacheLimit has returned, and it runs on the
            // callback context instead of the background one.
            withContext(contextPool.callbackContext()) {
                completion(true, null)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = contextPool.backgroundContext()
}
