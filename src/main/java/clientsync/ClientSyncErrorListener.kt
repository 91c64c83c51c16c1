package clientsync

import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException

/**
 * Receives sync errors and the wait before the next sync may start.
 */
interface ClientSyncErrorListener {
    /**
     * This callback will be called when the synchronization will have any failure/error.
     *
     * @param clientSyncException exception relevant to error
     */
    fun onError(clientSyncException: ClientSyncException)

    /**
     * This callback method is called with the delay before the next sync can be triggered.
     *
     * @param delayInMs delay in milliseconds
     */
    fun onRetryDelay(delayInMs: Long)
}
