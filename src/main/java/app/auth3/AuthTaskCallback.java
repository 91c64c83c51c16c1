package app.auth3;

import app.callback5.Callback2;
import app.callback5.TaskCallback;
import app.clientsync.query.VaultSyncManager;
import app.model2.NameHolder;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.util.AsyncTask;

/**
 * The answer to one sign-in request of AuthHelperImpl (one per attempt). It runs on the request's
 * background thread. A success passes every stage, hands the local media and documents to the
 * local file store, waits for the vault's first sync when one is due (the helper wakes it), tells
 * the offline mode manager and the listeners, and ends the attempt. An error goes to the offline
 * mode manager and the authentication listener, then ends the attempt.
 */
class AuthTaskCallback implements TaskCallback<NameHolder> {
    private static final String TAG = "AuthTaskCallback";
    private final AuthHelperImpl helper;
    private AsyncTask task;
    private volatile boolean cancelled;

    AuthTaskCallback(AuthHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void cancel() {
        cancelled = true;
        helper.authDone = true;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setTask(AsyncTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(NameHolder result) {
        helper.logger.d(TAG, "onSuccess");
        helper.authSucceeded = true;
        helper.authResponseStage = Constants.AuthResponseStage.ALL_PASS;
        helper.mediaSettings.attachLocalManager(helper.localMediaManager, helper.mediaDescriptionSource);
        VaultSyncManager vault = helper.connectivityMonitor;
        if (!helper.preferenceManager.isInitialSyncFinished()) {
            vault.addSyncListener(helper);
            synchronized (helper.lock) {
                if (vault.startInitialSync()) {
                    try {
                        helper.lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            vault.removeSyncListener(helper);
        }
        helper.syncTaskManager.onNetworkConnected(helper.authResponseStage);
        AuthHelperImpl.notifyAuthSucceed(helper);
        Callback2 callback = takeCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        helper.resetAuthState();
    }

    /**
     * A null error is a sign-in that returned no token: the listener's failure path. Any other
     * error goes to the listener's exception handling.
     */
    @Override
    public boolean handleError(Exception e) {
        helper.logger.d(TAG, "handleError: %s", e);
        Exception error = e != null ? e : new Exception("no token");
        helper.syncTaskManager.onNetworkError(error);
        if (e == null) {
            helper.authListener.onAuthFailure();
        } else {
            helper.authListener.handleAuthException(e);
        }
        Callback2 callback = takeCallback();
        if (callback != null) {
            callback.onFailure(error);
        }
        helper.resetAuthState();
        return true;
    }

    /** The caller's callback is answered once; a later attempt started without one answers none. */
    private Callback2 takeCallback() {
        Callback2 callback = helper.callback;
        helper.callback = null;
        return callback;
    }
}
