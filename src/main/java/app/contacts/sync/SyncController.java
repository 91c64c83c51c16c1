package app.contacts.sync;

/**
 * Handles all of the actions required to perform backup using the Sync Engine.
 *
 */
public interface SyncController {

    /**
     * Frees the controller.  Perform any required cleanup.
     */
    void free();

    /**
     * Returns true if we are in the process of syncing.
     * @return true if we are in the process of syncing.
     */
    boolean isSyncing();

    /**
     * Adds a completion callback.
     *
     * @param callback the completion callback
     */
    void addCallback(CompletionCallback callback);

    /**
     * Returns true if the specified feature is supported.
     *
     * @param feature the feature to check.
     * @return true if the specified feature is supported.
     */
    boolean isSupported(int feature);

    /**
     * Retrieves the list of accounts (called from the backup account prompter).
     *
     * @param listener The accounts listener
     */
    void retrieveAccounts(AccountsCallback listener);

    /**
     * Retrieves the number of pending contacts on the specified account.
     * @param pendingCallback The listener for pending count
     * @param account The Account object
     */
    void retrievePendingContacts(CountCallback pendingCallback, String account);

    /**
     * Retrieves Synchronization Last Sync information for this specified account.
     * @param lastSyncCallback The last sync information listener
     * @param account The Account Object
     */
    void retrieveLastSyncInformation(SyncResultCallback lastSyncCallback, String account);

    /**
     * Reports a Backup Skip.
     * @param skipCountCallback The skip count listener
     */
    void reportBackUpSkip(CountCallback skipCountCallback);

    /**
     * Returns the sync manager.
     * @return the sync manager.
     */
    ContactSyncManager getSyncManager();
}
