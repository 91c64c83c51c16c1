/*
 * Base for launcher screens that hold back their UI until authentication and the initial sync are
 * settled. onCreate reads the waiting flags from the intent, registers for auth, offline-mode and
 * sync callbacks, and may show a blocking initial-sync dialog. Those callbacks reach the UI
 * through one reused UiLoadingRunnable or an options-menu invalidation posted with runOnUiThread;
 * while the activity is paused, network updates are stored in mUiUpdateType and replayed in
 * onResume. Subclasses supply setUpViews and refreshViews. It also opens the slideshow screen once
 * cast data has loaded and shows a control dialog when that screen returns.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import app.alarm.StorageUpgradeIntents;
import app.clientsync.query.VaultSyncManager;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.gallery.GalleryIntentFactory;
import app.imagemeta.NoDimensionImageReprocessor;
import intents.IntentFactory;
import app.offline.AuthCallback;
import app.offline.OfflineModeManager;
import app.casting.view.SlideCastingView;
import app.toast.ToastHelper;
import cast.dialog.ItemViewHolder;
import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.syncdrive.btcloud.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ThreadFactory;

public abstract class AbstractLauncherActivity extends BaseActivity implements AuthCallback,
        OfflineModeManager.OfflineModeListener, VaultSyncManager.VaultSyncListener, DialogInterface.OnDismissListener,
        SlideCastingView {
    private static final String LOG_TAG = "AbstractLauncherActivity";

    ApplicationLabelFormatter placeholderHelper;
    protected ToastHelper mToastFactory;
    ThreadFactory threadFactory;
    NoDimensionImageReprocessor noDimensionImageScanner;

    /**
     * Cleared in onPause and set again in onResume; it decides whether an update runs now or waits
     * for resume.
     */
    boolean mActivityForeground = true;

    /**
     * Starts from the "waiting_for_auth" extra and is cleared once the loading runnable gets past
     * the offline check, on auth failure, or when the initial sync finishes.
     */
    protected boolean mWaitForAuth;
    protected boolean mOfflineModeRefreshed;

    /**
     * Set only when an initial-sync dialog is created; while it is true, the loading runnable
     * keeps the dialog open and sync success does not refresh the views.
     */
    private boolean mWaitForInitialSync;
    public boolean mUIInitialised;

    /**
     * Taken from the "private_folder" extra and read again on every resume.
     */
    protected boolean privateFolder;

    public Dialog mProgressDialog;

    IntentFactory intentFactory;
    ConfigManager apiConfigManager;
    VaultSyncManager mVaultSyncManager;
    CastSessionController castController;
    SlideshowManager dataContainer;
    GalleryIntentFactory intentBuilder;
    StorageUpgradeIntents intentsBuilder;
    PreferenceStore mPreferencesEndPoint;

    PrivateFolderActions privateFolderManagerApi;

    @Override
    public void slideCastingDataItemsLoaded(List<DescriptionItem> list, Activity activity) {
        // A finishing activity ignores late data instead of starting the slideshow.
        if (isFinishing()) {
            return;
        }
        dataContainer.filterItems(list);

        dismissProgressDialog();
        Intent intent = intentBuilder.slideshowIntent(this);
        castController.setActivity(activity);

        // Request code 112 is matched in onActivityResult to show the slideshow control dialog.
        startActivityForResult(intent, 112);
    }

    @Override
    public void createDialogWhileSlideDataIsPrepared() {
        createProgressDialog(false, "Preparing slideshow content...");
        displayProgressDialog();
    }

    enum UiUpdateType {
        OPTION_MENU,
        ALL,
        NONE
    }

    /**
     * Only the most recent deferred update is kept; for example, while paused,
     * notifyNetworkConnected(ALL_PASS) sets ALL, and a later notifyNetworkError replaces it with
     * OPTION_MENU, so on resume only the menu is refreshed.
     */
    UiUpdateType mUiUpdateType = UiUpdateType.NONE;

    /**
     * The runnable holds the activity weakly, so a pending post does not keep it alive, and it
     * does nothing once the activity has been collected.
     */
    private Runnable mOptionMenuInvalidateRunnable = new OptionMenuInvalidateRunnable(this);
    /**
     * One shared instance whose fields each caller overwrites before posting it, so a run sees the
     * values set by the most recent caller.
     */
    private UiLoadingRunnable mUILoadingRunnable = new UiLoadingRunnable();

    private static class OptionMenuInvalidateRunnable implements Runnable {
        private final WeakReference<AbstractLauncherActivity> activityRef;

        OptionMenuInvalidateRunnable(AbstractLauncherActivity rootActivity) {
            activityRef = new WeakReference<>(rootActivity);
        }

        @Override
        public void run() {
            AbstractLauncherActivity rootActivity = activityRef.get();
            if (rootActivity == null) {
                return;
            }

            rootActivity.supportInvalidateOptionsMenu();
        }
    }

    class UiLoadingRunnable implements Runnable {
        Constants.AuthResponseStage stage;
        boolean configLoaded;
        boolean dismissDialog = true;

        @Override
        public void run() {
            // Offline-only mode without a loaded config keeps blocking: the dialog and
            // mWaitForAuth stay as they are, but setUpViews still runs in both branches.
            if (Constants.AuthResponseStage.OFFLINE_MODE_ONLY == stage && !configLoaded) {
                log.d(LOG_TAG, "config not loaded, still block!");
            } else {
                log.d(LOG_TAG, "waiting for initial sync : %b - ", mWaitForInitialSync);

                // During the initial sync the dialog stays open until onInitialSyncFinished
                // dismisses it.
                if (dismissDialog && !mWaitForInitialSync) {
                    log.d(LOG_TAG, "DISMISSING DIALOG");
                    dismissProgressDialog();
                }

                mWaitForAuth = false;
            }
            setUpViews(stage, configLoaded);
        }
    }

    private void checkAuthValidation() {
        // Called from onRestart, and starts private-folder setup only when the screen was opened
        // for the private folder and the feature is enabled.
        if (privateFolder && privateFolderManagerApi.isPrivateFolderEnabled()) {
            privateFolderManagerApi.startSetup(this);
        }
    }

    /**
     * Method that refreshes the activity on the UI thread while it is in the foreground.
     */
    private void doRefresh(final boolean bIsFullRefresh) {

        log.d("AbstractLauncherActivity", "doRefresh - is mandatory: %b", bIsFullRefresh);
        // A refresh requested in the background is dropped, not deferred the way network updates
        // are.
        if (mActivityForeground) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshViews(bIsFullRefresh);
                }
            });
        }
    }

    @Override
    public void closeApp() {
        finish();
    }

    public void createProgressDialog(boolean isInitialSync, String text) {
        // An initial-sync dialog shows the formatted initial-sync string and ignores text;
        // cancelling it clears the session and finishes, but only when intentActivityManager is
        // set.
        mProgressDialog = dialogFactory.createProgressDialog(
                this,
                true,
                isInitialSync ? placeholderHelper.formatLabel(getString(R.string.initial_sync_message)) : text,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (intentActivityManager != null) {
                            intentActivityManager.clearSession();
                            finish();
                        }
                    }
                });
        if (isInitialSync) {
            log.d("AbstractLauncherActivity", "displaying InitSync Message, waiting for initial sync to complete");
            mWaitForInitialSync = true;
        }
    }

    /**
     * Creates a dialog only if none exists, then shows whatever dialog mProgressDialog holds.
     */
    void createProgressDialogIfNeeded(boolean isInitialSync) {
        createProgressDialogIfNeeded(isInitialSync, null);
        displayProgressDialog();
    }

    protected ItemViewHolder createSlideshowControlDialog() {
        return new ItemViewHolder(this);
    }

    protected void dismissProgressDialog() {
        dialogFactory.dismissProgressDialog(this, mProgressDialog);
    }

    protected void displayProgressDialog() {
        dialogFactory.showDialog(this, mProgressDialog);
    }

    protected void doAuthOnResume() {
        // Logs in again when the manager reports an authenticated user but the stored login status
        // is false.
        if (intentActivityManager.isAuthenticated()) {
            if (!mAuthenticationStorage.getLoginStatus()) {
                log.d(LOG_TAG, "onResume, try to login");
                intentActivityManager.doAuth();
            }
        }
    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState state) {
        // The activity is allowed only while the application is running or exiting.
        return ApplicationState.RUNNING == state || ApplicationState.EXITING == state;
    }

    boolean isShowSearchMenuItem() {
        return getResources().getBoolean(R.bool.show_search);
    }

    @Override
    public void notifyAppOnline() {
        if (mActivityForeground) {
            runOnUiThread(mOptionMenuInvalidateRunnable);
        } else {
            log.d(LOG_TAG, "notifyAppOnline, %s, to update later", getClass().getName());
            mUiUpdateType = UiUpdateType.OPTION_MENU;
        }
    }

    @Override
    public void notifyNetworkConnected(Constants.AuthResponseStage authResponseStage) {
        if (mActivityForeground) {
            runOnUiThread(mOptionMenuInvalidateRunnable);
            // A full pass also runs the loading runnable with online settings, not only the menu
            // refresh.
            if (Constants.AuthResponseStage.ALL_PASS == authResponseStage) {
                postAppOnlineInUiThread();
            }
        } else {
            log.d(LOG_TAG, "notifyNetworkConnected, %s, to update later", getClass().getName());
            if (Constants.AuthResponseStage.ALL_PASS == authResponseStage) {
                mUiUpdateType = UiUpdateType.ALL;
            } else {
                mUiUpdateType = UiUpdateType.OPTION_MENU;
            }
        }
    }

    @Override
    public void notifyNetworkError(Exception exception) {
        if (mActivityForeground) {
            runOnUiThread(mOptionMenuInvalidateRunnable);
        } else {
            log.d(LOG_TAG, "notifyNetworkError, %s, to update later", getClass().getName());
            mUiUpdateType = UiUpdateType.OPTION_MENU;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful sub-picker result is passed back to the caller and this activity finishes;
        // other results for this request code are ignored and do not reach super.
        if (49379 == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                log.d(LOG_TAG, "Got result from a sub-picker: %s", data);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (Activity.RESULT_OK == resultCode && 112 == requestCode) {
            ItemViewHolder dialog = createSlideshowControlDialog();
            dialog.setOnDismissListener(this);
            dialog.show();
            castController.setDialog(dialog);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAuthFailed(Constants.AuthResponseStage authResponseStage, final boolean configLoaded) {
        log.d(LOG_TAG, "onAuthFailed. called, authResponseStage: %s", authResponseStage);
        // Offline-only while still waiting runs the loading runnable; dismissDialog is not reset
        // here, so it keeps whatever the previous caller set.
        if (mWaitForAuth && Constants.AuthResponseStage.OFFLINE_MODE_ONLY == authResponseStage) {
            mUILoadingRunnable.stage = Constants.AuthResponseStage.OFFLINE_MODE_ONLY;
            mUILoadingRunnable.configLoaded = configLoaded;
            runOnUiThread(mUILoadingRunnable);
        }
        mWaitForAuth = false;
        final Constants.AuthResponseStage stage = authResponseStage;
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgressDialog();
                // Only a fully blocked result shows the offline-blocked toast, after the dialog is
                // dismissed.
                if (Constants.AuthResponseStage.ALL_BLOCKED == stage) {
                    mToastFactory.makeToast(getString(R.string.offline_mode_blocked), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onAuthReadOnly(final boolean configLoaded) {
        log.d(LOG_TAG, "onAuthReadOnly.called, configLoaded: %b", configLoaded);
        onAppModeChangedObservable.notifyAuthResponse(
                Constants.AuthResponseStage.OFFLINE_MODE_ONLY, configLoaded);

        mUILoadingRunnable.stage = Constants.AuthResponseStage.OFFLINE_MODE_ONLY;
        mUILoadingRunnable.configLoaded = configLoaded;
        // Subclasses can override shouldDismissProgressDialog to keep the dialog open in read-only
        // mode.
        mUILoadingRunnable.dismissDialog = shouldDismissProgressDialog();
        runOnUiThread(mUILoadingRunnable);
    }

    @Override
    public void onAuthSucceed() {
        log.d(LOG_TAG, "onAuthSucceed.called");
        onAppModeChangedObservable.notifyAuthResponse(
                Constants.AuthResponseStage.ALL_PASS, true);
        postAppOnlineInUiThread();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        mWaitForAuth = getIntent().getBooleanExtra("waiting_for_auth", false);
        privateFolder = getIntent().getBooleanExtra("private_folder", false);
        superOnCreateLauncher(arg0);
        if (getExited()) {
            return;
        }
        mVaultSyncManager.addSyncListener(this);

        log.d(LOG_TAG, "%s, mWaitForAuth: %b", getClass().getName(), mWaitForAuth);
        // The extra stays true only if the offline manager still needs to wait; for example, an
        // extra of true with needsToWaitForAuth() false gives false.
        mWaitForAuth &= mOfflineModeManager.needsToWaitForAuth();
        mNeedsWaitForConfig &= mOfflineModeManager.needsToWaitForAuth();
        intentActivityManager.addAuthCallback(this);
        // The initial-sync dialog is shown only when the initial sync has not finished and none of
        // the four account checks holds.
        boolean isInitialSync = !preferenceManager.isInitialSyncFinished();
        if (isInitialSync && !mApiConfigManager.isDvLinkedAndConnected() && !mApiConfigManager.isDvGovtAccountActive() && !mNabUtil.isPrepaidAccount() && !mApiConfigManager.isDvAccountPending()) {
            createProgressDialogIfNeeded(isInitialSync);
        }

        mOfflineModeManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        superOnAbstractLauncherActivityDestroy();
        // The listeners registered in onCreate are removed here.
        if (null != mOfflineModeManager) {
            mOfflineModeManager.removeListener(this);
        }
        mVaultSyncManager.removeSyncListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        destroyActionMode();
    }

    protected void onInitialSyncFinished() {
        log.d(LOG_TAG, "onInitialSyncFinished - DISMISSING DIALOG");
        mWaitForInitialSync = false;
        dismissProgressDialog();
        mWaitForAuth = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // current activity should always use new intent
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityForeground = false;
    }

    @Override
    protected void onRestart() {
        superOnRestartAbstractLauncherActivity();
        // Returning to the activity checks again whether private-folder setup is needed.
        checkAuthValidation();
    }

    @Override
    protected void onResume() {
        privateFolder = getIntent().getBooleanExtra("private_folder", false);
        if (privateFolder) {
            // FLAG_SECURE keeps the private folder out of screenshots and the recent-apps preview;
            // nothing here clears the flag once it is set.
            setSecureWindowFlag();
        }

        doAuthOnResume();
        mActivityForeground = true;

        // Replays the update deferred while paused, then resets it so it runs only once.
        if (UiUpdateType.OPTION_MENU == mUiUpdateType) {
            runOnUiThread(mOptionMenuInvalidateRunnable);
        } else if (UiUpdateType.ALL == mUiUpdateType) {
            runOnUiThread(mOptionMenuInvalidateRunnable);
            postAppOnlineInUiThread();
        }
        mUiUpdateType = UiUpdateType.NONE;

        superOnAbstractLauncherActivityResume();
    }

    @Override
    public void onSyncFailed() {
        log.d(LOG_TAG, "onSyncFailed.called");
    }

    @Override
    public void onSyncStarted() {
        //Empty implementation
    }

    @Override
    public void onSyncSucceed(boolean toRefreshUi, String userId) {
        log.d(LOG_TAG, "onSyncSucceed[0x%h], toRefreshUi: %b, mWaitForInitialSync : %b", this, toRefreshUi, mWaitForInitialSync);
        if (toRefreshUi) {
            // A refresh needs both the request and a finished initial sync, and doRefresh also
            // requires the foreground.
            if (!mWaitForInitialSync) {
                doRefresh(true);
            }
        }

        startNoDimensionImageScanner();
        refreshNavigationAdapterCount();
    }

    protected abstract void refreshViews(boolean bIsFullRefresh);

    /**
     * Empty default for subclasses to override.
     */
    public void replaceFragment(Bundle arg0) {

    }

    protected void postAppOnlineInUiThread() {
        // Resets the shared runnable to a full pass, with config loaded and the dialog dismissed,
        // before posting it.
        prepPostAppOnlineInUiThread(mUILoadingRunnable);
        runOnUiThread(mUILoadingRunnable);
    }

    protected void prepPostAppOnlineInUiThread(UiLoadingRunnable runnable) {
        runnable.stage = Constants.AuthResponseStage.ALL_PASS;
        runnable.configLoaded = true;
        runnable.dismissDialog = true;
    }

    void setSecureWindowFlag() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected abstract void setUpViews(Constants.AuthResponseStage authResponseStage,
                                       boolean configLoaded);

    /**
     * Hook that lets subclasses keep the dialog open after a read-only auth result.
     */
    protected boolean shouldDismissProgressDialog() {
        return true;
    }

    public void startNoDimensionImageScanner() {
        boolean isAppUpgraded = mPreferencesEndPoint.getBoolean2("app_first_launch");
        log.d(LOG_TAG, "onSyncSucceed is app upgraded : " + isAppUpgraded);
        if (!featureManagerProvider.get().isFeatureEnabled("imageEnrichment")) {
            log.d(LOG_TAG, "noDimensionImageScanner feature is disabled !");
            return;
        }
        // A worker runs only when acquireRunLock() returns false and "app_first_launch" is true;
        // it clears that flag before reprocessing, so later sync successes skip it unless the flag
        // is set again.
        if (!noDimensionImageScanner.acquireRunLock() && isAppUpgraded) {
            threadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    mPreferencesEndPoint.putBoolean("app_first_launch",false);
                    noDimensionImageScanner.reprocessNoDimensionImages();
                }
            }).start();
        } else {
            log.d(LOG_TAG, "noDimensionImageScanner skipped as already running or app is not first Launch");
        }
    }


    /**
     * Package-visible wrappers route to BaseActivity's lifecycle methods.
     */
    void superOnAbstractLauncherActivityDestroy() {
        super.onDestroy();
    }

    void superOnCreateLauncher(Bundle arg0) {
        super.onCreate(arg0);
    }

    void superOnRestartAbstractLauncherActivity() {
        super.onRestart();
    }

    protected void superOnAbstractLauncherActivityResume() {
        super.onResume();
    }

    void createProgressDialogIfNeeded(boolean isInitialSync, String text) {
        // Does nothing if a dialog already exists; text is used only when the dialog is not for
        // the initial sync.
        if (mProgressDialog == null) {
            createProgressDialog(isInitialSync, text);
        }
    }
}
