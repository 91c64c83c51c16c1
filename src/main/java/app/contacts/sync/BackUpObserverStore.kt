/*
 * Fans out backup start, item-error and finish callbacks to a list of listeners, passing each one
 * the stored session. Adding the same listener twice has no effect.
 */
package app.contacts.sync

import backup.BackupProgressListener
import backup.BackupSession
import java.util.concurrent.CopyOnWriteArrayList

 open class BackUpObserverStore   {
  private val observers: CopyOnWriteArrayList<BackupProgressListener> = CopyOnWriteArrayList()
  /**
   * Must be set through setBackUpService before any notification reaches a listener. With no
   * observers, the lambdas never read it.
   */
  private lateinit var backUpService: BackupSession

  fun notifyObserversOnStart() {
    observers.forEach { it.onBackupStarted(backUpService) }
  }

  fun notifyObserversOfState( state: String, category: Int) {
    // Only category reaches listeners, as onItemError. The state argument is not forwarded.
    observers.forEach { it.onItemError(backUpService, category) }
  }

  fun notifyObserversOnFinish() {
    observers.forEach { it.onBackupFinished(backUpService) }
  }

  fun addObserver(backUpObserving: BackupProgressListener) {
    if (observers.contains(backUpObserving)) {
      return
    }
    observers.add(backUpObserving)
  }

  fun setBackUpService(backUpService: BackupSession) {
    this.backUpService = backUpService
  }

  fun removeObserver(backUpObserving: BackupProgressListener) {
    observers.remove(backUpObserving)
  }
}
