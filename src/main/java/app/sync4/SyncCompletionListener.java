/*
 * Callback for the three outcomes of a sync run: completion, abort or retry.
 */
package app.sync4;

public interface SyncCompletionListener {

    void onCompleted();

    void onAbort();

    void onRetry();

}
