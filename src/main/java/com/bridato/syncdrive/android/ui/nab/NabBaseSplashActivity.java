/*
 * Decides on every resume where the splash screen goes next: it checks runtime permissions, a
 * stored reset status code, provisioning and account state, then resets the app, shows a status
 * dialog, opens the permission screen, runs sign-up, or launches the main screen. A reset shows
 * progress, runs a local-contents task and notifies the startup presenter; continueResetApp then
 * logs out with a ResetAppResultReceiver, whose callback restores the app id header, clears the
 * stored status code and starts a forced configuration download. That download reports back
 * through configurationUpdated, which unregisters this observer and branches to onError or
 * onSuccess. Subclasses supply the main-screen, sign-up, progress, login and network-error hooks.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;


import app.config4.ConfigManager;
import app.stories.image.LoggingHelper;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutTaskFactory;
import app.config5.SelectionController;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.quanetra.PreferenceUtils;
import app.presenter.BasePresenter;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;
import com.bridato.syncdrive.android.ui.nab.util.LocalContentsTaskFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabHelper;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.snc.SncErrorAnalytics;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.snc.exception.SncException;
import com.minonia.syncdrive.btcloud.R;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

import observer.ConfigurationObserver;

public abstract class NabBaseSplashActivity extends NabBaseActivity implements BasePresenter.PresenterView, ConfigurationObserver {
    static final String LOG_TAG = "NabBaseSplashActivity";
    BasePresenter startUpController;
    /**
     * Kept so the anonymous and static error paths can pass this activity to
     * mErrorDisplayerFactory.
     */
    Activity activity = this;
    public NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory;
    /**
     * Cached only by initialize(); other methods ask mNabUtil directly each time.
     */
    protected boolean isStateProvisioned;
    protected SyncConfigurationPreferences mSyncConfigurationPrefHelper;
    public EvdaRelRequest evdaRelRequest;
    SncErrorAnalytics sncErrorEventHandler;
    /**
     * Written by onAttachedToWindow and onDetachedFromWindow, and read by onError so the SNC error
     * dialog is only shown while the window is attached.
     */
    protected boolean isAttachedToWindows;
    protected boolean confListenerAlreadyTriggered;
    LogoutTaskFactory mLogOutTaskFactory;
    LocalContentsTaskFactory mLocalContentsTaskFactory;
    PermissionManager mPermissionManager;
    LocalMediaManager mLocalMediaManager;
    LoggingHelper loggingHelper;
    ActivityLauncher activityLauncher;
    ApplicationLabelFormatter placeholderHelper;
    NabHelper nabHelper;
    SelectionController reachability;
    ThreadFactory mThreadFactory;

    /**
     * Receives the logout task's result and continues the reset with the collaborators captured
     * when it was built. With a null handler passed to ResultReceiver, onReceiveResult runs on
     * whatever thread calls send.
     */
    static class ResetAppResultReceiver extends ResultReceiver {

        private final ConfigManager appIdProvider;
        private final NabUiUtils nabUiUtils;
        private final SyncConfigurationPreferences syncConfigurationPrefHelper;
        private final NabUtil nabUtil;
        private final AuthenticationStorage dataclassSource;
        private final NabSyncServiceHandlerFactory syncServiceHandlerFactory;
        private final NabHelper nabHelper;
        private final NabBaseSplashActivity splashActivity;

        ResetAppResultReceiver(ConfigManager configmanager, NabUiUtils nabUiUtils, SyncConfigurationPreferences syncConfigurationPrefHelper, NabUtil nabUtil, AuthenticationStorage dataclassSource, NabSyncServiceHandlerFactory syncServiceHandlerFactory, NabHelper nabHelper, NabBaseSplashActivity splashActivity) {
            super(null);
            this.appIdProvider = configmanager;
            this.nabUiUtils = nabUiUtils;
            this.syncConfigurationPrefHelper = syncConfigurationPrefHelper;
            this.nabUtil = nabUtil;
            this.dataclassSource = dataclassSource;
            this.syncServiceHandlerFactory = syncServiceHandlerFactory;
            this.nabHelper = nabHelper;
            this.splashActivity = splashActivity;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Adds the app id header to the session again once logout is done, before any further
            // server call.
            nabUtil.getSessionManagerInstance(this.splashActivity).addHeader("X-SNCR-APP-ID", this.appIdProvider.getXAppIdentifier());
            // After removal, later reads of this key return their default 0, so
            // checkAndLaunchMainActivity no longer takes the stored-status branch for this value.
            this.nabUiUtils.getNabPreferences().edit().remove("resetPendingWithStatusCode").apply();
            this.nabUtil.setMediaDataclasses(this.syncConfigurationPrefHelper, this.dataclassSource, true, false);
            // handleResetResult returns false in this class, so by default the flow continues:
            // account properties are fetched first only when not provisioned, and the config
            // download always follows.
            if (!this.splashActivity.handleResetResult()) {
                if (!this.nabUtil.isStateProvisioned()) {
                    this.nabHelper.getAccountProperties(this.syncServiceHandlerFactory);
                }
                this.splashActivity.downloadConfigAccountSummary();
            }
        }
    }

    /**
     * Every user-facing message that needs the application label goes through placeholderHelper
     * here.
     */
    private String getTextWithApplicationLabel(int resId) {
        return this.placeholderHelper.getFormattedString(resId);
    }

    public String getMediaBlockRemovedMessage() {
        return getTextWithApplicationLabel(R.string.media_block_removed_dialog_message);
    }

    private String getMediaServiceAddedMessage() {
        return getTextWithApplicationLabel(R.string.media_service_added_dialog_message);
    }

    private boolean checkPermissionTabletWithSimSlot() {
        return this.mPermissionManager.hasPermissions(this, this.mPermissionManager.getFullPermissions());
    }

    private boolean checkSelfPermissionsWithOutSim() {
        return this.mPermissionManager.hasPermissions(this, PermissionGroups.storagePermissions);
    }

    /**
     * A tablet with telephony must hold the full permission set; one without telephony only needs
     * the storage group.
     */
    boolean checkPermissionsForTablet() {
        return this.mPermissionManager.hasTelephony() ? checkPermissionTabletWithSimSlot() : checkSelfPermissionsWithOutSim();
    }

    /**
     * True only on Marshmallow or newer when both the full set and the storage group are missing;
     * if either is granted it returns false.
     */
    boolean checkMandatorySelfPermissionsForTablet() {
        return mApiConfigManager.isMarshmallowOrNewer() && !checkPermissionTabletWithSimSlot() && !checkSelfPermissionsWithOutSim();
    }

    /**
     * True only on Marshmallow or newer when the full permission set is not granted; older
     * versions always return false.
     */
    boolean checkMandatorySelfPermissionsForMobile() {
        return this.mApiConfigManager.isMarshmallowOrNewer() && !this.mPermissionManager.hasPermissions(this, this.mPermissionManager.getFullPermissions());
    }

    /**
     * Here state is true when mandatory permissions are missing. Without missing permissions the
     * checks run in a fixed order, and the first match wins: forced reset, stored status code, MDN
     * change, additional sign-in, main launch, otherwise sign-up. Only the forced-reset branch
     * returns before initRunTimeState; the MDN and sign-in branches launch nothing but still reach
     * it. With missing permissions, the permission screen opens only on a subsequent launch on
     * Marshmallow or newer with no disclaimer pending, and it uses request code 4, which
     * onActivityResult handles.
     */
    protected void checkAndLaunchMainActivity() {
        boolean subsequentLaunch = this.mNabUtil.isStateProvisioned();
        mLog.d(getLocalClassName(), "subsequentLaunch FLAG : %b", Boolean.valueOf(subsequentLaunch));
        boolean state = mApiConfigManager.isTablet() ? !checkPermissionsForTablet() : checkMandatorySelfPermissionsForMobile();
        if (!state) {
            if (shouldPerformReset()) {
                mLog.d(LOG_TAG, "performing reset app", new Object[0]);
                resetApp();
                return;
            } else if (isResetPending()) {
                boolean t;
                // Example: a stored 4546 goes straight to resetApp; any other value, including the
                // default 0, shows the status dialog, whose Get Started button also resets. Unlike
                // the forced-reset branch, this one does not return, so initRunTimeState still
                // runs afterwards.
                int status_code = mNabUiUtils.getNabPreferences().getInt("resetPendingWithStatusCode", 0);
                mLog.d(getLocalClassName(), "RESET_PENDING_WITH_STATUS_CODE: %d", Integer.valueOf(status_code));
                if (4546 != status_code) {
                    t = false;
                } else {
                    t = true;
                }
                if (!t) {
                    showDvStatusDialog();
                } else {
                    resetApp();
                }
            } else if (this.mNabUtil.checkMDNChange(true)) {
                // No launch in this case.
            } else if (isAdditionalSignRequired()) {
                // No launch in this case.
            } else if (isMainActivityToLaunch()) {
                checkIfAccountExistsAndAddAccount();
            } else {
                runThroughTheSignUpFlow();
            }
            initRunTimeState();
        } else if (!subsequentLaunch || !this.mApiConfigManager.isMarshmallowOrNewer() || isPermissionsDisclaimerRequired()) {
            initRunTimeState();
        } else {
            mActivityLauncher.launchPermissionActivity(this, 4, 2, true);
        }
    }

    /**
     * Needed only while the disclaimer has not been accepted and the showPermissionsDisclaimer
     * feature is enabled.
     */
    protected boolean isPermissionsDisclaimerRequired() {
        return !this.mPreferencesEndPoint.getBoolean("permission_disclaimer_accepted")
                && this.featureManagerProvider.get().isFeatureEnabled("showPermissionsDisclaimer");
    }

    /**
     * Returns false here, so the forced-reset branch of checkAndLaunchMainActivity is only taken
     * when a subclass overrides this.
     */
    protected boolean shouldPerformReset() {
        return false;
    }

    protected void showDvStatusDialog() {
        int statusCode = this.mNabUiUtils.getNabPreferences().getInt("resetPendingWithStatusCode", 0);
        displayAlertDialog(constructDialogTitle(statusCode), getDvStatusDialogMessage(statusCode));
    }

    /**
     * 4548 and 4546 each get their own header; every other code, including 0, gets the generic
     * information title.
     */
    protected String constructDialogTitle(int statusCode) {
        String title;
        if (4548 == statusCode) {
            title = getString(R.string.media_backup_available_notification_header);
        } else if (4546 == statusCode) {
            title = getString(R.string.media_activated_notification_header);
        } else {
            title = getString(R.string.information_dialog_title);
        }
        return title;
    }

    /**
     * 4548 uses the block-removed text; every other code uses the service-added text. A note and a
     * formatted date are appended only for 4548 or 4546, and only when datetoreactivatedv is
     * stored. Example: 4546 with a stored date gives the service-added text, a newline, the note,
     * a space, the formatted date and a period; 0 gives the bare service-added text.
     */
    String getDvStatusDialogMessage(int statusCode) {
        SharedPreferences wifiPreferences = this.mNabUiUtils.getNabPreferences();
        String message;
        String date = wifiPreferences.getString("datetoreactivatedv", null);
        if (4548 == statusCode) {
            if (date != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getMediaBlockRemovedMessage());
                builder.append("\n").append(getString(R.string.media_block_removed_note)).append(" ").append(
                        this.mNabUiUtils.getDvAccountDeletePendingMonthAndDate(getApplicationContext(), date)).append(".");
                message = builder.toString();
            } else {
                message = getMediaBlockRemovedMessage();
            }
        } else if (4546 != statusCode) {
            message = getMediaServiceAddedMessage();
        } else if (date != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getMediaServiceAddedMessage());
            builder.append("\n").append(getString(R.string.media_block_removed_note)).append(" ").append(
                    this.mNabUiUtils.getDvAccountDeletePendingMonthAndDate(getApplicationContext(), date)).append(".");
            message = builder.toString();
        } else {
            message = getMediaServiceAddedMessage();
        }
        return message;
    }

    /**
     * Get Started starts the reset, while Exit closes this activity without resetting.
     */
    protected void displayAlertDialog(String title, String message) {
        this.mNabUiUtils.showAlertDialog(this, DialogDetails.MessageType.INFORMATION, title, message, getString(R.string.splash_screen_getStarted),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NabBaseSplashActivity.this.resetApp();
                    }
                }, getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NabBaseSplashActivity.this.finish();
                    }
                });
    }

    /**
     * The local-contents task is created with null and run before the startup presenter is
     * notified; the progress indicator stays visible for whatever follows.
     */
    protected void resetApp() {
        setProgressFirstVisibility(View.VISIBLE);
        mNabUtil.setLoggedOutFalse();
        mLocalContentsTaskFactory.create(null).execute(new Void[0]);
        this.startUpController.onDestroy2();
    }

    protected boolean handleResetResult() {
        return false;
    }

    /**
     * Logs out with the receiver built below, so the rest of the reset happens in its
     * onReceiveResult once the logout task reports.
     */
    public void continueResetApp() {
        this.mLogOutTaskFactory.createLogoutTask(new LogoutCallbackImpl(getApplicationContext()
                , mLog), true, createResetAppResultReceiver(), false).execute();
    }

    /**
     * mApiConfigManager is handed over as the ConfigManager that supplies the app id header.
     */
    ResetAppResultReceiver createResetAppResultReceiver() {
        return new ResetAppResultReceiver(mApiConfigManager, mNabUiUtils, this.syncConfigurationPrefHelper, this.mNabUtil, authenticationStorage, this.mNabSyncServiceHandlerFactory, this.nabHelper, this);
    }

    /**
     * On a tablet the main screen is chosen only when provisioned and the user has not been logged
     * out. On a phone it is chosen only when provisioned and the not-first-run preference is true;
     * either condition failing sends the flow to sign-up.
     */
    protected boolean isMainActivityToLaunch() {
        boolean isAtLeastOneRun = true;
        if (mApiConfigManager.isTablet()) {
            mLog.d(getLocalClassName(), "isMainActivityToLaunch ", new Object[0]);
            if (!this.mNabUtil.isStateProvisioned() || this.mNabUiUtils.hasTheUserBeenLoggedOut()) {
                isAtLeastOneRun = false;
            }
            return isAtLeastOneRun;
        }
        boolean isCloudAccountFirstRun = nabHelper.getPreferenceNotFirstRun();
        mLog.d(getLocalClassName(), "isCloundAccountFirstRun " + isCloudAccountFirstRun);
        if (!this.mNabUtil.isStateProvisioned()) {
            isAtLeastOneRun = false;
        } else if (!isCloudAccountFirstRun) {
            isAtLeastOneRun = false;
        }
        return isAtLeastOneRun;
    }

    protected boolean isAdditionalSignRequired() {
        return preferencesEndPoint.getBoolean("additional_sign_in_required");
    }

    /**
     * Without a cloud account one is added first; with one, the home screen launch goes through
     * the network check.
     */
    protected void checkIfAccountExistsAndAddAccount() {
        if (!this.androidAccountHelper.hasCloudAccount()) {
            addAccountIfNotPresent();
        } else {
            launchHomeScreenWithNetworkCheck();
        }
    }

    /**
     * The reachability and config checks run on a thread from mThreadFactory, and the no-network
     * dialog is posted back with runOnUiThread because dialogs must be shown on the UI thread.
     * With a network, the main screen opens when a reset is pending or fetchConfigIfPinsExpired
     * returns false; otherwise the method ends without launching, leaving the progress indicator
     * visible.
     */
    protected void launchHomeScreenWithNetworkCheck() {
        setProgressFirstVisibility(View.VISIBLE);
        this.mThreadFactory.newThread(new Runnable() {
            @Override
            public void run() {
                if (NabBaseSplashActivity.this.reachability.containsId("Any")) {
                    NabBaseSplashActivity.this.mLog.d(LOG_TAG, "launchHomeScreenWithNetworkCheck : Network Available", new Object[0]);
                    if (NabBaseSplashActivity.this.isResetPending() || !NabBaseSplashActivity.this.evdaRelRequest.fetchConfigIfPinsExpired(NabBaseSplashActivity.this)) {
                        NabBaseSplashActivity.this.mLog.d(LOG_TAG, "launchMainActivity", new Object[0]);
                        NabBaseSplashActivity.this.launchMainActivity();
                        return;
                    }
                    return;
                }
                NabBaseSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NabBaseSplashActivity.this.constructDialogForNetwork(NabBaseSplashActivity.this.getString(R.string.no_internet_connectivity),
                                NabBaseSplashActivity.this.getString(R.string.no_internet_connectivity_message));
                    }
                });
            }
        }).start();
    }

    protected void launchHomeScreenWithoutNetworkCheck() {
        launchMainActivity();
    }

    /**
     * Request code 4 is the permission screen launched by checkAndLaunchMainActivity. RESULT_OK
     * from it runs the whole launch decision again, while RESULT_OK from any other request opens
     * the main screen with no network check and closes the splash. Any other non-cancel result
     * closes the splash only for request 4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLog.d(getLocalClassName(), "resultCode: %d", Integer.valueOf(resultCode));
        // A cancel always finishes, whatever the
        // request code.
        if (Activity.RESULT_OK == resultCode) {
            if (4 == requestCode) {
                mLog.d(getLocalClassName(), "Mandatory granted so launching normal flow", new Object[0]);
                checkAndLaunchMainActivity();
                return;
            }
            launchHomeScreenWithoutNetworkCheck();
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (4 == requestCode) {
                finish();
            }
            finish();
            return;
        } else if (4 == requestCode) {
            finish();
        }
    }

    @Override
    public void initView() {
    }

    protected void processGetStarted(boolean navigationWithDeepLink) {
    }

    void superNabBaseSplashOnResume() {
        super.onResume();
    }

    /**
     * Each return to the foreground, including after the permission screen, runs the launch
     * decision again.
     */
    @Override
    protected void onResume() {
        superNabBaseSplashOnResume();
        this.loggingHelper.getClass();
        checkAndLaunchMainActivity();
    }

    protected void superOnCreateParent(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view is attached to the startup presenter before the first onResume, so its callbacks
     * can reach this activity during the launch decision; the SSL pin mismatch flag is stored as
     * the string "false".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        superOnCreateParent(savedInstanceState);
        this.loggingHelper.getClass();
        this.startUpController.attachView(this);
        PreferenceUtils.putString(preferenceManager, "ssl_pin_mismatch_shown", String.valueOf(false));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(1);
        // Lets onError decide whether the error dialog can be shown.
        this.isAttachedToWindows = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttachedToWindows = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.loggingHelper.getClass();
    }

    /**
     * Detaches from the presenter and drops the config observer before the base teardown, so
     * neither keeps calling into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        this.startUpController.detachView(this);
        this.evdaRelRequest.removeConfigUpdateObserver(true, this);
        super.onDestroy();
    }


    public abstract void handlePostAccountSummary(Map<String, Object> map);

    public abstract void showMainActivity();

    public abstract void updateProgress();

    protected abstract void runThroughTheSignUpFlow();

    /**
     * Because && binds tighter than ||, initializeSetUp runs whenever isVZTLoginFromTools is
     * false. When it is true, initializeSetUp runs only if permissions are missing (on a tablet
     * the tablet check must also fail); otherwise processGetStarted(false) runs, which does
     * nothing in this class. The flag passed is false when not provisioned or when additional
     * sign-in is required.
     */
    protected void initialize() {
        boolean state = true;
        this.isStateProvisioned = this.mNabUtil.isStateProvisioned();
        boolean missingPermissions = this.mApiConfigManager.isTablet() ? !checkPermissionsForTablet() : true;
        if (missingPermissions && checkMandatorySelfPermissionsForMobile() || !this.mNabUtil.isVZTLoginFromTools()) {
            if (!this.isStateProvisioned || isAdditionalSignRequired()) {
                state = false;
            }
            initializeSetUp(state);
        } else {
            processGetStarted(false);
        }
    }

    /**
     * Only a false flag does anything here: it calls onStop on the startup presenter.
     */
    protected void initializeSetUp(boolean shouldGetConfig) {
        if (!shouldGetConfig) {
            this.startUpController.onStop();
        }
    }

    /**
     * This activity is passed as the ConfigurationObserver, so the result arrives in
     * configurationUpdated.
     */
    public void downloadGlobalEvdaRel(boolean forceRefresh) {
        this.mLog.d(LOG_TAG, "downloadGlobalEvdaRel(%b)", Boolean.valueOf(forceRefresh));
        this.evdaRelRequest.fetchGlobalConfig(forceRefresh, this);
    }

    /**
     * Starts the application, reports storage as mounted, then forces a global config refresh.
     */
    protected void downloadConfigAccountSummary() {
        mLog.d(LOG_TAG, "downloadConfigAccountSummary", new Object[0]);
        ((SyncDriveApplication) getApplication()).onStartup();
        this.mLocalMediaManager.onStorageMounted();
        downloadGlobalEvdaRel(true);
    }

    /**
     * The observer is removed first so that no later update re-enters the launch flow; the
     * exception alone selects the branch, and the updated flag is not read.
     */
    @Override
    public void configurationUpdated(boolean updated, SncException exception) {
        this.evdaRelRequest.removeConfigUpdateObserver(true, this);
        if (exception != null) {
            onError(exception);
        } else {
            onSuccess();
        }
    }

    /**
     * A pin error before provisioning is only logged and nothing more happens. Any other error is
     * reported, then the main screen still opens if stored pins exist; with no pins, an error
     * dialog is posted only while the window is attached, and otherwise nothing is shown.
     */
    public void onError(SncException exception) {
        this.mLog.d(LOG_TAG, "SNC Config download - onError", new Object[0]);
        if ("err_io_snc_pin".equals(exception.getCode()) && !this.mNabUtil.isStateProvisioned()) {
            this.mLog.d(LOG_TAG, "onError - Pin mismatch error, user is not logged in.", new Object[0]);
            return;
        }
        this.sncErrorEventHandler.reportSncException(exception);
        if (this.mApiConfigManager.getPins().size() > 0) {
            this.mLog.d(LOG_TAG, "onError - Pins exist, open main activity.", new Object[0]);
            launchMainActivity();
        } else if (this.isAttachedToWindows) {
            this.mLog.d(LOG_TAG, "onError - display error dialog", new Object[0]);
            runOnUiThread(() -> showSncErrorDialog(this, exception));
        }
    }

    /**
     * When not provisioned, logged out or asked for an additional sign-in, setup continues in
     * onConfigDownloadSuccess; otherwise the main screen opens. In both cases the account
     * properties are checked afterwards.
     */
    public void onSuccess() {
        this.mLog.d(LOG_TAG, "SNC Config Download - onSuccess", new Object[0]);
        this.mLocalContentsTaskFactory.create(null).execute();
        if (!this.mNabUtil.isStateProvisioned() || this.mNabUiUtils.hasTheUserBeenLoggedOut() || isAdditionalSignRequired()) {
            onConfigDownloadSuccess();
        } else {
            launchMainActivity();
        }
        this.accountPropertiesManager.checkAndUpdateAccountProperties();
    }

    /**
     * Only tablets are sent on to the Wi-Fi login screen here.
     */
    protected void onConfigDownloadSuccess() {
        this.mNabUtil.settingUpVobsFeature();
        if (mBaseActivityUtils.isTablet()) {
            mActivityLauncher.launchWifiLogin(this, "Tablet users");
        }
    }

    /**
     * Static entry point used by the lambda in onError to reach the private dialog method.
     */
    public static void showSncErrorDialog(NabBaseSplashActivity act, SncException exception) {
        act.showErrorForSncException(exception);
    }

    /**
     * updateProgress runs before the dialog; the isQuaneTraEnabled flag selects the SSL dialog for
     * the exception over the generic initialize error text.
     */
    private void showErrorForSncException(SncException exception) {
        updateProgress();
        if (this.featureManagerProvider.get().isQuaneTraEnabled()) {
            ErrorDisplayer errorDisplayer = mErrorDisplayerFactory.create(this.activity);
            errorDisplayer.showSslErrorDialog(exception, true);
        } else {
            ErrorDisplayer errorDisplayer = mErrorDisplayerFactory.create(this.activity);
            errorDisplayer.showErrorDialog(getString(R.string.initialize_error));
        }
    }

    @Override
    public void handleAnyNabExceptionAndDisplayErrorMessage(final NabException nabException) {
        super.handleAnyNabExceptionAndDisplayErrorMessage(nabException);
        final ErrorDisplayer errorDisplayer = this.mErrorDisplayerFactory.create(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NabBaseSplashActivity.this.setProgressFirstVisibility(View.GONE);
                errorDisplayer.showErrorDialog(nabException);
            }
        });
    }

    @Override
    public abstract void showLoginActivity(String message);

    @Override
    public abstract void showNetworkErrorDialog();

    @Override
    public abstract void setInitialSetup();

    /**
     * Also reached from every branch of checkAndLaunchMainActivity except the forced reset and the
     * permission screen.
     */
    protected void initRunTimeState() {
        ((SyncDriveApplication) getApplication()).onStartup();
    }
}
