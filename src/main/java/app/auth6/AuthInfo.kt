package app.auth6

import com.bridato.syncdrive.android.model.util.SyncedList

/**
 * Holds the auth listeners. The list given is the backing list itself, so SyncedListHelper's
 * adds and removes act on what getListeners returns.
 */
abstract class AuthInfo(val listeners: ArrayList<ChunkProgressState>) : SyncedList<ChunkProgressState> {
    override val items: ArrayList<ChunkProgressState>
        get() = listeners
}
