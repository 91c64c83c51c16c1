package app.contacts.sync;

import android.os.Handler;
import android.os.Looper;

import app.lazy.ModelHolder;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Contact Sync Manager.
 *
 */
public class ContactSyncManager {
    /**
     * The Handler.
     */
    private final Handler handler;

    /**
     * The Executor.
     */
    private final Executor executor;

    /**
     * The Listener.
     */
    BackUpObserverStore listener;

    // status messages

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = 0;

    /**
     * Session started.
     */
    public static final int STATUS_START = 1;

    /**
     * Session failed
     */
    public static final int STATUS_FAILED = 2;

    /**
     * Session Canceled.
     */
    public static final int STATUS_CANCELLED = 3;

    /**
     * The refresh message is used to signal to the UI that the state has changed, and is the way
     * that we sync the UI with the model state.
     *
     * Message: no extra data is required.
     */
    public static final int MESSAGE_REFRESH = 2;

    /**
     * The status message is used to signal to the UI that a specific status has occurred, such as
     * a sync process beginning.
     *
     * Message: data is the status message to be displayed to the user.
     */
    public static final int MESSAGE_STATUS = 3;

    /**
     * The complete message is used to signal to the UI that a specific process is complete.
     *
     * Message: data is the CompletionCallback to execute
     */
    public static final int MESSAGE_COMPLETE = 4;

    /**
     * The result message is used to signal to the UI that a specific process
     * is complete with a result. Similar to MESSAGE_COMPLETE, but provides extra result information
     *
     * Message: data is the ResultCallback to execute
     */
    public static final int MESSAGE_RESULT = 5;

    /**
     * The count message is used to signal to the UI that a specific process
     * is complete with a result. Similar to MESSAGE_COMPLETE, but provides extra result information
     *
     * Message: data is the CountCallback to execute
     */
    public static final int MESSAGE_COUNT = 6;

    /**
     * The Accounts message is used to signal to the UI that a specific process is complete,
     * and provides a List of Accounts.
     *
     * Message: data is the Accounts from the Sync Engine
     */
    public static final int MESSAGE_ACCOUNTS = 7;

    /**
     * The ContactSyncManager constructor.
     *
     * @param webModels the web models provider.
     */
    public ContactSyncManager(ModelHolder webModels) {
        // create the executor
        executor = new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new SyncThreadFactory());

        // create the handler
        SyncMessageHandler messageHandler = new SyncMessageHandler(this);
        // Models are only checked for null here and are not kept.
        Objects.requireNonNull(webModels);
        // Bound to the main looper, so every post method may be called from any thread and its
        // callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), messageHandler);
    }

    /**
     * Executes the specified run data asynchronously.
     *
     * @param command the command to execute.
     */
    public void execute(Runnable command) {
        // The core pool size is 1 and the queue is unbounded, so the pool never grows beyond one
        // thread. Commands run one at a time, in submission order.
        executor.execute(command);
    }

    /**
     * Returns the listener.
     *
     * @return the listener.
     */
    public BackUpObserverStore getListener() {
        return listener;
    }

    /**
     * Posts a completion callback to the UI thread so that we can complete something operation.
     * (e.g. getting accounts)
     *
     * @param callback the completion callback.
     */
    public void postCompletion(CompletionCallback callback) {
        // A null callback is dropped quietly. If it were posted, the handler would skip it anyway,
        // since a null obj is ignored.
        if (callback != null) {
            handler.sendMessage(handler.obtainMessage(MESSAGE_COMPLETE, callback));
        }
    }

    /**
     * Posts a status to the UI thread so that it gets displayed (e.g. started sync).
     *
     * @param status the status
     */
    public void postStatus(int status, int count) {
        // Always carries a non-null StatusMessage, so every status message passes the handler's
        // null check.
        handler.sendMessage(handler.obtainMessage(
                MESSAGE_STATUS, new StatusMessage(status, count)));
    }

    /**
     * Posts a result callback to the UI thread so that we can complete some operation.
     * (e.g. getting pending count)
     *
     * @param callback the callback.
     */
    public void postResult(SyncResultCallback callback, SyncStatus result) {
        // The callback is not null-checked here; a null callback fails on the main thread when the
        // message is dispatched.
        handler.sendMessage(handler.obtainMessage(
                MESSAGE_RESULT, new ResultMessage(callback, result)));
    }

    /**
     * Posts a refresh message to the UI thread so that views can be notified of a model change.
     */
    public void postRefresh() {
        // The manager goes along as obj: SyncMessageHandler drops messages without one.
        handler.sendMessage(handler.obtainMessage(MESSAGE_REFRESH, this));
    }

    /**
     * Posts an accounts message to the UI  thread so that the Accounts information can be displayed.
     *
     * @param callback the accounts callback
     * @param accounts the accounts.
     */
    public void postAccounts(AccountsCallback callback, List<AccountEntry> accounts) {
        if (callback != null) {
            handler.sendMessage(handler.obtainMessage(
                    MESSAGE_ACCOUNTS, new AccountsMessage(callback, accounts)));
        }
    }

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    public void setListener(BackUpObserverStore listener) {
        // Written without synchronization and read on the main thread when a message is
        // dispatched; set it before posting.
        this.listener = listener;
    }

    /**
     * Status Message - used to pass information from a thread to the UI.
     */
    class StatusMessage {
        /**
         * The status.
         */
        final int status;

        /**
         * The count.
         */
        final int count;

        /**
         * The StatusMessage constructor.
         *
         * @param status status message
         * @param count the count.
         */
        StatusMessage(int status, int count) {
            this.status = status;
            this.count = count;
        }
    }

    /**
     * Result Message - used to pass information from a thread to the UI.
     *
     */
    class ResultMessage {

        /**
         * The callback.
         */
        final SyncResultCallback callback;

        /**
         * The result.
         */
        final SyncStatus result;

        /**
         * The ResultMessage constructor.
         *
         * @param callback result callback
         * @param result the sync status.
         */
        ResultMessage(SyncResultCallback callback, SyncStatus result) {
            this.callback = callback;
            this.result = result;
        }
    }

    /**
     * Accounts Message - used to pass information from a thread to the UI.
     *
     */
    class AccountsMessage {
        final AccountsCallback callback;
        final List<AccountEntry> accounts;

        AccountsMessage(AccountsCallback callback, List<AccountEntry> accounts) {
            this.callback = callback;
            this.accounts = accounts;
        }
    }

    /**
     * The ThreadFactory used to create background Sync Threads.
     */
    private static final class SyncThreadFactory implements ThreadFactory {

        /**
         * A monotonically increasing thread count.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named "nab-sync #1", "#2", and so on. The counter starts at 1 and
            // increments atomically.
            return new Thread(runnable, "nab-sync #" + threadCounter.getAndIncrement());
        }
    }
}
