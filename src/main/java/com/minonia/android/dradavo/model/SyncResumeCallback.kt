package com.minonia.android.dradavo.model

import clientsync.ClientSyncListener
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges a sync listener to a suspended caller: each callback resumes the continuation at most
 * once.
 */
class SyncResumeCallback internal constructor(private val continuation: CancellableContinuation<Boolean>) : ClientSyncListener {
    override fun onSyncFinished(
        clientSyncManager: ClientSyncManager?,
        success: Boolean
    ) {
        // The continuation may already be cancelled, so only resume it while it is still active.
        if (continuation.isActive) {
            // The success flag is ignored; finishing the sync always resumes with true.
            continuation.resume(true)
        }
    }

    override fun onSyncFailed2(
        clientSyncManager: ClientSyncManager,
        errors: List<Exception>
    ) {
        // The continuation may already be cancelled, so only resume it while it is still active.
        if (continuation.isActive) {
            // Only the first error is rethrown; an empty list still fails, with a generic
            // exception.
            continuation.resumeWithException(
                errors.firstOrNull()
                    ?: ClientSyncException(
                        "Unknown error syncing"
                    )
            )
        }
    }

    /**
     * Start needs no action because only completion or failure ends the wait.
     */
    override fun onSyncStarted2(clientSyncManager: ClientSyncManager?) {}
}
