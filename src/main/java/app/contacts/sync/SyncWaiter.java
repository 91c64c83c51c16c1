package app.contacts.sync;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Since all synchronous calls to the SyncController can block the UI thread for
 * significant periods of time, these methods wrap the asynchronous methods.
 */
public class SyncWaiter {
    /**
     * Fetches the last sync status using the Sync Controller.
     *
     * @param controller the controller
     * @param accountId the account name for which we need the last status
     * @return the sync status
     */
    public static SyncStatus fetchLastSyncStatus(SyncController controller, String accountId) {
        final SyncStatus[] results = new SyncStatus[] {null};
        // true means "still waiting". The callback flips it to false under the holder's lock, so a
        // result that arrives before awaitResult skips the wait.
        final AtomicBoolean done = new AtomicBoolean(true);

        controller.retrieveLastSyncInformation(new BlockingResultListener(results, done), accountId);

        // wait 3 seconds for a result
        awaitResult(results, done);

        // Returns null when no result arrived within 3000 ms.
        return results[0];
    }

    /**
     * Fetches the count of updated contacts using the Sync Controller.
     *
     * @param controller the controller
     * @param accountId the account name for which we need the count
     * @return the updated count
     */
    public static int fetchUpdatedCount(SyncController controller, String accountId) {
        // -1 is returned when no count arrives within the timeout.
        final int[] count = new int[] {-1};
        final AtomicBoolean done = new AtomicBoolean(true);

        controller.retrievePendingContacts(new CountCallback() {
            @Override
            public void onCount(int updatedCount) {
                count[0] = updatedCount;
                synchronized (count) {
                    done.compareAndSet(true, false);
                    count.notifyAll();
                }
            }
        }, accountId);

        // wait 3 seconds for a result
        awaitResult(count, done);

        return count[0];
    }

    /**
     * Waits for a result to return, or a 3 second timeout.
     *
     * @param value the value holder.
     * @param done  the complete holder.
     * @return true if there was a result.
     */
    static boolean awaitResult(Object value, AtomicBoolean done) {

        try {
            // The flag is checked and the wait is started under one lock, so a notify cannot be
            // lost between the two. Waiting on the UI thread blocks for up to 3000 ms.
            synchronized (value) {
                if (done.get() == true) {
                    value.wait(3000);
                }

                // Returns true after a timeout as well. Only an exception, such as an interrupt,
                // gives false.
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
    }
}
