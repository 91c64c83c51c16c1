package app.contacts.sync;

import java.util.Date;
import java.util.Locale;

/**
 * Container for the state of the last sync action.
 *
 */
public class SyncStatus {

    /**
     * The last Sync Status
     */
    private int status;

    /**
     * The time of the last successful sync.
     */
    private long lastSuccessTime;

    /**
     * The count of the items in the sync after success.
     */
    private int syncedCount;

    /**
     * The total count of items.
     */
    private int totalCount;

    /**
     * Count of whatever items are pending sync
     */
    private int pendingCount;

    /**
     * The Sync Status objects' constructor.
     * @param status the last sync status.
     * @param lastSuccessTime the last sync success time
     * @param syncedCount the count of the items in the sync at the previous success
     * @param totalCount the count of all of the items existing
     * @param pendingCount the count of whatever items are currently pending
     */
    public SyncStatus(int status, long lastSuccessTime, int syncedCount, int totalCount, int pendingCount) {
        // A value of -1 for the time or the counts marks "unknown", as in the immediate reply
        // built in AbstractContactSync.
        this.status = status;
        this.lastSuccessTime = lastSuccessTime;
        this.syncedCount = syncedCount;
        this.totalCount = totalCount;
        this.pendingCount = pendingCount;
    }

    /**
     * Returns the time of the last successful sync.
     *
     * @return the last success time
     */
    public long getLastSuccessTime() {
        return lastSuccessTime;
    }

    /**
     * Returns the last sync status.
     *
     * @return the last status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the pending count.
     *
     * @return the pending count.
     */
    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Returns the last total count.
     *
     * @return the last total count
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return the class name and values of this object.
     */
    @Override
    public String toString() {
        // Locale.ROOT keeps digit formatting the same on every device. A lastSuccessTime of -1
        // prints as one millisecond before the epoch.
        return String.format(Locale.ROOT,
                "[LastSyncStatus = %d, LastSuccessSyncTime = %s, SyncedItemCount = %d, TotalItemCount = %d, PendingItemCount=%d]",
                status, new Date(lastSuccessTime).toString(), syncedCount, totalCount, pendingCount);
    }
}
