package app.sync.api;

/**
 * Read-only view of state flags; each query is independent, and the interface itself does not say
 * whether flags can overlap.
 */
public interface StateFlags {
    boolean isEnabled();
    boolean isPaused();

    boolean isRunning();

    boolean isStopped();

    int getState();

    boolean isConnected();

    boolean isCancelled();

    boolean isReady();

    boolean isIdle();
    boolean hasError();
    /** Whether the context menus offer delete, and the add-to-story / play-story actions, for story items. */
    boolean isDeleteAvailable();
    boolean isStoryActionAvailable();
}
