/*
 * Restores messages, then call logs, then media items on a background thread, each step enabled
 * separately, while holding a partial wake lock and marking the transport as restoring. The
 * message and call-log steps build FutureTasks from SyncHelperImpl and run them on this same
 * thread. The tasks are kept in fields so cancelRestore can cancel whichever one is running. A
 * failing step returns false and skips the rest, and the restore handler is told which type starts
 * next and which remain. When media items are queued, the restoring flag stays set after
 * doInBackground, and completeRestore and cancelRestore clear it.
 */
package com.minonia.android.features.restore;

import android.os.Build;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.actions.ItemActions;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.Transport;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.ObserverManager;
import com.bridato.syncdrive.android.model.util.sync.BackupStateManager;
import com.bridato.syncdrive.android.model.util.sync.mm.SyncHelper;
import com.bridato.syncdrive.android.model.util.sync.mm.SyncHelperImpl;
import com.bridato.syncdrive.android.model.util.sync.mm.MessageType;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.RcsManager;
import com.bridato.syncdrive.android.network.model.messageminder.MessagesCounts;
import com.bridato.syncdrive.android.ui.gui.dialogs.fileactions.handlers.FileActionsRestoreHandler;
import com.minonia.android.util.Logger;
import looper.LooperUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class RestoreTask extends AsyncTask<Void, Void, Boolean>
        implements ObserverManager.Listener, Constants {

    public enum RestoreType {
        MSG, CALL_LOGS, MEDIA
    }

    /**
     * One random id per task instance, shared by the message and call-log restore tasks.
     */
    final String sessionId = UUID.randomUUID().toString();
    private final PowerManager.WakeLock wakeLock;
    private final RestoreCallback callback;
    private final SyncHelper taskFactory;
    private final BackupStateManager wakeLockHelper;
    private final ItemActions itemActions;
    private final Transport transport;
    private final ObserverManager observer;
    /**
     * Each of these holds its step's task while it runs and is set back to null once get returns
     * normally.
     */
    FutureTask<Boolean> messagesTask;
    FutureTask<Boolean> callLogsTask;
    private final MessagesCounts messagesCounts;
    private final boolean restoreMessagesEnabled;
    private final boolean restoreCallLogsEnabled;
    private final List<DescriptionItem> items;
    private final RestoreInfo restoreInfo;
    private final RcsManager rcsSupport;
    final boolean silent;
    final RestoreHandler restoreHandler;

    public RestoreTask(final Logger pLog,
                       final LooperUtils pLooperUtils,
                       final RestoreCallback pCallback,
                       final SyncHelper pTaskFactory,
                       final ItemActions pItemActions,
                       final BackupStateManager pWakeLockHelper,
                       final PowerManager pPowerManager,
                       final Transport pTransport,
                       final ObserverManager pObserver,
                       final RestoreHandler pRestoreHandler,
                       final RcsManager pRcsManager,
                       final List<DescriptionItem> pFiles,
                       final MessagesCounts pMessagesCounts,
                       final boolean pRestoreMessagesEnabled,
                       final boolean pRestoreCallLogsEnabled,
                       final boolean pSilent,
                       final RestoreInfo pRestoreInfo) {
        super(pLog, pLooperUtils);

        callback = pCallback;
        taskFactory = pTaskFactory;
        wakeLockHelper = pWakeLockHelper;
        // Created here, but acquired and released by wakeLockHelper around doInBackground.
        wakeLock = pPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RESTORE");
        itemActions = pItemActions;
        transport = pTransport;
        observer = pObserver;
        restoreHandler = pRestoreHandler;
        messagesCounts = pMessagesCounts;
        restoreMessagesEnabled = pRestoreMessagesEnabled;
        restoreCallLogsEnabled = pRestoreCallLogsEnabled;
        items = pFiles;
        silent = pSilent;
        restoreInfo = pRestoreInfo;
        rcsSupport = pRcsManager;
    }

    private boolean restoreCallLogs() {
        boolean success = false;
        List<MessageType> list = new ArrayList<MessageType>();
        list.add(MessageType.CALL);
        // Only CALL is restored here. The call count goes in the argument before the total, with a
        // zero total and no start date, which is the reverse of restoreMessagesTask.
        callLogsTask = ((SyncHelperImpl) taskFactory).createRestoreTask(restoreHandler, !silent, list,
                sessionId, messagesCounts != null ? messagesCounts.getCall() : 0, 0, null);
        try {
            final FutureTask<Boolean> t = callLogsTask;
            // run executes the restore on the calling thread, so get returns its result at once.
            // If cancelRestore has cancelled the task, get throws CancellationException, which is
            // not caught here and reaches doInBackground's catch-all. Only an ExecutionException
            // caused by a CancellationException is swallowed, which leaves success false.
            t.run();
            success = t.get();
            callLogsTask = null;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            if (!(e.getCause() instanceof CancellationException)) {
                throw new RuntimeException(e.getCause());
            }
        }
        return success;
    }

    protected boolean isLegacyPlatform() {
        // True up to API 28 (Android 9); it is protected so it can be overridden.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    /**
     * cancel(true) interrupts the thread running the task, which is the doInBackground thread. The
     * finally block marks the handler cancelled and clears the restoring flag even if cancelling
     * throws.
     */
    public void cancelRestore() {
        try {
            mLog.d("RestoreTask", "onRestoreCancelled.called");
            if (messagesTask != null && !messagesTask.isDone()) {
                messagesTask.cancel(true);
            }
            if (callLogsTask != null && !callLogsTask.isDone()) {
                callLogsTask.cancel(true);
            }
        } finally {
            ((FileActionsRestoreHandler)restoreHandler).setCancelled(true);
            transport.setRestoreInProgress(false);
        }
    }

    public void completeRestore() {
        mLog.d("RestoreTask", "onRestoreCompleted.called");
        transport.setRestoreInProgress(false);
    }

    boolean restoreMessagesTask() {
        boolean success = false;
        List<MessageType> list = new ArrayList<>();
        list.add(MessageType.SMS);
        list.add(MessageType.MMS);
        // The same RCS check also decides whether RCS counts join the total below.
        if (rcsSupport.isRcsEnabled()) {
            list.add(MessageType.RCS);
        }
        int totalMessages = 0;
        // restoreInfo's total wins over messagesCounts. For example, without restoreInfo, 10 SMS,
        // 5 MMS and 3 RCS give 18 with RCS enabled and 15 without.
        if (restoreInfo != null) {
            totalMessages = (int) restoreInfo.getTotal();
        } else if (messagesCounts != null) {
            totalMessages = messagesCounts.getSms();
            totalMessages += messagesCounts.getMms();
            if (rcsSupport.isRcsEnabled()) {
                totalMessages += messagesCounts.getRcs();
            }
        }
        Date fromDate = null;
        // A start date is passed only when restoreInfo is present.
        if (restoreInfo != null) {
            fromDate = restoreInfo.getDate();
        }
        messagesTask = ((SyncHelperImpl) taskFactory).createRestoreTask(restoreHandler, !silent, list,
                sessionId, 0, totalMessages, fromDate);
        try {
            final FutureTask<Boolean> t = messagesTask;
            t.run();
            success = t.get();
            messagesTask = null;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            if (!(e.getCause() instanceof CancellationException)) {
                throw new RuntimeException(e.getCause());
            }
        } finally {
            // On API 28 and below, the callback is told that messages are done whether the task
            // succeeded, failed or threw; the callback must then be a MessagesRestoreCallback.
            if (isLegacyPlatform()) {
                ((MessagesRestoreCallback)callback).onMessagesRestored();
            }
            mLog.d("RestoreTask", "Messages restore task - finally");
        }
        return success;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result;
        try {
            wakeLockHelper.acquireWakeLock(wakeLock, "RestoreTask");
            transport.setRestoreInProgress(true);
            observer.addListener(this);
            // Holds the restore types still to run. Each step removes its own type before
            // prepareRestoreType, so the handler gets the current type plus those remaining; e.g.
            // with all three enabled, MSG is announced with [CALL_LOGS, MEDIA] and CALL_LOGS with
            // [MEDIA].
            List<RestoreType> list = new ArrayList<>();
            if (restoreMessagesEnabled) {
                list.add(RestoreType.MSG);
            }
            if (restoreCallLogsEnabled) {
                list.add(RestoreType.CALL_LOGS);
            }
            if (items != null && !items.isEmpty()) {
                list.add(RestoreType.MEDIA);
            }

            // With nothing enabled, the handler is told at once that the restore is finished, and
            // every step below is skipped.
            if (!list.isEmpty()) {
                ((FileActionsRestoreHandler)restoreHandler).startRestore();
            } else {
                ((FileActionsRestoreHandler)restoreHandler).finishRestore();
            }

            if (restoreMessagesEnabled) {
                list.remove(RestoreType.MSG);
                ((FileActionsRestoreHandler)restoreHandler).prepareRestoreType(RestoreType.MSG, list);
                mLog.d("RestoreTask", "to restore messages");
                if (!restoreMessagesTask()) {
                    // A failed step clears the flag and returns before the later steps run;
                    // finally still releases the wake lock.
                    transport.setRestoreInProgress(false);
                    return false;
                }
            }

            if (restoreCallLogsEnabled) {
                list.remove(RestoreType.CALL_LOGS);
                ((FileActionsRestoreHandler)restoreHandler).prepareRestoreType(RestoreType.CALL_LOGS, list);
                mLog.d("RestoreTask", "to restore call logs");
                if (!restoreCallLogs()) {
                    transport.setRestoreInProgress(false);
                    return false;
                }
            }
            // The listener is removed here before media items are restored; on an early return or
            // an exception it is removed in finally.
            observer.removeListener(this);
            if (items != null && !items.isEmpty()) {
                list.clear();
                // Media restore is handed to itemActions, and the restoring flag stays set for it
                // because finally clears it only when there are no items.
                itemActions.restoreItems(items, true, silent);
            }
            result = true;
        }
        catch (Throwable th) {
            th.printStackTrace();
            transport.setRestoreInProgress(false);
            result = false;
        }
        finally {
            wakeLockHelper.releaseWakeLock(wakeLock, "RestoreTask");
            observer.removeListener(this);
            if (items == null || items.isEmpty()) {
                transport.setRestoreInProgress(false);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only logs; the result is not used.
        mLog.d("RestoreTask", "onPostExecute.called");
    }

    /**
     * Callers must pass a FileActionsRestoreHandler, because doInBackground and cancelRestore cast
     * restoreHandler to that class.
     */
    public interface RestoreHandler extends SyncHelper.Listener {
    }
}
