/*
 * Logs each restore step at debug level and forwards it to RestoreManager. Services must be
 * registered before register is called, since the listener reaches only tasks already held;
 * startRestore then starts them.
 */
package app.restore

import app.transfer.progress2.TransferListener
import app.transfer.progress2.TransferTask
import com.minonia.android.util.Logger

class RestoreFacade(private val log: Logger, private val manager: RestoreManager) {
    fun register(restoreObserving: TransferListener) {
        log.debug("c", "restoreSDK register")
        manager.setRestoreObserving(restoreObserving)
    }

    fun registerService(id: Long, service: TransferTask?) {
        manager.registerService(id, service)
    }

    fun startRestore() {
        log.debug("c", "restoreSDK start restore")
        manager.startRestore()
    }
}
