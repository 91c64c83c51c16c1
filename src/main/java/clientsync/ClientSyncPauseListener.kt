/*
 * Extends the sync callbacks with notice of a sync being paused and later resumed.
 */
package clientsync

import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager

interface ClientSyncPauseListener : ClientSyncListener {
    fun onSyncPaused(clientSyncManager: ClientSyncManager)
    fun onSyncResumed(clientSyncManager: ClientSyncManager)
}
