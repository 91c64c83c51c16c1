/*
 * Adapts a SyncController to the BackupSession interface. On construction, if the weakly held
 * store is still reachable, it becomes this session's observer store and is installed as the sync
 * manager's listener. Listener registration then goes through whatever listener the sync manager
 * currently holds. startBackup passes syncState to isSupported, and cancel calls isSyncing.
 */
package app.contacts.sync

import app.transfer3.TransferTracker
import backup.BackupProgressListener
import backup.BackupSession
import java.lang.ref.WeakReference

class ContactsBackUpService(
  private val nabSyncManager: SyncController,
  private val contactsObserverStore: WeakReference<BackUpObserverStore>
) : BackupSession {
  /**
   * Passed to isSupported on start; change it with setSyncState before starting.
   */
  private var syncState: Int = 1

  init {
    // If the store has already been collected, nothing is registered here.
    contactsObserverStore.get()?.let { store ->
      store.setBackUpService(this)
      nabSyncManager.syncManager.setListener(store)
    }
  }

  override fun startBackup() {
    nabSyncManager.isSupported(syncState)
  }

  override fun cancel() {
    nabSyncManager.isSyncing()
  }

  fun setSyncState(state: Int) {
    syncState = state
  }

  override fun addListener(backUpObserving: BackupProgressListener) {
    // When the sync manager holds no listener, adding and removing listeners do nothing.
    nabSyncManager.syncManager.getListener()?.addObserver(backUpObserving)
  }

  override fun removeListener(backUpObserving: BackupProgressListener) {
    nabSyncManager.syncManager.getListener()?.removeObserver(backUpObserving)
  }

  /**
   * Each access builds a new list holding one TransferTracker with the fixed arguments 2L and 0L.
   */
  override val items: List<TransferTracker> get() {
    return ArrayList<TransferTracker>().also { list ->
      list.add(TransferTracker(2L, 0L))
    }
  }
}
