package app.contacts.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.sync.client.SyncEngineController;

import app.lazy.ModelHolder;

import com.minonia.android.backupskip.BackUpSkipAnalyticsAdapter;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.util.Logger;

import permissions.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The base class for contact Sync Engine operations.
 *
 */
public abstract class AbstractContactSync implements SyncController, ContactChangeObserver.ChangeListener {

    /**
     * The pending result callbacks list..
     */
    protected final List<SyncResultCallback> pendingCallbacks = new ArrayList<>();

    /**
     * The pending results list..
     */
    protected final List<Object> pendingResults = new ArrayList<>();

    /**
     * A Tool class used to check for permissions
     */
    protected final PermissionChecker permissionChecker;

    /**
     * The Context
     */
    protected final Context context;

    /**
     * Used to keep track of syncing status. States:
     * - false : Not Syncing
     * - true : Syncing
     */
    protected AtomicBoolean syncing = new AtomicBoolean();

    /**
     * Keeps track of updated contacts
     */
    protected boolean contactsChanged;

    /**
     * The Contact DB change observer.
     */
    protected ContactChangeObserver observer;

    /**
     * The Sync Manager, which handles the sync of data from upper layers
     */
    protected ContactSyncManager syncManager;


    /**
     * The Initial Count Value.
     */
    public static final int INITIAL_COUNT = 0;

    /**
     * The logger.
     */
    protected final Logger logger;

    /**
     * The AbstractContactSync constructor.
     * @param syncManager The Contact Sync Manager Object
     * @param models The web models.
     */
    public AbstractContactSync(Logger logger, Context context, ContactSyncManager syncManager, ModelHolder models, PermissionChecker permissionChecker) {
        this.context = context;
        this.permissionChecker = permissionChecker;
        this.logger = logger;
        this.syncManager = syncManager;

        // create a change observer.
        Objects.requireNonNull(models);
        // The observer gets a main-looper handler, so onChange callbacks run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper(), null);
        observer = new ContactChangeObserver(handler, logger, context, permissionChecker, this);
        // Registration here sets contactsChanged through setUpdatedContactCount, which needs this
        // object already cast as a SyncEngineController. It also needs the fields above to
        // be assigned first.
        observer.register();
    }

    /**
     * Performs the actual sync action (e.g. Sync Engine sign in, authentication,
     * sync and sign out, notification of progress/completion, etc.)
     */
    protected abstract void performSync();

    /**
     * Returns true if the sync is in progress.
     *
     * @return true if the sync is in progress.
     */
    protected abstract boolean isSynchronizing();

    /**
     * Returns the updated contact count.
     *
     * @return the updated contact count.
     */
    protected abstract int getUpdatedContactCount();

    /**
     * Builds and returns a sync status object.
     *
     * @return a sync status object.
     */
    protected abstract SyncStatus buildLastSyncStatus();

    /**
     * Retrieves the count of pending contacts.
     */
    @Override
    public void retrievePendingContacts(final CountCallback pendingResult, String account) {
        logger.debug("f", "retrievePendingContacts, pendingResult = %s", pendingResult);

        retrieveLastSyncInformation(new SyncResultCallback() {
            @Override
            public void onSyncStatus(SyncStatus result) {
                logger.debug("f", "retrievePendingContacts, onSyncInformationResult = %s", result);

                // A null result or a null callback skips the count entirely, and the caller is
                // never notified.
                if (pendingResult != null && result != null) {
                    pendingResult.onCount(result.getPendingCount());
                }
            }
        }, account);
    }

    @Override
    public void reportBackUpSkip(CountCallback pSkippedResult) {
        int iUpdateContactCount = getUpdatedContactCount();
        // The callback must actually be a BackUpSkipAnalyticsAdapter; any other CountCallback
        // throws ClassCastException.
        BackUpSkipAnalyticsAdapter skipAnalyticsAdapter = (BackUpSkipAnalyticsAdapter) pSkippedResult;
        BackUpSkipAnalyticsProvider.onContactsPendingCount(skipAnalyticsAdapter.analyticsProvider, iUpdateContactCount);
    }

    /**
     * Frees the controller and its associated objects.
     */
    @Override
    public void free() {
        // Unregistering stops further change tracking. A later retrieveLastSyncInformation
        // registers again.
        observer.unregister();

        pendingResults.clear();
        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
        }
    }

    /**
     * Re-registers the observer, then does the work on the single sync thread so callers are never
     * blocked.
     */
    @Override
    public void retrieveLastSyncInformation(final SyncResultCallback lastSyncResult, String account) {
        logger.debug("f", "retrieveLastSyncInformation, lastSyncResult = %s", lastSyncResult);

        // register changes on the observer
        observer.register();

        syncManager.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("f", "retrieveLastSyncInformation, run = %b", isSynchronizing());

                if (isSynchronizing()) {

                    // add anything passed in and then send the last result.
                    if (lastSyncResult != null) {
                        synchronized (pendingCallbacks) {
                            pendingCallbacks.add(lastSyncResult);
                        }
                    }

                    // The SyncEngineController cast assumes every subclass is one; otherwise this
                    // throws inside the executor.
                    if (!((SyncEngineController) AbstractContactSync.this).isSyncRunning() && contactsChanged) {
                        // we are still waiting for the sync
                        // Start to wait for sync complete
                        if (syncing.compareAndSet(false, true)) {
                            performSync();
                            readAndSendLastSyncInformation();
                        }
                    } else {
                        readAndSendLastSyncInformation();
                    }
                } else {
                    // Not synchronizing, so start a sync on changes or return the result.

                    if (!((SyncEngineController) AbstractContactSync.this).isSyncRunning() && contactsChanged) {

                        if (lastSyncResult != null) {
                            synchronized (pendingCallbacks) {
                                pendingCallbacks.add(lastSyncResult);
                            }
                        }

                        if (syncing.compareAndSet(false, true)) {
                            performSync();
                            readAndSendLastSyncInformation();
                        }

                    } else {
                        // return pending data
                        int pendingCount = getUpdatedContactCount();

                        // send status
                        if (lastSyncResult != null) {
                            syncManager.postResult(lastSyncResult,
                                    new SyncStatus(0, -1, -1, -1, pendingCount));
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the contacts as changed unless a sync is running.
     */
    protected void setUpdatedContactCount() {
        SyncEngineController contactSync = (SyncEngineController) this;
        logger.debug("f", "setUpdatedContactCount, synchronizing = %b", contactSync.isSyncRunning());
        // Changes seen during a running sync are ignored, because that sync is taken to cover
        // them.
        if (!contactSync.isSyncRunning()) {
            contactsChanged = true;
        }
    }

    /**
     * Reads the last sync information and sends it back to the phase callback.
     * Synchronized on the pending Callbacks.
     */
    protected void readAndSendLastSyncInformation() {
        if (!((SyncEngineController) this).isSyncRunning()) {
            contactsChanged = false;
        }

        // synchronize on ensure no contacts are added while this is going on, and set the
        // synchronizing flag to false (protects between readLastSyncInformation and timeout)
        synchronized (pendingCallbacks) {
            // The flag is cleared under the same lock used to add callbacks, so a callback added
            // just before the clear is still answered here.
            syncing.set(false);

            // check for any more callbacks to post, as they may have come in at the last minute
            if (!pendingCallbacks.isEmpty()) {
                // The status is built once and the same object is posted to every waiting
                // callback.
                SyncStatus result = buildLastSyncStatus();
                for (SyncResultCallback callback : pendingCallbacks) {
                    if (callback != null) {
                        logger.debug("f", "readAndSendLastSyncInformation, postLastSyncInformation");
                        syncManager.postResult(callback, result);
                    }
                }
                // Cleared after posting so each callback gets exactly one result.
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * Posts the status update to the UI (if the syncManager exists).
     * @param status the status.
     * @param count the count.
     */
    protected void postStatusUpdate(int status, int count) {
        syncManager.postStatus(status, count);
    }

    /**
     * Posts a refresh request to the UI
     */
    protected void postRefresh() { syncManager.postRefresh(); }
}
