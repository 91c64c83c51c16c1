package app.contacts.sync;

/**
 * Callback interface for Pending Contact requests.
 *
 */
public interface SyncResultCallback {
    /**
     * Called by the Sync Controller when pending contacts have been retrieved.
     *
     * @param result The sync status for phase this callback was submitted.
     */
    void onSyncStatus(SyncStatus result);
}
