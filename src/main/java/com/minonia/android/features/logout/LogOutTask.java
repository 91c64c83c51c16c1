/*
 * Logs the current user out in three stages. The pre-execute hook marks the app logged out and
 * exiting, cancels the vault sync, ends any running timer and finishes the host. The background
 * step cancels contacts sync and uploads, runs upload-queue and cancel-all tasks, and clears login
 * and auth state. It then either wipes local data itself, when the callback is an activity, or
 * hands the wipe to WipeService through an Intent. The post-execute hook cancels all
 * notifications.
 */
package com.minonia.android.features.logout;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import app.account3.NotificationCenter;
import app.clientsync.query.VaultSyncManager;
import app.config4.ConfigManager;
import app.contacts.sync.SyncController;
import app.favorites.FavoritesAnalytics;
import app.logout.Clearable;
import app.logout.LogoutCallback;
import app.logout.LogoutHelper;
import app.offline.AuthStateController;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.lazy.ModelHolder;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.TimerManager;
import com.bridato.syncdrive.android.model.util.UploadQueueTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import javax.inject.Provider;

@AutoFactory(allowSubclasses = true)
public class LogOutTask extends AsyncTask {
    private final ConfigManager applicationStateManager;
    private final AuthStateController authStateController;
    private Clearable dataCleaner;
    private final Provider<CancelAllTask> downloadCoordinator;
    private final ToastHelper errorReporter;
    private final TimerManager flashbackManager;
    private NabUtil nabUtil;
    private final NotificationCenter notificationHelper;
    private final boolean resetNabApp;
    private final boolean clearHashTable;
    private final LogoutCallback logOutCallback;
    private final ServiceUnavailableHandler serviceUnavailableHandler;
    private final FavoritesAnalytics sessionCleaner;
    private final SyncController contactsSync;
    private final VaultSyncManager syncController;
    private final ResultReceiver resultReceiver;
    private final Provider<UploadQueueTask> taskExecutor;
    private final Context context;
    private final AuthenticationStorage userSessionStore;
    private final UploadQueue uploadQueue;
    private final LogoutHelper logoutHelper;

    public LogOutTask(@Provided Logger logger, @Provided Context context, @Provided ModelHolder modelHolder, @Provided TimerManager timerManager, @Provided ConfigManager configManager, @Provided AuthenticationStorage authenticationStorage, @Provided AuthStateController authStateController, @Provided VaultSyncManager vaultSyncManager, @Provided UploadQueue uploadQueue, @Provided Provider<UploadQueueTask> provider, @Provided Provider<CancelAllTask> provider2, @Provided ToastHelper toastHelper, 
                        @Provided ServiceUnavailableHandler serviceUnavailableHandler, @Provided NotificationCenter notificationCenter, @Provided NabUtil nabUtil, @Provided SyncController syncController, @Provided LogoutHelper logoutHelper, @Provided FavoritesAnalytics favoritesAnalytics, @Provided Clearable clearable, LogoutCallback logOutCallback, boolean clearHashTable, ResultReceiver resultReceiver, boolean resetNabApp) {
        super(logger, modelHolder);
        this.context = context;
        this.flashbackManager = timerManager;
        this.applicationStateManager = configManager;
        this.userSessionStore = authenticationStorage;
        this.uploadQueue = uploadQueue;
        this.taskExecutor = provider;
        this.downloadCoordinator = provider2;
        this.errorReporter = toastHelper;
        this.serviceUnavailableHandler = serviceUnavailableHandler;
        this.notificationHelper = notificationCenter;
        this.authStateController = authStateController;
        this.syncController = vaultSyncManager;
        this.contactsSync = syncController;
        this.logoutHelper = logoutHelper;
        this.sessionCleaner = favoritesAnalytics;
        this.logOutCallback = logOutCallback;
        this.clearHashTable = clearHashTable;
        this.resultReceiver = resultReceiver;
        this.resetNabApp = resetNabApp;
        this.nabUtil = nabUtil;
        this.dataCleaner = clearable;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        this.mLog.d("LogOutTask", "doInBackground()", new Object[0]);
        // The user id is read once here and reused by both wipe paths, which save it as the last
        // logged-in user.
        String dvUserUid = this.userSessionStore.getDvUserUid();
        Logger logger = this.mLog;
        Object[] objArr2 = new Object[1];
        objArr2[0] = dvUserUid;
        logger.d("LogOutTask", "doInBackground... logging out user with id %s", objArr2);
        this.mLog.d("LogOutTask", "Cancelling contacts Sync...", new Object[0]);
        this.contactsSync.isSyncing();
        this.contactsSync.free();
        this.mLog.d("LogOutTask", "Canceling UploadQueue...", new Object[0]);
        this.uploadQueue.setActiveUploadFlag(true);
        this.uploadQueue.setCancelAllButtonHit(true);
        this.uploadQueue.clearAllProgress();
        this.dataCleaner.clear();
        // Both tasks are fetched from their providers at this point, not at construction, and are
        // not kept after being started.
        this.taskExecutor.get().execute(new Void[0]);
        this.downloadCoordinator.get().execute(new Void[0]);
        this.serviceUnavailableHandler.cancelUnpauseAlarm(this.context);
        // Both login flags are cleared and the auth state reset before either wipe path runs.
        this.userSessionStore.setUserLoginStatus(false);
        this.userSessionStore.setLoginStatus(false);
        this.authStateController.resetAuth();
        this.sessionCleaner.registerPreferenceListener();
        this.syncController.resetSyncState();
        this.nabUtil.getNabPreferences().edit().remove("home_screen_ever_shown").apply();
        // Worked case: an activity callback with resetNabApp true calls
        // clearApplicationData(clearHashTable, true) on this same thread and reports result code 0
        // with a null bundle. Any other callback hands the same work to WipeService.
        if (this.logOutCallback.isActivity()) {
            this.mLog.d("LogOutTask", "doInBackground() logOutCallBack.isContextActivity()", new Object[0]);
            this.logoutHelper.clearApplicationData(this.clearHashTable, this.resetNabApp);
            this.logoutHelper.clearThumbnails();
            this.logoutHelper.saveLastLoggedInUserId(dvUserUid);
            ResultReceiver resultReceiver = this.resultReceiver;
            if (resultReceiver != null) {
                resultReceiver.send(0, null);
            }
        } else {
            this.mLog.d("LogOutTask", "starting WipeService", new Object[0]);
            // The intent carries no "foreground" or "notification_id" extra. WipeService reads
            // them as false and 0, so it never starts in the foreground for a wipe launched here.
            Intent intent = new Intent(this.context, WipeService.class);
            intent.putExtra("clear_hash_table", this.clearHashTable);
            intent.putExtra("user_id", dvUserUid);
            ResultReceiver resultReceiver2 = this.resultReceiver;
            if (resultReceiver2 != null) {
                intent.putExtra("result_receiver", resultReceiver2);
            }
            // The extra is written only when resetNabApp is false. WipeService treats a missing
            // extra as false and resets the app, matching the inline branch. So resetNabApp false
            // gives clearApplicationData(clearHashTable, false) in both paths.
            if (!this.resetNabApp) {
                intent.putExtra("no_nab_reset_app", true);
            }
            // A failed start is only logged: the wipe does not happen and the result receiver is
            // never called, while the steps after the branch still run.
            try {
                this.context.startService(intent);
            } catch (Exception e) {
                this.mLog.e("LogOutTask", "Exception while starting the service:", e, new Object[0]);
            }
        }
        // Runs on both paths, whether the wipe finished inline or the service was only started.
        this.logOutCallback.stopMusicService();
        this.mLog.d("LogOutTask", "doInBackground() done", new Object[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        // Clears all notifications whichever wipe path was taken; WipeService also does this when
        // its own wipe finishes.
        this.notificationHelper.cancelAllNotifications();
    }

    @Override
    protected void onPreExecute() {
        this.applicationStateManager.setLoggedOut2(true);
        this.syncController.cancelSync(true);
        // A running timer is cancelled and the toast shown; with no timer set, both steps are
        // skipped and the host is still finished.
        if (this.flashbackManager.isTimerSet()) {
            this.flashbackManager.cancelTimer();
            this.logOutCallback.showToast(this.errorReporter);
        }
        this.logOutCallback.finishHost();
        this.applicationStateManager.setAppState(ApplicationState.EXITING);
        this.logoutHelper.sendApplicationExitBroadcast();
    }
}
