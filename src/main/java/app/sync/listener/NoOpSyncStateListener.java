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
}
