/*
 * Turns listener callbacks into one resumed result: an exception on error, null on retry delay.
 */
package com.minonia.android.seltevex.tasks

import com.minonia.android.seltevex.model.SelteVexException
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException
import clientsync.ClientSyncErrorListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteCallback(private val continuation: Continuation<SelteVexException?>) : ClientSyncErrorListener {
    override fun onError(clientSyncException: ClientSyncException) {
        // Passes the error back as a value instead of throwing it, so the waiting caller decides
        // whether to raise it.
        continuation.resume(SelteVexException("delete", clientSyncException))
    }

    override fun onRetryDelay(delay: Long) {
        // Finished without an error
        continuation.resume(null)
    }
}
