/*
 * Base screen for the sign-up and provisioning flow: it decides whether a user goes straight to
 * the main screen or through account creation, and then drives that creation to the end. A
 * SignUpObject set by checkUserEligibilityNewFlow feeds launchSignUpFlow and provisionUser, which
 * may fetch remote user preferences, request runtime permissions, and walk the data-class,
 * Google-account and quota dialogs. Each path ends in callCreateAccount, which fires service call
 * 3; the shared NabCallback sends the result back to handleOnNabCallSuccess or
 * handleOnNabCallFail. Success then updates preferences, may download EvdaRel, and finishes
 * through finishProvisioning and finishActivity. Fields such as autoProvisionPending,
 * isLaunchSignUpFlowCalled and progressDialog carry state between these asynchronous steps, so the
 * order of calls matters.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.account4.AndroidAccountHelper;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import feature.AppFeature;
import app.auth6.AtpAuthHelper;
import app.auth6.AuthSession;
import app.util.singleton.BooleanToggle;
import broadcast.LocalBroadcastManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;
import system.AndroidSystemInfo;
import feature.Feature2;
import hux.HuxManager;
import javax.inject.Provider;
import app.di.placeholder.Placeholder;
import looper.LooperUtils;
import app.account3.NotificationCenter;
import app.connectivity.ConnectivityState;
import app.permission.PermissionItem;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import app.settings4.UserPreferences;
import sync.config.ConfigDownloadListener;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import text.TextUtils2;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabConstants;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.GetContentActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.TermsAndConditionsFragment;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapter;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImpl;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.model.PermissionStatusNotifier;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.DelegatingMenuInflater;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base for the provisioning screens; subclasses supply initView, which runs after every
 * setContentView variant, and may override getActivityExtras and getAllowConnectivityWarnings.
 */
public abstract class NabBaseActivity extends AppCompatActivity implements NabConstants,
        ErrorDialogButtonClickCallBack {

    private String LOG_TAG = "NabBaseActivity";
    public Logger mLog;
    /**
     * Set when account creation must resume after a permission prompt or run without the restore
     * spinner; handleRequestedPermissionResult reads it and
     * createAccountAutoProvisionWithGedAndQuotaCheck rewrites it.
     */
    protected boolean autoProvisionPending = false;
    public IntentHandler campaignService;
    UserAnalyticsTracker analyticsProfileExtras;
    public NabUiUtils mNabUiUtils;
    public JsonStore jsonStore;
    public AndroidSystemInfo androidSystemInfo;
    public NabUtil mNabUtil;
    public ConfigManager mApiConfigManager;
    /**
     * Guard for provisionUser so the sign-up flow starts at most once; nothing in this class
     * clears it.
     */
    public boolean isLaunchSignUpFlowCalled;
    public Provider<FeatureManager> featureManagerProvider;
    public AnalyticsTracker analytics;
    public ActivityLifecycle analyticsSessionManager;
    protected NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory;
    /**
     * Shared callback given to every sync service handler; it is built in prepareNabCallBacks, so
     * it stays null if onCreate skipped injection.
     */
    protected NabCallback baseNabCallBack;
    protected ActionCallbacks autoProvisionAnalytics;
    protected NabSyncServiceHandler syncServiceHandler;
    /**
     * Holds the most recently shown spinner, which dismissProgressDialog and onDestroy dismiss.
     */
    protected ProgressDialog progressDialog;
    /**
     * Current sign-up state; most provisioning methods read needProvision, lcid or the existing
     * feature from it, so it must be set before the flow starts.
     */
    protected SignUpObject signUpObject;
    protected AuthSession authenticationManager;
    protected MediaUtils utils;
    protected ConnectivityWarningState mActivityRuntimeState;
    protected DataClassUtils dataClassUtils;
    protected SelectDataClassesAdapterFactory selectDataClassesAdapterFactory;
    protected PreferenceStore mPreferencesEndPoint;
    protected TextUtils2 textUtils;
    protected AutoRestoreService autoRestoreService;
    protected PermissionManager permissionManager;
    protected AuthenticationStorage authenticationStorage;
    protected SyncStateListener termsOfServicesManager;
    protected com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory mDialogFactory;
    protected BaseActivityUtils mBaseActivityUtils;
    protected ErrorDisplayerFactory mErrorDisplayerFactory;
    protected DataClassesDataImplFactory dataClassesDataImplFactory;
    protected EvdaRelTaskFactory evdaRelTaskFactory;
    protected com.minonia.android.userpreferences.UserPreferencesService userPreferencesService;
    /**
     * Set in callCreateAccount when the user counted as new before provisioning, and read after
     * success for trial-user analytics.
     */
    boolean isNewUserPriorProvision = false;
    SyncConfigurationPreferences syncConfigurationPrefHelper;
    AndroidAccountHelper androidAccountHelper;
    AccountPropertiesManager accountPropertiesManager;
    String environment;
    HuxManager huxManager;
    LocalBroadcastManager localBroadcastManager;
    LooperUtils looperUtils;
    ObtaZoNotifierHandler notifierHandler;
    PreferenceStore preferencesEndPoint;
    /**
     * Last error displayer built by handleOnNabCallFail, shown later on the UI thread by
     * ErrorDialogRunnable.
     */
    private ErrorDisplayer errorDisplayer;
    private SyncStateListener.Observer tosUpdateListener = new SyncStateListener.Observer() {
    };

    public ActivityLauncher mActivityLauncher;
    protected AppInfo analyticsConfigurations;

    private StateContentObserver stateContentObserver;

    PreferenceManager2 preferenceManager;

    ConnectivityState passwordManagerService;

    AtpAuthHelper atpHelper;

    NotificationCenter notificationManager;

    Placeholder mIntentFactory;

    DateAndUrlConverter converter;

    UtilBase userTypeUtils;

    BooleanToggle betaLabFeatureConfiguration;
    AppFeature collectEmailNicknameAppFeature;
    AppFeature offersAppFeature;
    ApplicationLabelFormatter placeholderHelper;

    @SuppressWarnings({"squid:S5223", "Unused"})
    static class StateContentObserver extends ContentObserver {
        protected StateContentObserver() {
            super(null);
        }
    }

    /**
     * Any button on the DV account disable dialog ends the screen the same way finishProvisioning
     * would have done without the dialog.
     */
    protected static class ShowDvAccountDisableDialogOnClickListener implements DialogInterface.OnClickListener {
        private final NabBaseActivity nabBaseActivity;
        private final boolean autoProvision;

        ShowDvAccountDisableDialogOnClickListener(final NabBaseActivity nabBaseActivity,
                                                  boolean autoProvision) {
            this.nabBaseActivity = nabBaseActivity;
            this.autoProvision = autoProvision;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            nabBaseActivity.finishActivity(autoProvision);
        }
    }

    /**
     * Receives the EvdaRel download result; the auto-provision flag and sign-up object are
     * captured when the task is built, so later changes to the activity fields do not affect this
     * callback.
     */
    static class EvdaRelProvisioningCallback implements ConfigDownloadListener {
        private final NabBaseActivity activity;
        private final ObtaZoNotifierHandler notifierHandler;
        private final boolean autoProvisionPending;
        private final SignUpObject signUpObject;

        EvdaRelProvisioningCallback(final NabBaseActivity activity,
                                      final ObtaZoNotifierHandler notifierHandler,
                                      final boolean autoProvisionPending,
                                      final SignUpObject signUpObject) {
            this.activity = activity;
            this.notifierHandler = notifierHandler;
            this.autoProvisionPending = autoProvisionPending;
            this.signUpObject = signUpObject;
        }

        @Override
        public void evdaRelDownloadSuccess(final Exception exception) {
            // A null exception means the download worked and provisioning can finish; otherwise
            // the spinner is hidden and a failure dialog offers a way back.
            if (exception == null) {
                activity.finishProvisioning(autoProvisionPending);
            } else {
                activity.setProgressFirstVisibility(View.GONE);
                activity.dismissProgressDialog();
                activity.showEvdaRelFailureDialog();
            }
            // Runs on both outcomes, so the notifier check happens whether or not the download
            // failed.
            notifierHandler.checkIfActionNeeded(signUpObject);
        }
    }

    /**
     * Handles the remote user-preferences fetch started by launchSignUpFlowForExistingUser; every
     * outcome continues the sign-up flow, with or without preferences.
     */
    static class CloudGetUserPreferencesCallback implements com.minonia.android.userpreferences.UserPreferencesCallback {
        private final NabBaseActivity activity;
        private final SyncConfigurationPreferences syncConfigurationPrefHelper;
        private final com.minonia.android.userpreferences.UserPreferencesService userPreferencesService;

        CloudGetUserPreferencesCallback(final NabBaseActivity activity,
                                        final SyncConfigurationPreferences syncConfigurationPrefHelper,
                                        final com.minonia.android.userpreferences.UserPreferencesService userPreferencesService) {
            this.activity = activity;
            this.syncConfigurationPrefHelper = syncConfigurationPrefHelper;
            this.userPreferencesService = userPreferencesService;
        }

        @Override
        public void onFailure2(Throwable exception) {
            // A fetch failure does not stop sign-up; the flow goes on as if no remote preferences
            // existed.
            activity.launchSignUpFlowWithoutUserPreferences();
        }

        @Override
        public void onSuccess(UserPreferences userPreferences) {
            if (userPreferences != null) {
                // With a local update pending, only the remote contacts choice is copied into sync
                // settings ("1" selected, "0" not) so local pending changes are not overwritten;
                // otherwise the remote preferences are stored whole.
                if (userPreferencesService.isUpdatePending()) {
                    syncConfigurationPrefHelper.saveSetting("contacts.sync", userPreferences.getDataClasses().getContacts().getSelected() ? "1" : "0");
                } else {
                    userPreferencesService.storePreferences(userPreferences);
                }
                // Forwarded to the UI thread because launchSignUpFlowWithUserPreferences touches
                // views and starts permission requests.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.launchSignUpFlowWithUserPreferences();
                    }
                });
            } else {
                // No remote preferences, continue the sign up flow without them
                activity.launchSignUpFlowWithoutUserPreferences();
            }
        }
    }

    /**
     * Data-class source with no visible UI, used for auto provisioning; it builds the selection
     * from stored settings, and with no view controller or permission notifier the dialogs'
     * negative buttons have no details view to show.
     */
    static class UserPreferencesDataClassesInterfaces implements DataClassesInterfaces {
        private final Context context;
        private final SignUpObject signUpObject;
        private final DataClassesDataImplFactory dataClassesDataImplFactory;
        private final DataClassUtils dataClassUtils;
        private final SelectDataClassesAdapterFactory selectDataClassesAdapterFactory;
        private DataClassesData dataClassesData = null;

        UserPreferencesDataClassesInterfaces(final Context context, final SignUpObject signUpObject,
                                             final DataClassesDataImplFactory dataClassesDataImplFactory,
                                             final SelectDataClassesAdapterFactory selectDataClassesAdapterFactory,
                                             final DataClassUtils dataClassUtils) {
            this.context = context;
            this.signUpObject = signUpObject;
            this.dataClassesDataImplFactory = dataClassesDataImplFactory;
            this.selectDataClassesAdapterFactory = selectDataClassesAdapterFactory;
            this.dataClassUtils = dataClassUtils;
        }

        @Override
        public DataClassesData getDataClassesData() {
            // Built lazily on first use and cached until releaseDataClasses; the adapter is filled
            // with the data classes returned for the true flag, and no selection listener is
            // passed.
            if (dataClassesData == null) {
                dataClassesData = dataClassesDataImplFactory.create(context, signUpObject, false);
                SelectDataClassesAdapter dataClassesAdapter = selectDataClassesAdapterFactory.create(this, null);
                dataClassesAdapter.setDataClasses(dataClassUtils.getDataClasses(true), false);
                ((DataClassesDataImpl) dataClassesData).setAdapter(dataClassesAdapter, null);
            }

            return dataClassesData;
        }

        @Override
        public void releaseDataClasses() {
            // Call only after getDataClassesData has built the data, since this frees and clears
            // the cached instance.
            dataClassesData.free();
            dataClassesData = null;
        }

        @Override
        public DataClassesViewController getDataClassesViewController() {
            return null;
        }

        @Override
        public PermissionStatusNotifier getPermissionStatusNotifier() {
            return null;
        }
    }

    /**
     * Shows a NAB error on the UI thread after hiding both the splash progress and the spinner, so
     * the error dialog does not sit under a loading indicator.
     */
    static class ErrorDialogRunnable implements Runnable {
        private final NabBaseActivity activity;
        private final ErrorDisplayer errorDisplayer;
        private final NabException exception;

        ErrorDialogRunnable(final NabBaseActivity activity,
                            final ErrorDisplayer errorDisplayer,
                            final NabException exception) {
            this.activity = activity;
            this.errorDisplayer = errorDisplayer;
            this.exception = exception;
        }

        @Override
        public void run() {
            activity.setProgressFirstVisibility(View.GONE);
            activity.dismissProgressDialog();
            errorDisplayer.showErrorDialog(exception);
        }
    }

    /**
     * Continues after a preferences refresh; success and failure both go the same way, so a failed
     * refresh never blocks provisioning or launch.
     */
    static class UserPreferencesUpdateCallback implements com.minonia.android.userpreferences.UserPreferencesUpdateListener, Runnable {
        private final NabBaseActivity activity;
        private final boolean launchMainActivity;

        UserPreferencesUpdateCallback(final NabBaseActivity activity,
                                      final boolean launchMainActivity) {
            this.activity = activity;
            this.launchMainActivity = launchMainActivity;
        }

        @Override
        public void onFailure(Throwable exception) {
            activity.runOnUiThread(this);
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(this);
        }

        /**
         * The flag chosen in updateUserPreferences picks the next step: true from
         * launchMainActivity, false from updateUserPreferencesAndContinueProvisioning.
         */
        @Override
        public void run() {
            if (launchMainActivity) {
                activity.launchMainActivityAfterUpdateUserPreferences();
            } else {
                activity.continueProvisioning();
            }
        }
    }

    /**
     * Starts the create-account service call with id 3, whose result comes back to
     * handleOnNabCallSuccess through baseNabCallBack.
     */
    public void callCreateAccount(boolean autoProvisionPending) {
        analytics.setSampleRate(R.string.screen_provisioning_account_dialog);
        // Captured before the call, because the response replaces signUpObject and the user would
        // then no longer count as new.
        if (isNewUser()) {
            isNewUserPriorProvision = true;
        }
        // New users always get the provisioning spinner; existing users get the restore spinner
        // unless auto provisioning is pending, which only sets the field and shows nothing.
        if (signUpObject.needProvision) {
            String message = placeholderHelper.getFormattedString(R.string.nab_new_user_provision_dialog);
            showProgressDialog(message);
        } else {
            if (autoProvisionPending) {
                this.autoProvisionPending = true;
            } else {
                showProgressDialog(getString(R.string.nab_existing_user_restore_dialog));
            }
        }

        HashMap<String, Object> additionalData = new HashMap<String, Object>();
        // Fills the request parameters from whether the account is contacts-only and whether auto
        // restore is active.
        mNabUtil.updateCreateAccountParamsByUserType(additionalData, mNabUtil.isContactOnly(), autoRestoreService.isAutoRestoreActive());
        syncServiceHandler = mNabSyncServiceHandlerFactory.create(baseNabCallBack);
        syncServiceHandler.makeServiceCall(3, additionalData);
    }

    /**
     * autoProvisionPending becomes the inverse of the argument: true clears it, because this call
     * is the resumed auto-provision step, and false sets it.
     */
    public void createAccountAutoProvisionWithGedAndQuotaCheck(boolean autoProvision) {
        autoProvisionPending = !autoProvision;
        createAccountWithGedAndQuotaCheck(getUserPreferencesDataClassesInterfaces(), autoProvision);
    }

    private UserPreferencesDataClassesInterfaces getUserPreferencesDataClassesInterfaces() {
        return new UserPreferencesDataClassesInterfaces(this, signUpObject, dataClassesDataImplFactory,
                selectDataClassesAdapterFactory, dataClassUtils);
    }

    /**
     * Marks the DV disable dialog as already shown and sets the auto-restore state to 0 before
     * creating a contacts-only account, so finishProvisioning will not show that dialog
     * afterwards.
     */
    public void createAccountWithContactsOnly(boolean autoProvision) {
        mNabUiUtils.setDvDisableDiaglogShown(true);
        autoRestoreService.setAutoRestoreState(0);
        callCreateAccount(autoProvision);
    }

    /**
     * Entry point for the data-class dialogs; nothing happens when the data is missing or has no
     * contacts class.
     */
    public void createAccountWithGedAndQuotaCheck(DataClassesInterfaces uiDataClasses, boolean autoProvision) {
        DataClassesData dataClassesData = uiDataClasses.getDataClassesData();
        if (dataClassesData == null) {
            return;
        }
        DataClass contacts = dataClassesData.getDataClass("contacts.sync");
        if (contacts != null) {
            // On a device where mNabUiUtils.isDeviceGED is true and contacts are selected, the
            // Google account dialog comes first and quota handling follows from its buttons;
            // otherwise quota is checked at once, but only when signUpObject is set.
            if (mNabUiUtils.isDeviceGED(this) && contacts.selected) {
                showGoogleAccountDialog(uiDataClasses, autoProvision);
            } else {
                if (signUpObject != null)
                    handleCloudQuotaLimit(uiDataClasses, autoProvision);
            }
            // Runs right after the dialog is shown, not after the user answers, so the selection
            // is saved before any choice made in the dialogs.
            dataClassesData.saveDataClassesSelection();
        }
    }

    /**
     * Dismissal is posted through the dialog factory; the null check covers the case where
     * onCreate skipped injection.
     */
    public void dismissProgressDialog() {
        if (mDialogFactory != null) {
            mDialogFactory.postDismiss(this, progressDialog);
        }
    }

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so this runs ahead of
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        superCreate(savedInstanceState);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setElevation(0.0F);
        }
        // Injection and the callbacks only happen when the application can inject; otherwise an
        // error screen is started and this one finishes with its fields unset.
        if (isInjector()) {
            AndroidInjection.inject(this);
            prepareNabCallBacks();
        } else {
            startActivity(new Intent(this, InvalidAppStateErrorActivity.class));
            finish();
        }
    }

    /**
     * Separate method so tests can stub the framework onCreate.
     */
    @VisibleForTesting
    void superCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps the normal inflater in a DelegatingMenuInflater built on the application context.
     */
    public MenuInflater getSupportMenuInflater() {
        return new DelegatingMenuInflater(getApplicationContext(), getMenuInflater());
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @SuppressWarnings("deprecation")
    public ProgressDialog getProgressDialog() {
        return new ProgressDialog(this, R.style.norvinia_custom_progress_bar_dialog);
    }

    /**
     * Each call builds a fresh non-cancelable spinner and overwrites the field, so later dismiss
     * calls act on the newest one.
     */
    public void showProgressDialog(String msg) {
        progressDialog = getProgressDialog();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOwnerActivity(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        mDialogFactory.postShow(this, progressDialog);
    }

    /**
     * Both callback methods forward to overridable handlers, so subclasses change behavior by
     * overriding handleOnNabCallFail or handleOnNabCallSuccess.
     */
    protected void prepareNabCallBacks() {
        baseNabCallBack = new NabCallback() {

            @Override
            public void onNabCallFail(NabException e) {
                NabBaseActivity.this.handleOnNabCallFail(e);
            }

            @Override
            public void onNabCallSuccess(final int asyncTaskId, final Map<String, Object> data) {
                NabBaseActivity.this.handleOnNabCallSuccess(asyncTaskId, data);
            }
        };
    }

    /**
     * Already provisioned users go to the main screen; everyone else enters provisionUser.
     */
    public void launchSignUpFlow(final SignUpObject signUpObject) {
        if (mNabUtil.isStateProvisioned()) {
            launchMainActivity();
        } else {
            provisionUser();
        }
    }

    /**
     * An InflateException is swallowed; when its message says no WebView is installed the Play
     * Store is opened, and initializeActivity still runs in every case.
     */
    @Override
    public void setContentView(int layoutResID) {
        try {
            superSetContentView(layoutResID);
        } catch (InflateException e) {
            if (e.getMessage() != null && e.getMessage().contains("No WebView installed")) {
                mActivityLauncher.launchPlayStoreMissingWebViewPackageException(this);
            }
        }
        initializeActivity();
    }

    @VisibleForTesting
    void superSetContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initializeActivity();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initializeActivity();
    }

    /**
     * Extras are read before initView so subclasses can build views from them.
     */
    protected void initializeActivity() {
        getActivityExtras();
        initView();
    }

    public void getActivityExtras() {
    }

    /**
     * Multiplies the feature quota by 1024*1024 before formatting, e.g. a quota of 2.5 becomes
     * 2621440 bytes.
     */
    protected FileSizeFormatter getUnitPairValue(Feature2 feature) {
        long valueInBytes = Math.round(feature.getQuota() * 1024.0 * 1024.0);
        return converter.formatByteSize(valueInBytes);
    }

    /**
     * The Application class must implement HasAndroidInjector for AndroidInjection to work, which
     * onCreate checks before injecting.
     */
    boolean isInjector() {
        return (this.getApplication() instanceof HasAndroidInjector);
    }

    /**
     * Shows the error on the UI thread without hiding the spinner or splash progress, unlike
     * handleOnNabCallFail.
     */
    protected void handleAnyNabExceptionAndDisplayErrorMessage(NabException e) {
        final ErrorDisplayer errorDialog = mErrorDisplayerFactory.create(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorDialog.showErrorDialog(e);
            }
        });

    }

    /**
     * The error code chooses how the displayer is built: 4600 gets the existing feature's quota
     * with rounding on, 4608 gets a button listener, 4610 and 4611 get the rounded charge plus the
     * listener, and any other code gets the default displayer.
     */
    protected void handleOnNabCallFail(NabException e) {
        if (4600 == e.getErrorCode()) {
            FileSizeFormatter unitPairValue = getUnitPairValue(signUpObject.getExistingFeature());
            unitPairValue.setRoundValue(true);
            errorDisplayer = mErrorDisplayerFactory.create(this, unitPairValue.toString());
        } else if (4608 == e.getErrorCode()) {
            errorDisplayer = mErrorDisplayerFactory.create(this);
            // With this listener set, the positive button calls onPositiveButtonClick, which
            // retries as a contacts-only account.
            errorDisplayer.setButtonClickListener(this);
        } else if (4611 == e.getErrorCode() ||
                4610 == e.getErrorCode()) {
            errorDisplayer = mErrorDisplayerFactory.create(this, getDisplayCharge());
            errorDisplayer.setButtonClickListener(this);
        } else {
            errorDisplayer = mErrorDisplayerFactory.create(this);
        }
        runOnUiThread(new ErrorDialogRunnable(this, errorDisplayer, e));
    }

    /**
     * Rounds the existing feature's charge to the nearest whole number, e.g. 4.99 becomes "5".
     */
    String getDisplayCharge() {
        return String.valueOf(Math.round(Float.valueOf(signUpObject.getExistingFeature().getCharge())));
    }

    /**
     * Only task id 3, the create-account call, is handled; other ids do nothing.
     */
    protected void handleOnNabCallSuccess(int asyncTaskId, final Map<String, Object> data) {
        switch (asyncTaskId) {
            case 3:
                int statusCode = mNabUiUtils.getDvAccountStatusCode(this);

                analyticsProfileExtras.tagUserAttributes();
                // For these DV status codes the media data classes are updated through
                // setMediaDataclasses before the response is applied.
                if (4548 == statusCode ||
                        4552 == statusCode ||
                        4546 == statusCode) {
                    mNabUtil.setMediaDataclasses(syncConfigurationPrefHelper, authenticationStorage, false, true);
                }
                // The response produces a new signUpObject, so the premium-user check below reads
                // the updated state.
                signUpObject = mNabUtil.handleCreateAccountResponseValuesIfNeeded(syncConfigurationPrefHelper,
                        autoRestoreService, data);
                com.bridato.syncdrive.android.ui.printshop.PrintShopComponentEnabler.enableComponent(
                        getPackageManager(),
                        getPackageName());
                androidAccountHelper.addAccountIfMissing();
                // Starts the asynchronous chain of preference refresh, EvdaRel download and
                // finish, while the analytics and email-collection steps below run at once.
                updateUserPreferencesAndContinueProvisioning();
                boolean vctPremoviumNewTrialUser = preferencesEndPoint.getBoolean2("vct_trg_cloud_create_user_if_not_exists");
                // Upper-casing makes the referrer match case-insensitive, e.g.
                // "com.example.contenttransfer" contains "CONTENTTRANSFER".
                String mInstallerPackageName = preferencesEndPoint.getString2("InstallReferrer").toUpperCase();

                if ((vctPremoviumNewTrialUser || mInstallerPackageName.contains("CONTENTTRANSFER")) &&
                        UserType.isPremiumUser(signUpObject, mNabUtil)) {
                    HashMap<String, String> vctUserParam = new HashMap<String, String>();
                    // The contacts-only flag is removed once it is read, so that case is tracked a
                    // single time; a new user prior to provisioning is tracked only when that flag
                    // is absent.
                    if (preferencesEndPoint.getBoolean2("vct_contacts_only_prior_provisioning")) {
                        preferencesEndPoint.remove("vct_contacts_only_prior_provisioning");
                        vctUserParam.put("User Type", "Contacts Only-opting free trial user");
                        analytics.trackEvent(R.string.event_vct_cloud_new_trial_user, vctUserParam);
                    } else if (isNewUserPriorProvision) {
                        vctUserParam.put("User Type", "New user");
                        analytics.trackEvent(R.string.event_vct_cloud_new_trial_user, vctUserParam);
                    }
                }
                launchEmailCollectionScreen();
        }
    }

    /**
     * Logged-out users must first download EvdaRel, and its callback then finishes provisioning or
     * shows a failure dialog; logged-in users finish right away.
     */
    protected void continueProvisioning() {
        if (!authenticationStorage.getLoginStatus()) {
            evdaRelTaskFactory.createTask(new EvdaRelProvisioningCallback(this, notifierHandler, autoProvisionPending, signUpObject)).execute();
        } else {
            finishProvisioning(autoProvisionPending);
        }
    }

    /**
     * Returns whether a paused auto provision was resumed; resuming passes true, which clears
     * autoProvisionPending again.
     */
    protected boolean handleRequestedPermissionResult(final int requestCode,
                                                      final String[] permissions,
                                                      final int[] grantResults) {
        final boolean resumed = autoProvisionPending;
        if (resumed) {
            createAccountAutoProvisionWithGedAndQuotaCheck(true);
        }
        return resumed;
    }

    @Override
    public void onNegativeButtonClick() {
    }

    /**
     * Positive button on the error dialogs given this listener in handleOnNabCallFail: retry as a
     * contacts-only account without auto provisioning.
     */
    @Override
    public void onPositiveButtonClick() {
        createAccountWithContactsOnly(false);
    }

    /**
     * Positive goes on to the upgrade confirmation; negative shows details only if a view
     * controller exists.
     */
    void showCloudTooSmallDialog(DataClassesInterfaces uiDataClasses, final boolean autoProvision) {
        mNabUiUtils.showCloudTooSmallDialog(uiDataClasses, this,
                new NabUiUtils.TwoButtonsDialogListener() {
                    @Override
                    public void onClickPositive() {
                        showConfirmUpgradeDialog(uiDataClasses, autoProvision);
                    }

                    @Override
                    public void onClickNegative() {
                        if (uiDataClasses.getDataClassesViewController() != null) {
                            uiDataClasses.getDataClassesViewController().showDetails();
                        }
                    }
                });
    }

    void showConfirmUpgradeDialog(final DataClassesInterfaces uiDataClasses, final boolean autoProvision) {
        mNabUiUtils.showConfirmUpgradeDialog(uiDataClasses, this,
                new NabUiUtils.TwoButtonsDialogListener() {
                    @Override
                    public void onClickPositive() {
                        // Moves the selection to the next feature tier before creating the
                        // account, so the request carries the larger quota.
                        DataClassesData dataClassesData = uiDataClasses.getDataClassesData();
                        dataClassesData.changeQuota(dataClassesData.getNextFeature());
                        callCreateAccount(autoProvision);
                    }

                    @Override
                    public void onClickNegative() {
                        DataClassesViewController dataClassesViewController =
                                uiDataClasses.getDataClassesViewController();
                        if (dataClassesViewController != null) {
                            dataClassesViewController.showDetails();
                        }
                    }
                });
    }

    void showGoogleAccountDialog(final DataClassesInterfaces uiDataClasses, final boolean autoProvision) {
        mNabUiUtils.showGoogleAccountDialog(this,
                new NabUiUtils.GoogleTwoButtonDialogListener() {
                    @Override
                    public void onClickPositive(String accountName) {
                        if (accountName == null) {
                            syncConfigurationPrefHelper.saveSetting("contacts.sync", "0");
                        } else {
                            mNabUtil.getSessionManagerInstance(NabBaseActivity.this).putString
                                    ("ged_Account_Name", accountName);
                        }
                        handleCloudQuotaLimit(uiDataClasses, autoProvision);
                    }

                    // Declining leads to a notice whose negative button reopens this dialog, so
                    // the user loops until an account is picked or contacts are turned off.
                    @Override
                    public void onClickNegative() {
                        showJustSoYouKnow(uiDataClasses, autoProvision);
                    }
                });
    }

    protected void showJustSoYouKnow(DataClassesInterfaces uiDataClasses, boolean autoProvision) {
        mNabUiUtils.showJustSoYouKnow(this,
                new NabUiUtils.TwoButtonsDialogListener() {
                    @Override
                    public void onClickPositive() {
                        syncConfigurationPrefHelper.saveSetting("contacts.sync", "0");
                        handleCloudQuotaLimit(uiDataClasses, autoProvision);
                    }

                    @Override
                    public void onClickNegative() {
                        showGoogleAccountDialog(uiDataClasses, autoProvision);
                    }
                });
    }

    /**
     * Only new users get a quota check: selected media larger than the storage quota opens the
     * too-small dialog, and a contacts-only choice (contacts selected and exactly one class
     * selected) creates a contacts-only account.
     */
    protected void handleCloudQuotaLimit(DataClassesInterfaces uiDataClasses, boolean autoProvision) {
        final DataClassesData dataClassesData = uiDataClasses.getDataClassesData();
        boolean contactOnlyChecked = dataClassesData.getDataClass("contacts.sync").selected
                && 1 == dataClassesData.getSelectedDataClasses().length;
        if (isNewUser()) {
            final FileSizeFormatter storageQuota = converter.formatByteSize(Math.round((double) dataClassesData.getStorageQuota()));
            // The media total is multiplied by 1024*1024 to get bytes, e.g. 6000 becomes
            // 6291456000 bytes, which exceeds a 5368709120-byte quota and opens the too-small
            // dialog.
            final FileSizeFormatter totalMediaSelectedSize = converter.formatByteSize(Math.round(1024.0 * 1024.0 * dataClassesData.getTotalMediaSizeSelected()));

            if (storageQuota.getBytes() < totalMediaSelectedSize.getBytes()) {
                showCloudTooSmallDialog(uiDataClasses, autoProvision);
            } else {
                if (contactOnlyChecked) {
                    mLog.d(LOG_TAG, "handleCloudQuotaLimit triggerCreateAccountCall for contacts only");
                    createAccountWithContactsOnly(autoProvision);
                } else {
                    callCreateAccount(autoProvision);
                }
            }
        } else {
            // Existing users skip the quota check; beta enrollment is also queried when a user uid
            // is known.
            callCreateAccount(autoProvision);
            if (!TextUtils.isEmpty(authenticationManager.getUserUid())) {
                getBetaFeatureEnrollmentStatus();
            }
        }
    }

    protected void getBetaFeatureEnrollmentStatus() {
        AsyncTask.execute(this::runBetaFeatureEnrollment);
    }

    /**
     * Runs on a background thread from getBetaFeatureEnrollmentStatus; the return value is
     * discarded and any exception is swallowed, so only the side effects of isEnabled matter.
     */
    @VisibleForTesting
    void runBetaFeatureEnrollment() {
        try {
            betaLabFeatureConfiguration.isEnabled();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public void analyticsSessionStart() {
        mLog.d(LOG_TAG, "analyticsSessionStart(), class name: %s", getClass().getName());
        analyticsSessionManager.onNewIntent(getIntent());
    }

    public void analyticsSessionStop() {
        mLog.d(LOG_TAG, "analyticsSessionStop(), class name: %s", getClass().getName());
        analyticsSessionManager.onStart();
    }

    /**
     * Restarts the app from its launcher intent if the previous run crashed.
     */
    public void checkIfAppForceCloseOrCrashed() {
        // After a crash, the flag is cleared first so the relaunch does not loop; notifications
        // are cleared, and the app restarts from its launcher intent.
        if (ApplicationState.CRASHED == mApiConfigManager.getAppState()) {
            mPreferencesEndPoint.putBoolean("applicationCrashed", false);
            notificationManager.cancelAllNotifications();
            finish();
            Intent intent = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }
    }

    /**
     * Returns true when an analytics test key is set, or when the locale equals the session id;
     * only an empty key with a mismatch returns false.
     */
    public boolean isInDebugMode() {
        if (TextUtils.isEmpty(mApiConfigManager.getAnalyticsTestKey())) {
            if (!TextUtils.equals(analyticsConfigurations.getLocale(), analyticsConfigurations.getSessionId())) {
                return false;
            }
        }
        return true;
    }

    protected boolean superSupportRequestWindowFeature(final int featureId) {
        return super.supportRequestWindowFeature(featureId);
    }

    /**
     * FEATURE_NO_TITLE is turned into hiding the support action bar and reported as granted
     * without reaching the framework; every other feature is passed to super.
     */
    @Override
    public final boolean supportRequestWindowFeature(final int featureId) {
        if (Window.FEATURE_NO_TITLE == featureId) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }

            return true;
        } else {
            return superSupportRequestWindowFeature(featureId);
        }
    }

    void superNabbaseOnPause() {
        super.onPause();
    }

    /**
     * Pairs with onResume: connectivity warnings are turned off and the terms observer removed
     * each time the screen pauses.
     */
    @Override
    protected void onPause() {
        superNabbaseOnPause();
        mActivityRuntimeState.setAllowConnectivityWarnings(this, false);
        termsOfServicesManager.removeObserver(tosUpdateListener);
    }

    protected void superOnResumeNabBaseActivity() {
        super.onResume();
    }

    @Override
    protected void onResume() {
        superOnResumeNabBaseActivity();
        mLog.d(LOG_TAG, "onResume");
        // Subclasses turn connectivity warnings off by overriding getAllowConnectivityWarnings.
        mActivityRuntimeState.setAllowConnectivityWarnings(this, getAllowConnectivityWarnings());
        // The terms update bar and observer are only set up while logged in.
        if (!mApiConfigManager.isLoggedOut()) {
            addTermsAndConditionsUpdateBar();
            termsOfServicesManager.addObserver(tosUpdateListener);
        }
        analyticsSessionManager.onAttach(this);
    }

    protected boolean getAllowConnectivityWarnings() {
        return true;
    }

    /**
     * The result Intent carries actionCode under "back_key_action" for the caller.
     */
    public void setResultData(final int resultCode, final int actionCode) {
        Intent result = new Intent();
        result.putExtra("back_key_action", actionCode);
        setResult(resultCode, result);
    }

    /**
     * Stores the sign-up state and persists it as JSON under "sign_up_object_13_5" before starting
     * the flow, so the stored copy matches what the flow uses.
     */
    protected void checkUserEligibilityNewFlow(final SignUpObject signUpObject) {
        this.signUpObject = signUpObject;
        updateComplexPref();
        launchSignUpFlow(signUpObject);
    }

    protected void updateComplexPref() {
        jsonStore.putObject("sign_up_object_13_5", signUpObject);
    }

    protected void launchMainActivity() {
        // Preferences are refreshed before launch only when no reset is pending, NAB auth status
        // is set and an update is pending; the callback then calls
        // launchMainActivityAfterUpdateUserPreferences.
        if (!isResetPending() && preferenceManager.isNabAuthStatus() && userPreferencesService.isUpdatePending()) {
            updateUserPreferences(true);
        } else {
            launchMainActivityAfterUpdateUserPreferences();
        }
    }

    protected void launchMainActivityAfterUpdateUserPreferences() {
        // The standalone path disables the GetContentActivity component and the normal path
        // enables it; the normal path opens auto restore instead of the main screen while restore
        // is active.
        overridePendingTransition(R.anim.short_fade_out, R.anim.short_fade_out);
        int componentState;
        if (isStandAloneMainActivityToLaunch()) {
            componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            mActivityLauncher.launchStandAloneMainActivity(this, getIntent());
        } else {
            componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            if (!autoRestoreService.isAutoRestoreActive()) {
                mActivityLauncher.launchMainActivity(this, getIntent());
                if(featureManagerProvider.get().isPasswordManagerEnabled()) {
                    passwordManagerService.disconnect();
                }
            } else {
                mLog.d(LOG_TAG, "AutoRestoreInProgress is true , launching restore activity");
                mActivityLauncher.startAutoRestoreActivity(this);
            }
        }
        PackageManager packageManager = getApplicationContext().getPackageManager();
        String packageName = getPackageName();
        ((com.bridato.syncdrive.android.ui.application.SyncDriveApplication) getApplication()).setOneTouchUploadEnabled(packageName, packageManager);
        ComponentName componentName = new ComponentName(packageName, GetContentActivity.class.getCanonicalName());
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(componentName, componentState, PackageManager.DONT_KILL_APP);
    }

    /**
     * Logged-in users and both contacts-only user types get the standalone main screen.
     */
    private boolean isStandAloneMainActivityToLaunch() {
        return authenticationStorage.getLoginStatus() || UserType.isContactOnlyUserButMediaUpgradeNotAllowed(signUpObject, mNabUtil) || UserType.isContactOnlyUserButMediaUpgradeAllowed(mNabUtil);
    }

    /**
     * A reset counts as pending whenever the NAB preferences hold the "resetPendingWithStatusCode"
     * key, whatever its value.
     */
    protected boolean isResetPending() {
        return mNabUiUtils.getNabPreferences().contains("resetPendingWithStatusCode");
    }

    void updateUserPreferences(final boolean launchMainActivityAfterUpdate) {
        userPreferencesService.refreshPreferences(new UserPreferencesUpdateCallback(this, launchMainActivityAfterUpdate));
    }

    /**
     * Shows the preparing text, then asks only for the permissions the stored contacts, messages
     * and call-log settings need; when a request is made, account creation resumes from
     * onRequestPermissionsResult.
     */
    protected void launchSignUpFlowWithUserPreferences() {
        setProgressFirstVisibility(View.VISIBLE, R.string.auto_provision_state_preparing);
        PermissionItem permissionRequest = permissionManager.buildPermissionRequest(this, syncConfigurationPrefHelper.getSettingAsBoolean("contacts.sync"),
                syncConfigurationPrefHelper.getSettingAsBoolean("messages.sync"),
                syncConfigurationPrefHelper.getSettingAsBoolean("calllogs.sync"));
        if (permissionRequest != null) {
            autoProvisionPending = true;
            permissionManager.requestPermissions(this, permissionRequest);
        } else {
            createAccountAutoProvisionWithGedAndQuotaCheck(true);
        }
    }

    protected void launchSignUpFlowWithoutUserPreferences() {
        mActivityLauncher.launchNewSignUpFlow(this, signUpObject);
    }

    /**
     * Requires signUpObject to be set; see the overload for the rule.
     */
    boolean isNewUser() {
        return isNewUser(signUpObject);
    }

    /**
     * Dismisses the spinner before opening email collection with request code 2; a RESULT_OK reply
     * finishes this screen through onActivityResult.
     */
    protected void launchEmailCollectionScreen() {
        if (collectEmailNicknameAppFeature.isEnabled()) {
            dismissProgressDialog();
            startActivityForResult(collectEmailNicknameAppFeature.createIntent(this), 2);
        }
    }

    protected void updateUserPreferencesAndContinueProvisioning() {
        if(featureManagerProvider.get().isUserPreferencesEnabled()) {
            updateUserPreferences(false);
        } else {
            continueProvisioning();
        }
    }

    boolean isExistingFeatureCodeAvailable() {
        // Any stored value counts as available; only a missing key gives false.
        String code = mNabUtil.getNabPreferences().getString("existing_feature_code", null);
        return !(code == null);
    }

    /**
     * Both branches end with RESULT_OK and finish, but the auto-provision path goes through
     * onActivityResult with request code 2, so subclass overrides of that method also run.
     */
    protected void finishActivity(boolean autoProvision) {
        if (autoProvision) {
            onActivityResult(2, RESULT_OK, null);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * True only when the premiumPrepaid feature is on, the user is new, the account is prepaid and
     * no existing feature code is stored.
     */
    boolean checkAndShowPrepayOfferSelection() {
        return featureManagerProvider.get().isFeatureEnabled("premiumPrepaid") &&
                isNewUser() && mNabUtil.isPrepaidAccount() && !isExistingFeatureCodeAvailable();
    }

    protected void addAccountIfNotPresent() {
        androidAccountHelper.addAccountIfMissing();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Replacing the fragment in the container keeps a single terms bar across repeated resumes.
     */
    protected void addTermsAndConditionsUpdateBar() {
        if (checkActivityStateAndPreConditions()) {
            return;
        }
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.terms_and_conditions_accept_fragment_container, fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A user is new when there is no lcid and provisioning is still needed; an existing lcid
     * always makes the user not new.
     */
    boolean isNewUser(SignUpObject signUpObject) {
        return TextUtils.isEmpty(signUpObject.lcid) && signUpObject.needProvision;
    }

    @VisibleForTesting
    protected void superOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any RESULT_OK from a child screen, such as email collection or offers, ends this screen with
     * RESULT_OK too.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        superOnActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        analyticsSessionManager.onActivityResult(this, intent);
    }

    /**
     * The DV disable dialog is only tried when logged in and not shown before; if it is shown, its
     * click listener finishes later, otherwise this finishes at once.
     */
    protected void finishProvisioning(boolean autoProvision) {
        if (!authenticationStorage.getLoginStatus() || mNabUiUtils.getDvDisableDiaglogShown(this) ||
                !mNabUiUtils.showDvAccountDisableDialog(this, getShowDvAccountDisableDialogOnClickListener(autoProvision))) {
            finishActivity(autoProvision);
        }
    }

    ShowDvAccountDisableDialogOnClickListener getShowDvAccountDisableDialogOnClickListener(boolean autoProvision) {
        return new ShowDvAccountDisableDialogOnClickListener(this, autoProvision);
    }

    protected void showEvdaRelFailureDialog() {
        mErrorDisplayerFactory.create(this).showEvdaRelDownloadFailureDialog(this::onEvdaRelFailureDialogClickInternal);
    }

    /**
     * The EvdaRel failure dialog button, for a click listener that holds this activity.
     */
    static void onEvdaRelFailureDialogClick(NabBaseActivity activity, DialogInterface dialog, int which) {
        activity.onEvdaRelFailureDialogClickInternal(dialog, which);
    }

    /**
     * Any button on the EvdaRel failure dialog acts like pressing back.
     */
    @VisibleForTesting
    void onEvdaRelFailureDialogClickInternal(DialogInterface dialog, int which) {
        onBackPressed();
    }

    /**
     * Remote preferences are fetched only for users who need no provisioning and only when the
     * feature is on; the callback then chooses the path with or without preferences.
     */
    protected void launchSignUpFlowForExistingUser() {
        if (!signUpObject.needProvision && featureManagerProvider.get().isUserPreferencesEnabled()) {
            userPreferencesService.fetchRemotePreferences(getCloudGetUserPreferencesCallback());
        } else {
            launchSignUpFlowWithoutUserPreferences();
        }
    }

    private CloudGetUserPreferencesCallback getCloudGetUserPreferencesCallback() {
        return new CloudGetUserPreferencesCallback(this, syncConfigurationPrefHelper, userPreferencesService);
    }

    /**
     * Only the first call proceeds. New users have the splash progress and spinner cleared first;
     * an offer intent with "offerType" is started for result, otherwise the existing-user path
     * runs.
     */
    protected void provisionUser() {
        if (isLaunchSignUpFlowCalled) {
            return;
        }
        autoProvisionAnalytics.onPrimaryAction();
        isLaunchSignUpFlowCalled = true;
        if (signUpObject.needProvision) {
            userPreferencesService.setGetAttempted(true);
            setProgressFirstVisibility(View.INVISIBLE);
            dismissProgressDialog();
        }

        enableAutoRestoreFlowIfNeeded();
        Intent intent = offersAppFeature.createIntent(this);
        if (intent.hasExtra("offerType")) {
            startActivityForResult(intent, 2);
        } else {
            launchSignUpFlowForExistingUser();
        }
    }

    /**
     * Auto restore is turned on (state 1) only for an already provisioned user with an lcid who
     * will not get the standalone main screen, and only when the feature is enabled.
     */
    protected void enableAutoRestoreFlowIfNeeded() {
        mLog.d(LOG_TAG, "enableAutoRestoreFlowIfNeeded");
        if (!signUpObject.needProvision && !TextUtils.isEmpty(signUpObject.lcid)
                && !isStandAloneMainActivityToLaunch()
                && (featureManagerProvider.get().isAutoRestoreEnabled())) {
            autoRestoreService.setAutoRestoreState(1);
        }
    }

    public void setProgressFirstVisibility(final int visibility) {
        setProgressFirstVisibility(visibility, 0);
    }

    /**
     * Posted to the UI thread so background callbacks can call it; stateId 0 keeps the current
     * text, and screens without these views are skipped.
     */
    protected void setProgressFirstVisibility(final int visibility, final int stateId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressFirst = findViewById(R.id.progressSplash);
                if (progressFirst != null) {
                    progressFirst.setVisibility(visibility);
                }
                FontTextView progressFirstText = findViewById(R.id.progress_splash_text);
                if (progressFirstText != null) {
                    if (stateId > 0) {
                        progressFirstText.setText(stateId);
                    }
                    progressFirstText.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out and it closes the screen; nothing
     * is shown if the screen is already finishing.
     */
    protected void constructDialogForNetwork(String title, String message) {
        AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

    AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(this, R.style.norvinia_app_compat_alert_dialog_style);
    }

    /**
     * True means skip: the screen is going away, has no container for the bar, or no terms update
     * is available.
     */
    private boolean checkActivityStateAndPreConditions() {
        return isDestroyed() || isFinishing() ||
                findViewById(R.id.terms_and_conditions_accept_fragment_container) == null ||
                !termsOfServicesManager.isUpdateAvailable();
    }

    /**
     * Dismisses the last spinner so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogFactory != null) {
            mDialogFactory.postDismiss(this, progressDialog);
        }
    }


    /**
     * The permission manager records the results first, then any paused auto provision resumes
     * through handleRequestedPermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionManager.onRequestPermissionsResult(requestCode, grantResults, true);
        handleRequestedPermissionResult(requestCode, permissions, grantResults);
    }

}
