package app.sync.listener;

/**
 * No-op implementation of {@link SyncStateListener}: never syncing, always idle and paused.
 */
public class NoOpSyncStateListener implements SyncStateListener {
    /**
     * Observers are dropped, so notifyStart and notifyStop reach no one.
     */
    @Override
    public void addObserver(SyncStateListener.Observer observer) { /* Intentionally empty */ }

    @Override
    public void notifyStart() { /* Intentionally empty */ }

    @Override
    public void notifyStop() { /* Intentionally empty */ }

    @Override
    public void removeObserver(SyncStateListener.Observer observer) { /* Intentionally empty */ }

    @Override
    public void clearObservers() { /* Intentionally empty */ }

    /**
     * Reports never syncing, so callers gating on sync activity always proceed.
     */
    @Override
    public boolean isSyncing() {
        return false;
    }

    /**
     * Idle and paused are both true at once, so callers must not treat the two as mutually
     * exclusive.
     */
    @Override
    public boolean isIdle() {
        return true;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    /**
     * No terms update ever waits and nothing holds the screens back; the reports go nowhere and no
     * deferred check is enabled.
     */
    @Override
    public boolean isUpdateAvailable() {
        return false;
    }

    @Override
    public boolean isSyncCompleted() {
        return true;
    }

    @Override
    public boolean isSyncReady() {
        return true;
    }

    @Override
    public void notifyStateChanged() { /* Intentionally empty */ }

    @Override
    public void reportShown() { /* Intentionally empty */ }

    @Override
    public void reportClosed() { /* Intentionally empty */ }

    @Override
    public void onPassiveUpdateDeclined() { /* Intentionally empty */ }

    @Override
    public void onMandatoryUpdateAccepted() { /* Intentionally empty */ }

    @Override
    public void onTermsNotAccepted() { /* Intentionally empty */ }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public void schedule() { /* Intentionally empty */ }
}
