package app.factories2

import backup.BackupSession
import backup.BackupProgressListener
import java.util.Collections

/**
 * This [BackUpServiceRegistry] has a synchronized Map<Long, BackupSession>
 * to store the registered services with their Id.
 *
 */
class BackUpServiceRegistry {

    private var services: MutableMap<Long, BackupSession> = Collections.synchronizedMap(
        mutableMapOf()
    )

    /**
     * To register an observer on all the registered Services.
     *
     * @param backUpObserving : callback for all Services
     */
    fun registerObserver(backUpObserving: BackupProgressListener) {
        // Iterating a synchronizedMap view needs a manual lock on the map itself; without it a
        // concurrent registerService could throw ConcurrentModificationException.
        synchronized(services) {
            services.values.forEach { backUpService ->
                backUpService.addListener(backUpObserving)
            }
        }
    }

    /**
     * Register a Service under its Id; a null Service is ignored.
     *
     * @param backUpId        : Id to identify the corresponding Service.
     * @param backUpService : Service to register.
     */
    fun registerService(backUpId: Long, backUpService: BackupSession?) {
        // Registering an existing id replaces the earlier service. Listeners added before are not
        // attached to services registered later.
        synchronized(services) {
            if (backUpService != null) {
                services[backUpId] = backUpService
            }
        }
    }

    /**
     * Start [BackupSession.startBackup] for all the
     * Services registered.
     */
    fun startAllServices() {
        // startBackup runs on each service while the map lock is held, so registrations wait until
        // all have been started.
        synchronized(services) {
            services.values.forEach { backUpService ->
                backUpService.startBackup()
            }
        }
    }

    /**
     * Unregister an observer for all the registered Services.
     *
     * @param backUpObserving : callback for all Services.
     */
    fun unregisterObserver(backUpObserving: BackupProgressListener) {
        // Removes the listener only from services currently registered; a service that was
        // replaced keeps any listener it had.
        synchronized(services) {
            services.values.forEach { backUpService ->
                backUpService.removeListener(backUpObserving)
            }
        }
    }
}
