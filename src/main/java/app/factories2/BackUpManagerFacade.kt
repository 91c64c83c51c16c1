package app.factories2

import backup.BackupSession
import backup.BackupProgressListener

/**
 * [BackUpManagerFacade] forwards the backup requests
 * to [BackUpServiceRegistry].
 *
 */
class BackUpManagerFacade(private var backUpManager: BackUpServiceRegistry) {

    /**
     * To register a callback for all the registered Services.
     *
     * @param backUpObserving : callback for all Services.
     */
    fun registerObserver(backUpObserving: BackupProgressListener) {
        backUpManager.registerObserver(backUpObserving)
    }

    /**
     * Register a Service under its Id.
     *
     * @param backUpId        : Id to identify the corresponding Service.
     * @param backUpService : Service to register.
     */
    fun registerService(backUpId: Long, backUpService: BackupSession?) {
        // A null service is passed through and the registry ignores it, so nothing is registered
        // under that id.
        backUpManager.registerService(backUpId, backUpService)
    }

    /**
     * Start [BackupSession.startBackup] for all the
     * Services registered.
     */
    fun startAllServices() {
        backUpManager.startAllServices()
    }

    /**
     * Unregister an observer for all the registered Services.
     *
     * @param backUpObserving : callback for all Services.
     */
    fun unregisterObserver(backUpObserving: BackupProgressListener) {
        backUpManager.unregisterObserver(backUpObserving)
    }
}
