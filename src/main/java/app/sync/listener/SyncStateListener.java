package app.sync.listener;

/**
 * Observer registry plus start/stop notification and sync state queries.
 */
public interface SyncStateListener {
    void addObserver(Observer observer);
    void notifyStart();
    void notifyStop();
    void removeObserver(Observer observer);
    void clearObservers();
    boolean isSyncing();
    boolean isIdle();
    boolean isPaused();
    /**
     * Marker interface with no methods; observers are only identified by reference.
     */
    interface Observer {
    }
}
