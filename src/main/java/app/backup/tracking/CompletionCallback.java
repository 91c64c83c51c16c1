/*
 * Callback with a single no-argument method signalling that some work has finished.
 */
package app.backup.tracking;

public interface CompletionCallback {
    void onFinished();
}
