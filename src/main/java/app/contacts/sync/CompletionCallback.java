package app.contacts.sync;

/**
 * Callback used for tasks which complete with no response..
 *
 */
public interface CompletionCallback {
    /**
     * Called by the source when the operation when the process has been
     * completed.
     */
    void onComplete();
}
