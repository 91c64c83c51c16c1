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
    /** Whether a newer terms-of-service version waits for the user (the screens then show it). */
    boolean isUpdateAvailable();
    /** Whether nothing holds the content screens back after the account check (picker, share). */
    boolean isSyncCompleted();
    boolean isSyncReady();
    /** The terms page was opened again (about screen). */
    void notifyStateChanged();
    void reportShown();
    void reportClosed();
    void onPassiveUpdateDeclined();
    void onMandatoryUpdateAccepted();
    /** The sign-up came back with the terms not yet accepted: they still wait for the user. */
    void onTermsNotAccepted();
    /** Whether a deferred check is enabled and pending; schedule runs it when the app goes to the background. */
    boolean isEnabled();
    boolean isPending();
    void schedule();
    /**
     * Marker interface with no methods; observers are only identified by reference.
     */
    interface Observer {
    }
}
