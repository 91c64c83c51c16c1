package app.clientsync.query;

import android.os.Handler;

import app.sync4.SyncCompletionListener;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType;

import java.util.UUID;

/**
 * A helper object that requests a vault sync and reports to its callback whether the request
 * completed, failed or timed out.
 */
@AutoFactory(allowSubclasses = true)
public class VaultSyncRequester implements VaultSyncManager.VaultSyncListener {

    private final VaultSyncManager vaultSyncManager;
    private final Handler handler;
    private final SyncCompletionListener callback;
    private final long timeoutMillis;
    private final Logger logger;
    private final String logTag = VaultSyncRequester.class.getSimpleName();

    private boolean requestSent;
    private String requestId;
    private boolean completed;


    public VaultSyncRequester(
            @Provided VaultSyncManager vaultSyncManager,
            @Provided Handler handler,
            @Provided Logger logger,
            SyncCompletionListener callback,
            long timeoutMillis) {
        this.vaultSyncManager = vaultSyncManager;
        this.handler = handler;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
        this.logger = logger;
    }

    /**
     * Cancel a sync that was previously initiated by {@link #startSync()}. Does nothing
     * otherwise (and is safe to call multiple times).
     */
    public void cancel() {
        // Acts only while a request is sent and not yet completed.
        if (!(completed || !requestSent)) {
            vaultSyncManager.cancelSync(false);
            // Removes all callbacks and messages on the shared handler, not only this object's
            // timeout.
            handler.removeCallbacksAndMessages(null);
            vaultSyncManager.removeSyncListener(this);
            completed = true;
        }
    }

    /**
     * Start the vault sync process. This may be called only once.
     *
     * @return true if the sync request was initiated successfully. False otherwise.
     * @throws IllegalStateException If sync process has already been started.
     */
    public boolean startSync() {
        // A second call, or a call after cancel or timeout, throws even when the first request
        // returned false.
        if (!requestSent && !completed) {
            requestId = UUID.randomUUID().toString();
            requestSent = vaultSyncManager.syncWithRequestId(RequestSyncType.DATA_CHANGED, requestId);
            logger.d(logTag, "sync requested with requestId : %s", requestId);
            if (requestSent) {
                logger.d(logTag, "onSyncRequested ,addOnVaultSyncedListener ");
                vaultSyncManager.addSyncListener(this);
                handler.postDelayed(timeoutRunnable, timeoutMillis);
            }
            return requestSent;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void onSyncFailed() {
        logger.d(logTag, "onSyncFailed");
        handler.removeCallbacks(timeoutRunnable);
        completed = true;
        callback.onRetry();
        vaultSyncManager.removeSyncListener(this);
    }

    @Override
    public void onSyncStarted() {
        logger.d(logTag, "onSyncStarted");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSyncSucceed(final boolean changesFound, String requestId) {
        logger.d(logTag, "onSyncSucceed requestId : %s", requestId);
        // Ignores successes for other request ids.
        if (this.requestId.equals(requestId)) {
            logger.d(logTag, "onSyncSucceed calling listener.onCompleted()");
            completed = true;
            callback.onCompleted();
            vaultSyncManager.removeSyncListener(this);
        }
    }

    /**
     * Fires after timeoutMillis unless a sync start or cancel cleared the handler first.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            vaultSyncManager.removeSyncListener(VaultSyncRequester.this);
            completed = true;
            callback.onAbort();
        }
    };
}
