/*
 * Holds restore transfer tasks by id and passes a listener or a start call on to each of them,
 * locking the map itself around every access.
 */
package app.restore

import app.transfer.progress2.TransferListener
import app.transfer.progress2.TransferTask
import java.util.Collections
import java.util.LinkedHashMap

class RestoreManager {
    /**
     * The explicit synchronized blocks are what guard iteration over this map; LinkedHashMap keeps
     * registration order, and re-registering an id replaces its task in its original position.
     */
    private var observers: MutableMap<Long, TransferTask> =
        Collections.synchronizedMap(LinkedHashMap())

    fun setRestoreObserving(restoreObserving: TransferListener) {
        synchronized(observers) {
            for (task in observers.values) task.addListener(restoreObserving)
        }
    }

    fun registerService(id: Long, service: TransferTask?) {
        synchronized(observers) {
            // A null service is dropped rather than stored.
            if (service != null) {
                observers[id] = service
            }
        }
    }

    fun startRestore() {
        synchronized(observers) {
            for (task in observers.values) task.start()
        }
    }
}
