package app.contacts.sync;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A result listener which stores the result provided by the controller and wakes up the waiting thread.
 *
 */
class BlockingResultListener implements SyncResultCallback {

    final SyncStatus[] results;
    final AtomicBoolean done;

    /**
     * The BlockingResultListener constructor.
     *
     * @param results status result array holder
     * @param done   atomic boolean holder.
     */
    BlockingResultListener(SyncStatus[] results, AtomicBoolean done) {
        this.results = results;
        this.done = done;
    }

    @Override
    public void onSyncStatus(SyncStatus result) {
        // Stored before the lock, and read by the waiter after wait() returns. The notify happens
        // under the same monitor as the waiter's check.
        results[0] = result;
        synchronized (results) {
            done.compareAndSet(true, false);
            results.notifyAll();
        }
    }
}
