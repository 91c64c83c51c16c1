package clientsync

import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager

/**
 * Receives the start and end of a client sync run.
 */
interface ClientSyncListener {
    /**
     * This callback method is called when the synchronization has been started
     *
     * @param clientSyncManager reference from Manager
     */
    fun onSyncStarted2(clientSyncManager: ClientSyncManager?)

    /**
     * This callback method is called when the synchronization has been finished, with its status.
     *
     * @param clientSyncManager reference from Manager
     * @param status            the status of the synchronization result
     */
    fun onSyncFinished(clientSyncManager: ClientSyncManager?, status: Boolean)

    /**
     * This callback method is called when the synchronization has failed, with the exceptions that occurred.
     *
     * @param clientSyncManager reference from Manager
     * @param e                 list of exceptions occurred during Sync operation
     */
    fun onSyncFailed2(clientSyncManager: ClientSyncManager, e: List<java.lang.Exception>)
}
