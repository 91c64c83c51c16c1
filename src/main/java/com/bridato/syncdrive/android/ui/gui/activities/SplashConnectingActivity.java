/*
 * Splash screen that waits for connectivity, runs authentication and then hands off to the main
 * menu. onCreate checks storage first and sends the user to a warning screen if there is none.
 * Otherwise it either passes the launching intent to the AuthStateController, or it sets up the
 * auth callback and schedules authenticateUser. That call runs at once if the "Any" reachability
 * item is already present; if not, the activity registers itself with reachability and sets a 7000
 * ms fallback. handleAuthError turns failures into warning screens, and a null result sets
 * mAuthenticating, which onResume uses to open MainMenuActivity.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import auth.AuthRequestSender;
import app.backup.di.IntPairBundles;
import app.callback5.TaskCallback;
import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import com.minonia.syncdrive.btcloud.R;
import app.config4.FeatureManager;
import javax.inject.Provider;
import app.model2.NameHolder;
import app.offline.AuthStateController;
import app.config5.SelectableItem;
import app.config5.SelectionController;

public class SplashConnectingActivity extends DialogBaseActivity implements SelectableItem {

    /**
     * Main-thread handler for the auth and restart runnables; onDestroy clears all of its
     * callbacks.
     */
    private final Handler mHandler = new Handler();

    /**
     * True when the auth controller accepts the launching action, or when a logged-in user has not
     * finished initial sync. When the activity comes from SplashLogoActivity, the
     * user_login_already extra decides it instead. While true, the intent goes to the controller,
     * the auth task is not cancelled on destroy, and no re-auth happens on restart or resume.
     */
    private boolean mLaunchedByIntent;

    private boolean mIsTablet;

    private boolean mIsTransparent;

    /**
     * Whether this activity is registered with reachability; it guards removeItem so unregistering
     * happens once.
     */
    private boolean mReachabilityRegistered;

    AuthRequestSender mAuthTask;

    AuthenticationStorage mNetworkInfo;

    ProgressBar mProgressBar;

    StorageLocator mStorageDetector;

    /**
     * When set, the next run of mRestartRunnable clears it and skips re-authentication.
     */
    private boolean mAuthDialogPending;

    /**
     * Set true by handleAuthError on a null result and reset before each authenticate call;
     * onResume uses it together with a non-empty short-lived token to move on.
     */
    private boolean mAuthenticating;

    private TaskCallback<NameHolder> mAuthCallback;

    private final Runnable mAuthRunnable = new Runnable() {
        @Override
        public void run() {
            authenticateUser();
        }
    };

    /**
     * The SplashLogoActivity that started this one, finished together with this screen in
     * launchMainMenu; null in every other case.
     */
    private Activity mPendingActivity;

    private boolean mIsGetContent;

    public Provider<FeatureManager> mLoggerProvider;

    AuthStateController mNabAuthHandler;

    /**
     * Synchronized because both the posted runnable and removeListener call it. It returns at once
     * when the activity has exited.
     */
    private synchronized void authenticateUser() {
        log.d("SplashConnectingActivity", "authenticateUser start");

        if (getExited()) {
            return;
        }

        // if authenticateUser is launched via the delayed runnable there is a chance
        // that network will be registered here once more.
        if (mReachabilityRegistered) {
            try {
                reachability.removeItem(this);
            } catch (Exception e) {
                log.e("SplashConnectingActivity", "Failed to unregister user", e);
            }
            mReachabilityRegistered = false;
            // Cancels the pending delayed run so authentication is not started a second time.
            mHandler.removeCallbacks(mAuthRunnable);
        }

        // Cleared before the request so a true value left from an earlier attempt does not make
        // onResume move on.
        mAuthenticating = false;
        mAuthTask.authenticate(mAuthCallback, true);
    }

    /**
     * For a get-content launch no activity is started and the screen just closes. Otherwise
     * MainMenuActivity gets waiting_for_auth, which is true while the auth handler is not blocked.
     * Afterwards the pending logo splash is finished and network monitoring starts.
     */
    final void launchMainMenu() {
        Intent intent = null;
        log.d("SplashConnectingActivity", "Check if first launch");
        if (!mIsGetContent) {

            boolean waitForAuth = !mNabAuthHandler.isBlocked();

            log.d("SplashConnectingActivity", "launch main menu activity: waitForAuth: %b", waitForAuth);
            intent = new Intent(this, MainMenuActivity.class);
            intent.putExtra("waiting_for_auth", waitForAuth);
        }
        if (intent != null) {
            startActivity(intent);
        }
        finish();
        if (!mIsTablet) {
            finish();
        }

        if (mPendingActivity != null) {
            mPendingActivity.finish();
        }
        mOfflineModeManager.startNetworkMonitoring();
    }

    /**
     * Finishes all activities if exited but still calls authenticateUser, which then returns at
     * once because of its own exit check.
     */
    @Override
    public void removeListener(SelectionController selectionController) {
        if (getExited()) {
            finishAllActivities();
        }
        authenticateUser();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.splashscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBase(savedInstanceState, true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        log.d("SplashConnectingActivity", "> onCreate(), action: %s", getIntent().getAction());
        super.overridePendingTransition(R.anim.short_fade_out, R.anim.short_fade_out);

        // && binds tighter than ||: this is true if the controller accepts the action, or if the
        // user is logged in and initial sync has not finished.
        mLaunchedByIntent = mNabAuthHandler.hasPermission(getIntent().getAction())
                                       || preferenceManager.isUserLoggedIn()
                                       && !preferenceManager.isInitialSyncFinished();
        // Any intent-driven launch is also transparent; this flag picks the layout and whether the
        // progress bar is used.
        mIsTransparent = getIntent().getBooleanExtra("is_transparent", false) || mLaunchedByIntent;
        mIsGetContent = getIntent().getBooleanExtra("is_get_content_intent", false);
        if (getExited()) {
            return;
        }
        mIsListenToWifiInBase = false;

        if (!mIsTransparent) {
            super.setContentView(R.layout.splashscreen, false);
        } else {
            super.setContentView(R.layout.transparent_activity, false);
        }

        // Keeps the current activity only when it is a SplashLogoActivity, so that launchMainMenu
        // can finish it later.
        mPendingActivity = mApiConfigManager.getActivity();
        if (!(mPendingActivity instanceof SplashLogoActivity)) {
            mPendingActivity = null;
        }

        if (mPendingActivity != null) {
            // Coming from the logo splash, the user_login_already extra replaces the earlier value
            // and defaults to false.
            mLaunchedByIntent = getIntent().getBooleanExtra("user_login_already", false);
        }

        mReachabilityRegistered = false;
        mIsTablet = showTabletUI();

        // When external storage is not mounted but phone storage is, storage falls back to the
        // phone unless getPublicFilesOnExternalSdCard returns TRUE; a null value counts as not
        // set.
        if (!Environment.MEDIA_MOUNTED.equals(mStorageDetector.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))
                && Environment.MEDIA_MOUNTED.equals(
                mStorageDetector.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
            if (!Boolean.TRUE.equals(utilHelper.getPublicFilesOnExternalSdCard())) {
                utilHelper
                        .storageFallBack("SplashConnectingActivity", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            }
        }

        // Without usable storage, a warning with DO_EXIT set opens in a new task and the splash
        // closes, so authentication is never scheduled.
        if (!utilHelper.isStorageConnected(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS)) {
            Bundle args = IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "HEAD",
                                              R.string.warning_no_card_head);

            args.putInt("BODY", R.string.warning_no_card_body);
            args.putBoolean("DO_EXIT", true);

            Intent intent = new Intent(this, WarningActivity.class);
            intent.putExtras(args);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {

            log.d("SplashConnectingActivity", "mHandledByIntentActivityManager: %b", mLaunchedByIntent);

            // Intent-driven launches hand the intent to the auth controller and return before the
            // callback, the auth scheduling or the progress bar are set up.
            if (mLaunchedByIntent) {
                if (!nabUiUtils.isHomeScrFirstUse()) {
                    mNabUtil.setAppLaunch(true);
                }

                mNabAuthHandler.launchIntent(getIntent());
                return;
            }

            // Any stage other than OFFLINE_MODE_ONLY or ALL_PASS becomes ALL_PASS. Those two stay
            // as they are only when login is required; otherwise they are also set to ALL_PASS.
            if (Constants.AuthResponseStage.OFFLINE_MODE_ONLY != mNabAuthHandler
                    .getAuthResponseStage() && Constants.AuthResponseStage.ALL_PASS
                    != mNabAuthHandler.getAuthResponseStage()) {
                mNabAuthHandler.setAuthResponseStage(Constants.AuthResponseStage.ALL_PASS);
            } else if (!mNabAuthHandler.isLoginRequired()) {
                mNabAuthHandler.setAuthResponseStage(Constants.AuthResponseStage.ALL_PASS);
            } else {
                log.d("SplashConnectingActivity", "sync db, ignore");
            }

            log.d("SplashConnectingActivity", "initCallback()");
            mAuthCallback = new SplashConnectingCallback(this);
            // If the "Any" item is already present, authentication runs on the next loop.
            // Otherwise the activity registers and waits for removeListener, with the 7000 ms
            // delayed run as a fallback.
            if (reachability.containsId("Any")) {
                log.d("SplashConnectingActivity", "post to auth!");
                mHandler.post(mAuthRunnable);
            } else {
                reachability.addItem(this);
                mReachabilityRegistered = true;
                mHandler.postDelayed(mAuthRunnable, 7000);
            }
        }

        if (!mIsTransparent) {
            mProgressBar = (ProgressBar) findViewById(R.id.progressSplash);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        log.d("SplashConnectingActivity", "< onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The auth task is cancelled only for normal launches; for intent-driven launches it is
        // left running.
        if (mAuthTask != null) {
            if (!mLaunchedByIntent) {
                mAuthTask.cancel();
            }
        }

        if (mReachabilityRegistered) {
            reachability.removeItem(this);
            mReachabilityRegistered = false;
        }
        // A null token removes every pending runnable, mRestartRunnable included.
        mHandler.removeCallbacksAndMessages(null);

        if (getExited()) {
            return;
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doAuthOnResume() {

    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState appState) {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart, re-authentication is tried 500 ms later unless the launch was
        // intent-driven.
        if (!mLaunchedByIntent) {
            log.d("SplashConnectingActivity", "resume, onRestart, mAuthDialogPending: %b",
                  mAuthDialogPending);
            mHandler.postDelayed(mRestartRunnable, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves on to the main menu only when handleAuthError has already seen a null result and a
        // short-lived token is stored.
        if (!mLaunchedByIntent && mAuthenticating && !TextUtils.isEmpty(
                mNetworkInfo.getShortLivedToken())) {
            launchMainMenu();
        }
        if (!mIsTransparent) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar = (ProgressBar) findViewById(R.id.progressSplash);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
        mLoggerProvider.get().isFeatureEnabled("showSecureDevicePrompt");
    }

    @Override
    protected void refreshViews(boolean triggerFromTokenRefx) {

    }

    @Override
    protected void setUpViews(final Constants.AuthResponseStage authResponseStage,
                              boolean triggerFromTokenRefx) {

    }

    /**
     * Returns true only when it has opened a warning screen. A null exception just sets
     * mAuthenticating. Any error that is not a ModelException, or any error while connectivity
     * warnings are not allowed, returns false. Codes are checked in this order: no space, network
     * errors by substring, the SNC pin error (ignored), then a 401 with no message.
     */
    public boolean handleAuthError(final Exception result) {
        if (result == null) {
            mAuthenticating = true;
        } else if (result instanceof ModelException && mActivityRuntimeState.isConnectivityWarningAllowed()) {
            Bundle args = new Bundle();
            ModelException e = (ModelException) result;
            String errorCode = e.getCode();
            if ("err_no_space_on_device".equals(errorCode)) {
                Intent i = mWarningFactory.getWarningIntent(this, "err_no_space_on_device");
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // With a stored token, the warning is told to go back to the main screen; without
                // one it gets DO_EXIT.
                if (!TextUtils.isEmpty(mNetworkInfo.getShortLivedToken())) {
                    args.putBoolean("BACK_TO_MAIN", true);
                } else {
                    args.putBoolean("DO_EXIT", true);
                }

                i.putExtras(args);
                startActivity(i);
                return true;
            }

            // Substring matches, so any code containing err_conn counts as a connectivity failure
            // and closes every activity after the warning.
            if (errorCode != null && (errorCode.contains("Network unreachable")
                    || errorCode.contains(
                    "java.net.UnknownHostException") || errorCode.
                    contains("err_conn"))) {
                args.putInt("TITLE", R.string.no_internet_connectivity_title);
                args.putInt("HEAD", R.string.no_internet_connectivity_body);
                args.putBoolean("checking_initial_sync", false);
                Intent i = new Intent(this, WarningActivity.class);
                i.putExtras(args);
                startActivity(i);
                finishAllActivities();
                return true;
            } else if ("err_io_snc_pin".equals(errorCode)) {
                log.d("SplashConnectingActivity", "Ignoring SNC pin error, errorCode: %s",
                      errorCode);
                return false;
            }

            String errorMessage = e.getMessage();

            // Only a 401 with a null or empty message is treated as an authorization failure; a
            // 401 that has text is only logged.
            if (((null == errorMessage) || (errorMessage.isEmpty())) && String.valueOf(401).equals(e.getCode())) {
                args.putInt("TITLE", R.string.warning_authorization_fail_head);
                args.putInt("HEAD", R.string.warning_authorization_fail_head);
                args.putInt("BODY", R.string.warning_authorization_fail_body);
                args.putBoolean("SEND_TO_LOCALYTICS", true);
                Intent i = new Intent(this, WarningActivity.class);
                i.putExtras(args);
                startActivity(i);
                finishAllActivities();
                return true;
            } else {
                log.e("SplashConnectingActivity", "Exception caught, %s", errorMessage);
            }
        }
        return false;
    }

    /**
     * Runs 500 ms after onRestart. A pending auth dialog uses up one run and clears the flag;
     * otherwise the activity re-authenticates only while the app state is RUNNING.
     */
    private final Runnable mRestartRunnable = new Runnable() {
        @Override
        public void run() {
            log.d("SplashConnectingActivity", "resume, mRestartRunnable, mAuthDialogPending: %b", mAuthDialogPending);
            if (mAuthDialogPending) {
                mAuthDialogPending = false;
                return;
            }
            if (ApplicationState.RUNNING == mApiConfigManager.getAppState()) {
                mAuthenticating = false;
                mAuthTask.authenticate(mAuthCallback, true);
            }
        }
    };

    @Override
    public String getItemId() {
        // Matches the reachability key checked with containsId("Any") in onCreate.
        return "Any";
    }

    @Override
    public void addListener(SelectionController selectionController) {

    }

}
