/*
 * Callbacks for sync lifecycle changes: start, pause, resume and finish.
 */
package app.sync.callbacks

interface SyncStatusCallbacks {

    fun onSyncStarted()

    fun onSyncPaused()

    fun onSyncResumed()

    fun onSyncFinished()
}
