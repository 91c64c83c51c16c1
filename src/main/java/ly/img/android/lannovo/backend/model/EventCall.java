package ly.img.android.lannovo.backend.model;

/**
 * Dispatches events of an {@link EventListener} on one of these invocation ways.
 */
public interface EventCall {
    /**
     * There is one method per delivery thread, matching the three event-name lists of
     * EventListener.
     */
    void dispatchWorkerThread(EventListener eventListener, boolean init);

    void dispatchMainThread(EventListener eventListener, boolean init);

    void dispatchSynchrony(EventListener eventListener, boolean init);
}
