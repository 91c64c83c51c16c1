/*
 * Builds the settings list screen inside a NabSettingsActivity and routes taps on it to the
 * matching screen. onCreateView inflates the layout and registers for preference changes. It then
 * filters the settings title array by position, feature flags, configuration and user type into
 * SettingsRow entries and binds them to a SettingsAdapter on the ListView. onItemClick dispatches
 * on each row's id: it opens an activity in single-pane mode, or replaces the fragment in the
 * settings_right_pane container in two-pane mode. Account summary and account-name updates go
 * through a NabSyncServiceHandler, whose NabCallback forwards to handleNabCallSuccess and
 * handleNabCallFail; both dismiss the shared progress dialog. mActivity is set in onAttach and
 * cleared in onDetach, so nearly every method needs the fragment to be attached.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AbTestTracker;
import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivity;
import com.bridato.syncdrive.android.ui.gui.activities.AppConfigurationSetting;
import com.bridato.syncdrive.android.ui.gui.activities.LicensesInfoActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.bridato.syncdrive.android.ui.gui.activities.WebPageActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AppConfigurationFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AppVersionFragment;
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity;
import com.bridato.syncdrive.android.ui.nab.NotificationSettingsActivity;
import com.bridato.syncdrive.android.ui.nab.SettingsDataClassesActivity;
import com.bridato.syncdrive.android.ui.nab.adapters.SettingsAdapter;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.SettingsRow;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.applogs.ClientLoggingUtils;
import com.minonia.android.features.settings.backup.HowToBackUpActivity;
import com.minonia.android.features.settings.uipreferences.UiPreferencesActivity;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import app.usage.SignUpChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.lazy.SettingsHolder;

import broadcast.LocalBroadcastManager;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.network4.IntentFactory;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.account3.NotificationCenter;
import app.account4.AndroidAccountHelper;
import app.sync4.SyncConfigurationPreferences;
import app.sync.listener.SyncStateListener;
import app.connect.UiPreferencesController;
import app.toast.ToastHelper;
import app.factory.resources.PromoCardTitleProvider;
import app.feature2.DialogFeature;
import feature.stub.FeatureSwitch;
import span.SpanTokensHelper;
import feature.AppFeature;
import app.quanetra.PreferenceUtils;
import app.settings.backup2.HowToBackUpFragment;
import app.touch.UiPreferencesFragment;

/**
 * Listens both for list row taps and for SharedPreferences changes; a change to the
 * current_session_id key rebuilds the whole row list.
 */
public class SettingsFragment extends SyncBaseFragment implements AdapterView.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Minimum gap between account summary requests: 2*60*1000 = 120000 ms, two minutes.
     * callGetAccountSummary skips the request while the last stored success is newer than this.
     */
    public static final long GET_ACCOUNT_SUMMARY_REQUEST_INTERVAL_MS = 2*60*1000L;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * pick the follow-up handler.
     */
    private static final int REQUEST_CHANGE_HOW_TO_BACK_UP_SETTINGS = 1;
    private static final int REQUEST_CHANGE_UI_PREFERENCES_SETTINGS = 2;
    /**
     * Request code for SettingsDataClassesActivity, whose result carries the chosen DataClass
     * array and an optional account name.
     */
    protected static final int REQUEST_SETTING_DATA_CLASSES = 38;
    /**
     * Request code checked in onActivityResult; a matching OK result replays the service call
     * named in its service_call extra.
     */
    private static final int REQUEST_CREDENTIALS = 37;
    /**
     * Marker written into the cloud_for_life_user_id key by toggleProfileCompletedPreference; only
     * a stored value equal to this marker is removed again.
     */
    private static final String DUMMY_CLOUD_FOR_LIFE_USER_ID = "dummy_cloud_for_life_user_id";
    private static final String TAG = "SettingsFragment";
    SettingsHolder bundleFactory;
    IntentFactory intentFactory;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Replaced on each showProgressDialog call and dismissed through mDialogFactory.postDismiss
     * when a service call succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Host activity, set in onAttach and cleared in onDetach; all two-pane checks and dialog hosts
     * read it.
     */
    private NabSettingsActivity mActivity;
    private ListView mList;
    /**
     * Rows built by setupSettingRows, in the same order as the adapter's array, so index n here is
     * adapter position n.
     */
    private List<SettingsRow> settingsData;
    private ErrorDisplayer errorDisplayer;
    /**
     * Last account name sent by updateGedAccountName. handleNabCallSuccess persists it when
     * service code 27 succeeds.
     */
    private String gedAccountName;
    /**
     * Created in onCreateView only after mNabCallBack exists, because the factory binds the
     * callback at creation.
     */
    protected NabSyncServiceHandler syncServiceHandler;
    protected NabCallback mNabCallBack;
    /**
     * Cached copy of the object stored under sign_up_object_13_5. It is reloaded in initialize, in
     * onResume, after an account summary and when that preference key changes.
     */
    protected SignUpObject signUpObject;
    /**
     * Computed once in onCreateView from the stored account status code, then passed to the
     * adapter and used to ignore taps on the tools row.
     */
    private boolean isSfoBlocked = false;
    FeatureSwitch appsUsingCloud;
    SpanTokensHelper mSpanTokensHelper;
    AuthenticationStorage mAuthenticationStorage;
    DialogFeature cloudForLifeRouter;
    Logger mLog;
    ToastHelper mToastFactory;
    AnalyticsTracker analytics;
    UiPreferencesController uiPreferencesModel;
    NabUtil mNabUtil;
    AuthenticationStorage authenticationStorage;
    AbTestTracker abTesting;
    JsonStore jsonStore;
    DataClassUtils mDataClassUtils;
    ActivityLauncher mActivityLauncher;
    PreferenceStore mPep;
    NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory;
    PromoCardTitleProvider storageString;
    PermissionManager mPermissionManager;
    AppFeedbackSender appFeedbackManager;
    SyncStateListener termsOfServicesManager;
    NetworkManager networkManager;
    DialogFactory mDialogFactory;
    NabUiUtils mNabUiUtils;
    NotificationCenter notificationManager;
    SettingsAdapter settingsAdapter;
    AccountPropertiesManager accountPropertiesManager;
    AppFeature myAccountAppFeature;
    AppFeature mergeAccountsAppFeature;
    AppFeature sharedStorageAppFeature;
    AppFeature taggingOptInManager;
    AppFeature quotaManagementAppFeature;
    AppFeature invalidateNabTokenAppFeature;
    /**
     * GeneralPref preferences that setupSettingRows registers this listener on; kept so onDestroy
     * can unregister it, and null until setupSettingRows has run.
     */
    SharedPreferences mPreferences;
    SignUpChecker storageMeterHelper;
    ConfigManager mApiConfigManager;
    ErrorDisplayerFactory mErrorDisplayerFactory;
    FileIntentFactory fileProviderHandler;
    AndroidAccountHelper androidAccountHelper;
    SyncConfigurationPreferences syncConfigurationPrefHelper;
    ClientLoggingUtils clientLoggingUtils;


    public SettingsFragment() {
    }


    /**
     * Thin wrappers around getResources and getActivity; the rest of the class goes through them
     * instead of calling the framework directly.
     */
    public Resources getFragementResources() {
        return getResources();
    }

    Activity getFragmentActivity() {
        return getActivity();
    }

    /**
     * Creates a fresh spinner dialog that can't be cancelled, replaces the stored reference with
     * it and shows it; a null message leaves the dialog without text. The user can't close it, so
     * it stays until handleNabCallSuccess or handleNabCallFail dismisses it.
     */
    protected void showProgressDialog(String message) {
        progressDialog = getProgressDialog();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setOwnerActivity(getFragmentActivity());
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Returns a new dialog on each call, so showProgressDialog never reuses an earlier instance.
     */
    public ProgressDialog getProgressDialog() {
        return new ProgressDialog(getFragmentActivity());

    }
    @Override
    public void onAttach(Activity activity) {
        // Casts the host to NabSettingsActivity, so attaching to any other activity type throws
        // ClassCastException.
        setNabSettingsActivity((NabSettingsActivity) activity);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater onto the application context, so the inflated views are bound to
        // that context rather than to the activity.
        LayoutInflater localLayoutInflater = inflater.cloneInContext(getFragmentActivity().getApplicationContext());
        View view = localLayoutInflater.inflate(R.layout.settings, null);
        // initViews must run before setupSettingRows, which sets the adapter on mList; initialize
        // registers the listener and loads signUpObject.
        initViews(view);
        initialize();
        SharedPreferences sessionManager = mNabUtil.getNabPreferences();
        // A missing status defaults to 0, which matches neither code tested on the next line, so
        // isSfoBlocked stays false.
        final int accountStatus = sessionManager.getInt("dvAccountStatusCode", 0);
        isSfoBlocked = accountStatus == 4548 || accountStatus == 4546;
        setupSettingRows();
        // The callback is prepared before the handler is created, and the handler before
        // callGetAccountSummary, which calls through it.
        prepareNabCallBack();
        syncServiceHandler = mNabSyncServiceHandlerFactory.create(mNabCallBack);
        callGetAccountSummary();
        displayRightPaneForTablet();
        // The deep-link text is shown only when the companion deep link is enabled and backup
        // content is disabled.
        if (mApiConfigManager.isCompanionDeepLinkEnabled() && isDisableBackUpSettings()) {
            setupClickableText(view);
        }
        return view;
    }

    @Override
    public void onResume(){
        // Consumes any deep-link extra on the host intent before the base class resumes;
        // signUpObject is then reloaded and the right pane refreshed.
        checkAndDisplaySelectDataClassesOption();
        super.onResume();
        signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        refreshRightPane();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Every branch needs RESULT_OK; any other code or result
        // goes to the superclass.
        DataClass[] dataClasses = null;
        if (REQUEST_CREDENTIALS == requestCode && Activity.RESULT_OK == resultCode) {
            // service_call defaults to 0 when the extra is absent. For call 27 the stored account
            // name is first resent through updateGedAccountName, which also shows the progress
            // dialog, and then the requested call is replayed with null params.
            int serviceCall = data.getIntExtra("service_call", 0);
            if (serviceCall == 27) {
                updateGedAccountName(gedAccountName);
            }
            syncServiceHandler.makeServiceCall(serviceCall, null);
        } else if (REQUEST_SETTING_DATA_CLASSES == requestCode && Activity.RESULT_OK == resultCode && data != null
                && data.hasExtra("SettingsDataClassesActivity.DataClasses")) {
            Parcelable[] parcelables = data.getParcelableArrayExtra("SettingsDataClassesActivity.DataClasses");
            if (parcelables != null) {
                // Arrays.copyOf with DataClass[].class turns the Parcelable array into a typed
                // array; an element that isn't a DataClass throws ArrayStoreException.
                dataClasses = Arrays.copyOf(parcelables, parcelables.length, DataClass[].class);
            }
            if (dataClasses != null) {
                onDataClassSettingUpdated(dataClasses, data.getStringExtra("SettingsDataClassesActivity.gedAccountName"));
            }
        } else if (REQUEST_CHANGE_HOW_TO_BACK_UP_SETTINGS == requestCode && Activity.RESULT_OK == resultCode) {
            onNetworkSettingUpdated();
        } else if (REQUEST_CHANGE_UI_PREFERENCES_SETTINGS == requestCode && Activity.RESULT_OK == resultCode) {
            onUiPreferencesSettingUpdated();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only in two-pane mode and only when the right pane already shows one of the two
     * notification fragments. It reruns showNotificationManager, which picks the fragment or
     * screen anew from the current state.
     */
    public void refreshRightPane() {
        if (mActivity.isTwoPane()) {
            Fragment rightPane= getFragmentManager().findFragmentById(R.id.settings_right_pane);
            if (rightPane instanceof NotificationSettingsDisabledFragment || rightPane instanceof NotificationSettingsFragment) {
                showNotificationManager(null);
            }
        }
    }

    /**
     * Broadcasts that the settings changed so that the Backup & Sync settings get refreshed.
     */
    public void sendBackUpEventRefresh() {
        Objects.requireNonNull(intentFactory);
        Intent sendIntent = new Intent("settings_changed");
        localBroadcastManager.getManager().sendBroadcast(sendIntent);
    }

    /**
     * Registers this fragment on the mPep preferences, and onDestroy unregisters it. The first
     * signUpObject load happens here, before the rows are built.
     */
    protected void initialize() {
        mPep.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
    }

    /**
     * Reads the pending-account flag from configuration; the tools row check uses it.
     */
    private boolean isSfoBlock(){
        return mApiConfigManager.isDvAccountPending();
    }

    private void initViews(View view) {
        mList = (ListView) view.findViewById(android.R.id.list);
    }

    /**
     * Maps a title-array position to a row id. The id equals the position, except for the row
     * whose title matches ui_preferences_title ignoring case, which gets id 22 so that onItemClick
     * routes it to showUiPreferences. For example, if that title sits at position 9, the row gets
     * id 22, not 9.
     */
    private int getSettingsId(int position, String settingTitle) {
        int returnId = position;
        String uiPreference = getString(R.string.ui_preferences_title);
        if (settingTitle != null && uiPreference != null) {
            if (settingTitle.equalsIgnoreCase(uiPreference)) {
                // id of the UI preferences row
                returnId = 22;
            }
        }
        return returnId;
    }

    /**
     * The change plan row is only listed for contact only users who may upgrade to a media plan.
     */
    private boolean isChangePlanItemNotAllowed(int position) {
        if (0 == position && !isContactOnlyUserButMediaUpgradeAllowed()) {
            return true;
        }
        return false;
    }

    /**
     * Position 5, the storage row, is hidden unless the quota management feature is enabled.
     */
    private boolean isManageStorageNotAllowed(int position) {
        if (5 == position && !quotaManagementAppFeature.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Position 4 is hidden for users UserType.isOTTUser reports true for.
     */
    private boolean isMyAccountNotAllowed(int position) {
        return 4 == position && UserType.isOTTUser(mNabUtil);
    }

    /**
     * The inverse test for position 6: that row appears only for users isOTTUser reports true for,
     * and a tap on it opens showCloudForLifePlanScreen.
     */
    boolean isMyPlanNotAllowed(int position) {
        if (6 == position && !UserType.isOTTUser(mNabUtil)) {
            return true;
        }
        return false;
    }

    /**
     * True when configuration disables backup content. Rows 1, 2 and 3 are then hidden, and the
     * deep-link text can be shown.
     */
    protected boolean isDisableBackUpSettings() {
        return !mApiConfigManager.isBackupContentEnabled();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; rows 18 to 21 are listed only when
     * it is set.
     */
    boolean isApplicationDebuggable() {
        return (getFragmentActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) !=
                0;
    }

    protected boolean isShowWhenToBackUp() {
        return featureManagerProvider.get().isFeatureEnabled("showWhenToBackUp");
    }

    /**
     * method that check if the tagging and searching opt in manager is enabled or not
     * @param position : the id of the setting
     * @return true if this is the tagging row and the tagging opt in manager is not enabled
     */
    protected boolean isTagAndSearchNotAllowed (int position) {
        if ((8 == position) && !taggingOptInManager.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Position 9, the shared storage row, needs its app feature enabled.
     */
    protected boolean isSharedStorageNotAllowed(int position) {
        if ((9 == position) && !sharedStorageAppFeature.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * method that check if nab tools setting should not be displayed.
     *
     * @param position : the id of the setting
     * @return true if this is the tools row and tools are not available, false otherwise.
     */
    private boolean isToolsRowDisabled(int position) {
        if (11 == position && (mApiConfigManager.isTablet()
                || mApiConfigManager.isDvGovtAccountActive() || isSfoBlock()
                || isDisableRestoreSettings())) {
            return true;
        }
        return false;
    }

    /**
     * True when configuration disables restore content; the tools row is then hidden.
     */
    protected boolean isDisableRestoreSettings() {
        return !mApiConfigManager.isRestoreContentEnabled();
    }

    boolean isAppConfigurationSettingEnabled() {
        return featureManagerProvider.get().isFeatureEnabled("pseudoUninstall");
    }

    boolean isVobsEnabled() {
        return featureManagerProvider.get().isFeatureEnabled("vobs");
    }

    /**
     * Position 7 is hidden when notifications aren't supported, the account is pending, or a
     * government account is active; every other position returns false.
     */
    boolean isNotificationManagerDisabled(int position) {
        if(7 == position) {
            if (!featureManagerProvider.get().isNotificationSupported() ||
                    mApiConfigManager.isDvAccountPending() ||
                    mApiConfigManager.isDvGovtAccountActive() ||
                    mApiConfigManager.isDvAccountPending()) {
                return true;
            }
        }
        return false;
    }


    private boolean shouldShowNewHowToBackUp() {
        return featureManagerProvider.get().isFeatureEnabled("use_new_how_to_back_up_ui");
    }

    private boolean isShowUiPreferences() {
        return featureManagerProvider.get().isFeatureEnabled("roundedCornersEnabled");
    }

    /*
    * This method will be used to setup the clickable textView that sends the user to the app's Google Play store page
    * */
    private void setupClickableText(View view) {
        TextView clickTextView = ((TextView) view.findViewById(R.id.deep_link_text));
        clickTextView.setVisibility(View.VISIBLE);
        mSpanTokensHelper.prepareTextView(clickTextView);
        String message = getFragmentActivity().getString(R.string.deep_link_app_text);
        CharSequence link = mSpanTokensHelper.applySpans(message, "##",
                new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        mActivityLauncher.launchAppInPlayStore(getFragmentActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the default link drawing, but removes the underline and applies
                        // the link color resource.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.norvinia_link_color));
                    }
                }
        );
        clickTextView.setText(link);
    }

    /**
     * Walks the title array by index, treating the index as the row id, and keeps a row only when
     * every position-specific check passes. Each check has the form "index differs or condition
     * holds", so it only applies at its own index. Tablet rows with ids 101 to 105 are appended
     * after the loop. The list is then copied into an array, and a new adapter replaces the old
     * one.
     */
    void setupSettingRows() {
        final String[] settingsTitles = getFragementResources().getStringArray(R.array.settings);

        settingsData = new ArrayList<>();
        boolean isTwoPane = mActivity.isTwoPane();
        boolean isApplicationDebuggable = isApplicationDebuggable();
        // A fresh GeneralPref handle is kept in mPreferences so that onDestroy can unregister this
        // listener.
        mPreferences = getContext().getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
        mPreferences.registerOnSharedPreferenceChangeListener(this);

        // Worked cases of the filter: index 2 needs getLoginStatus() false and backup enabled; 3
        // needs showWhenToBackUp and backup enabled; 12 needs both the merge accounts feature and
        // vobs; 13 needs vobs enabled and single-pane mode; 17 needs the invalidate token feature;
        // 18 to 21 need a debuggable build.
        for (int i = 0; i < settingsTitles.length; i++) {
            if (15 == i && isTwoPane) {
                // the About row is not listed on tablets
            } else if (16 == i) {
                if (clientLoggingUtils.isClientLoggingEnabled()) {
                    settingsData.add(getSettingsRow(16, settingsTitles[16]));
                }
            } else if (!isManageStorageNotAllowed(i) && !isMyPlanNotAllowed(i)
                && !isChangePlanItemNotAllowed(i) && !isMyAccountNotAllowed(i)
                && !isToolsRowDisabled(i) && !isNotificationManagerDisabled(i)
                && !isTagAndSearchNotAllowed(i) && !isSharedStorageNotAllowed(i) && ((17 != i)
                || invalidateNabTokenAppFeature.isEnabled()) && (21 != i || isApplicationDebuggable)
                && ((19 != i && 18 != i &&
                    20 != i) || isApplicationDebuggable)
                && (2 != i || (!mAuthenticationStorage.getLoginStatus() && !isDisableBackUpSettings()))
                && (14 != i || isAppConfigurationSettingEnabled())
                && ((13 != i) || (!isVobsEnabled() || !isTwoPane))
                && (12 != i || mergeAccountsAppFeature.isEnabled())
                && ((12 != i && 13 != i) || isVobsEnabled())
                && ((13 != i) || !(isVobsEnabled() && isTwoPane))
                && ((4 != i) || myAccountAppFeature.isEnabled())
                && (3 != i || (isShowWhenToBackUp() && !isDisableBackUpSettings()))
                && (1 != i || !isDisableBackUpSettings())
            ) {
                // Index 10 is added only when the apps-using-cloud feature is enabled and
                // isNetworkConnected() returns false. Its title is the string resource that
                // getVersion() returns.
                if (10 == i) {
                    if (appsUsingCloud.isEnabled()) {
                        if (!mApiConfigManager.isNetworkConnected()) {
                            settingsData.add(getSettingsRow(i, getString(appsUsingCloud.getVersion())));
                        }
                    }
                } else if (5 == i) {
                    // Rows 5 and 0 take their titles from storageString instead of the title
                    // array.
                    settingsData.add(getSettingsRow(i, storageString.getTitleForStorage()));
                } else if (i == 0) {
                    settingsData.add(getSettingsRow(i, storageString.getTitleForBackup()));
                } else if (14 == i && isAppConfigurationSettingEnabled()) {
                    // The index 14 title switches between the uninstall and disable wording,
                    // depending on whether the app is in system space.
                    String uninstall = !mNabUiUtils.isAppInSystemSpace(getFragmentActivity().getApplicationContext()) ?
                            getString(R.string.how_to_uninstall_title) : getString(R.string.how_to_disable_title);
                    settingsData.add(getSettingsRow(i, uninstall));
                } else {
                    // Default path: the id comes from getSettingsId, and the UI preferences row
                    // (id 22) is dropped unless the roundedCornersEnabled feature is on.
                    final int settingId = getSettingsId(i, settingsTitles[i]);
                    final boolean shouldAddSetting = settingId != 22 || isShowUiPreferences();
                    if (shouldAddSetting) {
                        settingsData.add(getSettingsRow(settingId, settingsTitles[i]));
                    }
                }
            }
        }

        // Settings for Tablets.
        if (isTwoPane) {
            // Permission check
            if (mPermissionManager.hasPermissions(getFragmentActivity(),
                    PermissionGroups.STORAGE_MEDIA_PERMISSIONS)) {
                // Terms (101), privacy (102) and CCPA (105) rows are added only when storage media
                // permissions are granted, isNetworkConnected() returns false and the matching URL
                // is non-empty.
                if (!mApiConfigManager.isNetworkConnected() && !TextUtils.isEmpty(mApiConfigManager.getTermsUrl())) {
                    settingsData.add(getSettingsRow(101, getString(R.string.terms_of_service)));
                }
                if (!mApiConfigManager.isNetworkConnected() && !TextUtils.isEmpty(mApiConfigManager.getLocalizedPrivacyPolicyUrl())) {
                    settingsData.add(getSettingsRow(102, getString(R.string.privacy_policy)));
                }
                if (!mApiConfigManager.isNetworkConnected() && !TextUtils.isEmpty(mApiConfigManager.getCcpaUrl2())) {
                    settingsData.add(getSettingsRow(105, getString(R.string.ccpa_url)));
                }
            }
            // The license and app version rows are always appended in two-pane mode.
            settingsData.add(getSettingsRow(103, getString(R.string.license)));
            settingsData.add(getSettingsRow(104, getString(R.string.app_version)));
        }

        DataClass[] dataClasses = mDataClassUtils.getDataClasses();
        // toArray into a pre-sized array fills it in place in list order, which keeps adapter
        // positions aligned with settingsData indexes.
        SettingsRow[] settingsRows = new SettingsRow[settingsData.size()];
        settingsData.toArray(settingsRows);

        settingsAdapter = new SettingsAdapter(mActivity, R.layout
                .setting_item, settingsRows, dataClasses,isSfoBlocked, abTesting, uiPreferencesModel, mLog);
        mList.setAdapter(settingsAdapter);
        mList.setOnItemClickListener(this);
    }

    /**
     * Turns an account summary bundle into a SignUpObject via mNabUtil and returns early when that
     * object or its existing feature is null. Otherwise it copies two optional flags from the
     * bundle, stores the object under sign_up_object_13_5 and caches it, then opens terms and
     * conditions when isTermsAccepted is false.
     */
    void buildSignUpObject(Map<String, Object> bundle) {
        mLog.debug(TAG, "buildSignUpObject");
        SignUpObject signUpObject = mNabUtil.updateSignUpObject(bundle);
        if(Objects.isNull(signUpObject) || Objects.isNull(signUpObject.getExistingFeature())){
            mLog.error(TAG, "buildSignUpObject got null signup object or getExistingFeature, returning!");
            return;
        }
        // The upload size limit is updated from the feature code before the optional bundle fields
        // are applied.
        mApiConfigManager.updateUploadSizeLimit(signUpObject.featureCode);
        if (bundle.containsKey("allow_feature_change")) {
            // Bundle values are cast directly, so a value of another type throws
            // ClassCastException.
            signUpObject.allowFeatureChange = (Boolean) bundle.get("allow_feature_change");
        }
        if (bundle.containsKey("deactivateCloudType")) {
            signUpObject.deactivateCloudType = (String) bundle.get("deactivateCloudType");
        }
        jsonStore.putObject("sign_up_object_13_5", signUpObject);
        this.signUpObject = signUpObject;
        if(!signUpObject.isTermsAccepted) {
            mActivityLauncher.launchTermsAndConditions(getContext());
        }
    }

    /**
     * Throttles service call 2. A stored time of 0 means never, so the call goes out. With last =
     * 1,000,000 and now = 1,060,000, elapsed 60,000 < 120,000, so it is skipped; at now =
     * 1,130,000, elapsed is 130,000 and it is sent. A clock set back gives a negative elapsed
     * time, which also skips the call.
     */
    public void callGetAccountSummary() {
        SharedPreferences sessionManager = mNabUtil.getNabPreferences();
        long lastSetDigest = sessionManager.getLong("last_account_summary_time", 0);
        long timeNow = System.currentTimeMillis();
        long elapsedTime = timeNow - lastSetDigest;
        if (0 != lastSetDigest && GET_ACCOUNT_SUMMARY_REQUEST_INTERVAL_MS > elapsedTime) {
            mLog.verbose(TAG, "Skipping GET_ACCOUNT_SUMMARY because too early");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Service code 2; handleNabCallSuccess case 2 records the time and builds the sign-up
        // object from the reply.
        params.put("onlyAccountSummaryNeeded", true);
        syncServiceHandler.makeServiceCall(2, params);
    }

    /**
     * Forwards both outcomes to the overridable handlers below, so subclasses change behavior
     * there rather than in the callback.
     */
    protected void prepareNabCallBack() {
        mNabCallBack = new NabCallback() {
            @Override
            public void onNabCallFail(NabException e) {
                handleNabCallFail(e);
            }

            @Override
            public void onNabCallSuccess(int serviceCode, Map<String, Object> bundle) {
                handleNabCallSuccess(serviceCode, bundle);
            }
        };
    }

    /**
     * Returns when the fragment is detached. Error code 37 only dismisses the progress dialog. Any
     * other code also shows an error dialog, posted with runOnUiThread so it is built on the UI
     * thread whichever thread reports the failure.
     */
    protected void handleNabCallFail(final NabException ex) {
        final Activity activity = getFragmentActivity();
        if (Objects.isNull(activity)) {
            return;
        }
        if (37 == ex.getErrorCode()) {
            mDialogFactory.postDismiss(activity, progressDialog);
        } else {
            mDialogFactory.postDismiss(activity, progressDialog);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorDisplayer = mErrorDisplayerFactory.create(activity);
                    errorDisplayer.showErrorDialog(ex);
                }
            });
        }
    }

    /**
     * Debug row 20: resets the network manager's session.
     */
    protected void resetNetworSession() {
        networkManager.reset();
    }

    /**
     * Debug row 19: overwrites the stored context token with a fixed value and confirms with a
     * toast; row 18 below does the same for the short-lived token.
     */
    protected void clearRefreshToken() {
        authenticationStorage.setContextToken("invalid_context_token");
        mToastFactory.makeToast("Refresh Token purged..", Toast.LENGTH_SHORT).show();
    }

    protected void clearAccessToken() {
        authenticationStorage.setShortLivedToken("invalid_short_lived_token");
        mToastFactory.makeToast("Access Token purged..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Debug row 17: launches the invalidate token feature with no container id.
     */
    protected void clearNabToken() {
        invalidateNabTokenAppFeature.launch(getFragmentActivity(), -1);
    }

    /**
     * Unregisters from both preference sources. mPreferences is null if setupSettingRows never
     * ran, hence the check.
     */
    @Override
    public void onDestroy() {
        mPep.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (null != mPreferences) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        superOnDestroySettingsFragment();
    }

    /**
     * The framework's onDestroy is reached only through this method.
     */
    void superOnDestroySettingsFragment() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // After this, calls that read mActivity, such as isTwoPane, need the fragment to be
        // attached again.
        setNabSettingsActivity(null);
        super.onDetach();
    }

    /**
     * In two-pane mode, the what-to-back-up panel opens in the right pane as soon as the view is
     * created.
     */
    protected void displayRightPaneForTablet() {
        if (mActivity.isTwoPane()) {
            showSelectDataClassesOption();
        }
    }

    /**
     * Returns the right-pane fragment only when it is a SettingsDataClassesFragment; otherwise,
     * including an empty pane, it returns null.
     */
    public SettingsDataClassesFragment getSettingsDataClassesFragment() {
        Fragment settingsDataClassesFragment = getFragmentManager().findFragmentById(R.id.settings_right_pane);
        if (null != settingsDataClassesFragment && settingsDataClassesFragment instanceof SettingsDataClassesFragment) {
            return (SettingsDataClassesFragment) settingsDataClassesFragment;
        }
        return null;
    }

    /**
     * Finds the first row whose title equals the what_to_back_up string and opens its panel; if no
     * row matches, nothing happens. The same index is used on the adapter, which relies on the
     * order kept by setupSettingRows.
     */
    void showSelectDataClassesOption() {
        boolean isWhatToBackupRowFound = false;
        int whatToBackupPosition;
        for (whatToBackupPosition = 0; whatToBackupPosition < getSettingsDataList().size(); whatToBackupPosition++) {
            if (getSettingsDataList().get(whatToBackupPosition).title.equals(getString(R.string
                    .what_to_back_up))) {
                isWhatToBackupRowFound = true;
                break;
            }
        }
        if (isWhatToBackupRowFound) {
            SettingsRow settingsRow = settingsAdapter.getItem(whatToBackupPosition);
            showDataClassesSettingsDialog(settingsRow);
        }
    }

    /**
     * The deepLinkWhatToBackup extra is removed once handled, so the panel opens only once per
     * intent rather than on every resume. The app state is set to RUNNING unless a crash state is
     * recorded.
     */
    protected void checkAndDisplaySelectDataClassesOption(){
        Intent navigationIntent = getNabSettingsActivity().getIntent();
        if(Objects.nonNull(navigationIntent)){
            Bundle bundle = navigationIntent.getExtras();
            if (Objects.nonNull(bundle) && bundle.containsKey("deepLinkWhatToBackup")) {
                mApiConfigManager.setAppStateIfNotCrashed(ApplicationState.RUNNING);
                getNabSettingsActivity().getIntent().removeExtra("deepLinkWhatToBackup");
                showSelectDataClassesOption();
            }
        }
    }

    List<SettingsRow> getSettingsDataList() {
        return settingsData;
    }

    /**
     * Can be called for both the mPep preferences and GeneralPref. Work is posted to the UI
     * thread, and the keys are checked when the runnable runs. signUpObject is reloaded only while
     * an existing feature is present, and the rows are rebuilt when current_session_id changes.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (Objects.isNull(getFragmentActivity())) {
            return;
        }
        getFragmentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (storageMeterHelper.hasExistingFeature() && "sign_up_object_13_5".equals(key)) {
                    signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
                }
                if ("current_session_id".equals(key)) {
                    setupSettingRows();
                }
            }
        });
    }

    public SettingsAdapter getSettingsAdapter() {
        return settingsAdapter;
    }

    /**
     * Supplies a fresh holder used only to build the default analytics map when the tapped view
     * has none.
     */
    SettingsAdapter.SettingsRowHolder createSettingsRowHolder() {
        return new SettingsAdapter.SettingsRowHolder();
    }

    /**
     * Dispatches on the row's _id rather than its list position, because filtering makes them
     * differ. For example, when row 0 is hidden, position 0 may hold id 1 and opens the data
     * classes screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View vv, int position, long id) {
        final SettingsRow settingsRow = getSettingsAdapter().getItem(position);
        final int settingsId = settingsRow._id;
        switch (settingsId) {
            case 22:
                showUiPreferences();
                break;
            case 4:
                showMyAccountActivity();
                break;
            case 0:
                // Analytics params for the change plan tap come from the tapped view's holder. A
                // default map is used when the tag isn't a holder or its map is empty.
                Map<String, String> params = null;
                if (vv != null) {
                    Object tag = vv.getTag();
                    if (tag != null && tag instanceof SettingsAdapter.SettingsRowHolder) {
                        SettingsAdapter.SettingsRowHolder holder = (SettingsAdapter.SettingsRowHolder) tag;
                        params = holder.getAbTestingMap(true);
                    }
                }
                if (params == null || params.isEmpty()) {
                    SettingsAdapter.SettingsRowHolder holder = createSettingsRowHolder();
                    params = holder.createDefaultAbTestingMap();
                }
                analytics.trackEvent(R.string.event_change_plan, params);
                showUpgradeQuotaScreen();
                break;
            case 5:
                showUpgradeQuotaScreen();
                break;
            case 6:
                showCloudForLifePlanScreen();
                break;
            case 2:
                showNetworkSettingsDialog(settingsRow);
                break;
            case 1:
                showDataClassesSettingsDialog(settingsRow);
                break;
            case 3:
                showIntervalSettingsDialog(settingsRow);
                break;
            case 7:
                 showNotificationManager(null);
                 mLog.debug(TAG, "it's a notif");
                 break;
            case 8:
                 showTaggingSettings();
                 break;
            case 9:
                showSharedStorage();
                break;
            case 10:
                analytics.trackEvent(R.string.event_settings_click_apps_using_cloud, null);
                showAppsUsingCloud();
                break;
            case 11:
                // Taps on the tools row are ignored while isSfoBlocked is set, even if the row is
                // listed.
                if (!isSfoBlocked) {
                    showToolsView(getActivity());
                }
                break;
            case 12:
                // Merge accounts gets the right-pane container id, while the other feature
                // launches here pass -1.
                mergeAccountsAppFeature.launch(getActivity(), R.id.settings_right_pane);
                break;
            case 13:
                mActivityLauncher.launchWifiLogin(getFragmentActivity(), 1);
                break;
            case 14:
                showAppConfigurationActivity();
                break;
            case 15:
                showAboutActivity();
                break;
            case 16:
                showSendLogsEmailActivity();
                break;
            case 18:
                clearAccessToken();
                break;
            case 19:
                clearRefreshToken();
                break;
            case 20:
                resetNetworSession();
                break;
            case 17:
                clearNabToken();
                break;
            case 21:
                toggleProfileCompletedPreference();
                break;
            case 101:
                // Notifies the state listener before opening the terms page.
                termsOfServicesManager.notifyStateChanged();
                showFullScreenWebView(mApiConfigManager.getTermsUrl(), getString(R.string.terms_of_service));
                break;
            case 103:
                showLicenseInfo();
                break;
            case 102:
                mActivityLauncher.launchPrivacyPolicy(getContext(), false);
                break;
            case 104:
                showAppVersion();
                break;
            case 105:
                showFullScreenWebView(mApiConfigManager.getCcpaUrl2(), getString(R.string.ccpa_url));
                break;
            default:
                break;
        }
        // Runs after every tap, including unknown ids, so the list redraws any state the action
        // changed.
        getSettingsAdapter().notifyDataSetChanged();
    }

    private void showAboutActivity() {
        startActivity(new Intent(getFragmentActivity(), AboutActivity.class));
    }

    /**
     * Two-pane mode replaces the right pane with the configuration fragment; single-pane mode
     * starts the matching activity.
     */
    private void showAppConfigurationActivity() {
        FragmentTransaction fri = null;
        if (mActivity.isTwoPane()) {
            fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new AppConfigurationFragment(),
                    AppConfigurationSetting.class.getName());
            fri.commit();
        } else {
            startActivity(new Intent(getFragmentActivity(), AppConfigurationSetting.class));
        }
    }

    /**
     * Acts only in two-pane mode; row 104 is only listed there.
     */
    private void showAppVersion() {
        FragmentTransaction fri = null;
        if (mActivity.isTwoPane()) {
            fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new AppVersionFragment(),
                    AppVersionFragment.class.getName());
            fri.commit();
        }
    }

    /**
     * The title goes under both the name and web_view_title keys, and the URL under web_view_url.
     */
    protected void showFullScreenWebView(String url, String title){
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("web_view_title", title);
        bundle.putString("web_view_url", url);
        Intent intent = new Intent(getFragmentActivity(), WebPageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Two-pane mode shows the plan dialog in the right pane; single-pane mode calls onPrepare with
     * the context instead.
     */
    private void showCloudForLifePlanScreen() {
        if (mActivity.isTwoPane()) {
            cloudForLifeRouter.showDialog(getFragmentManager(), R.id.settings_right_pane);
        } else {
            cloudForLifeRouter.onPrepare(getContext());
        }
    }

    void showMyAccountActivity() {
        myAccountAppFeature.launch(getFragmentActivity(), -1);
    }

    /**
     * Shows an information dialog with one OK button, which only dismisses it.
     */
    void showDialog(String title, String message) {
        mNabUiUtils.showAlertDialog(getFragmentActivity(), DialogDetails.MessageType.INFORMATION, title, message, null, null, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Method invoked when data classes are switched ON/OFF.
     *
     * @param dataClasses the new list of activated or deactivated data classes
     * @param gedAccountName the GED account name specified by the user
     */
    public void onDataClassSettingUpdated(DataClass[] dataClasses, String gedAccountName) {
        // An empty array leaves the flag false, the same as every class being deselected.
        boolean atLeastOneDataClassIsSelected = false;
        for (DataClass dataClass : dataClasses) {
            if (dataClass.selected) {
                atLeastOneDataClassIsSelected = true;
            }
        }
        // A null name skips the account update, so no progress dialog or service call is made.
        if (null != gedAccountName) {
            updateGedAccountName(gedAccountName);
        }
        // When a cloud account exists, contacts sync for it is made syncable (1) and automatic
        // only if at least one class is selected. With none selected it is marked not syncable (0)
        // and automatic sync is turned off.
        if (androidAccountHelper.hasCloudAccount()) {
            Account account = androidAccountHelper.getCloudAccount();
            ContentResolver.setIsSyncable(account, "com.android.contacts",
                    atLeastOneDataClassIsSelected ? 1 : 0);
            ContentResolver.setSyncAutomatically(account,
                    "com.android.contacts", atLeastOneDataClassIsSelected);
        }

        // The adapter gets the new classes before the feedback events and the settings_changed
        // broadcast go out.
        settingsAdapter.swapDataClass(dataClasses);
        settingsAdapter.notifyDataSetChanged();
        mLog.debug(TAG, "AppFeedbackManager: onDataClassSettingUpdated() one of the setting changed from OFF to ON");
        appFeedbackManager.setEmail("SETTINGS_OFF_TO_ON");
        appFeedbackManager.setEmail("SETTINGS_CHANGED");
        sendBackUpEventRefresh();
        mToastFactory.makeToast(getString(R.string.select_dataclassesUpdToast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the name first, so that handleNabCallSuccess case 27 can persist it. It then shows a
     * progress dialog that the callback dismisses and sends call 27. mActivity is read here, so
     * the fragment must be attached.
     */
    void updateGedAccountName(final String gedAccountName) {
        this.gedAccountName = gedAccountName;
        // Copying the singleton map into a HashMap gives the service call a mutable map.
        Map<String, Object> params = new java.util.HashMap<>(java.util.Collections.singletonMap("ged_Account_Name", (Object) gedAccountName));
        //show progress dialog an call Service request to update account settings
        showProgressDialog(mActivity.getString(R.string.updating_account));
        syncServiceHandler.makeServiceCall(27, params);
    }

    /**
     * Method invoked when the network settings were updated.
     */
    public void onNetworkSettingUpdated() {
        getSettingsAdapter().notifyDataSetChanged();
        appFeedbackManager.setEmail("SETTINGS_CHANGED");
        mToastFactory.makeToast(getFragementResources().getString(R.string
                .setting_network_upd_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Method invoked when the interval between backups settings were updated.
     */
    public void onIntervalSettingUpdated() {
        getSettingsAdapter().notifyDataSetChanged();
        appFeedbackManager.setEmail("SETTINGS_CHANGED");
        mToastFactory.makeToast(getFragementResources().getString(R.string
                .setting_interval_upd_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same refresh and feedback event as the other update handlers, but without a toast.
     */
    public void onUiPreferencesSettingUpdated() {
        getSettingsAdapter().notifyDataSetChanged();
        appFeedbackManager.setEmail("SETTINGS_CHANGED");
    }

    protected void showTaggingSettings() {
        taggingOptInManager.launch(getFragmentActivity(), -1);
    }

    protected void showSharedStorage() {
        sharedStorageAppFeature.launch(getFragmentActivity(), -1);
    }

    /**
     * Above N_MR1 (API 25), the OS notification settings screen opens with the campaign id. Below
     * that, two-pane mode picks the enabled or disabled fragment from areChannelsEnabled, and
     * single-pane mode opens the app's notification activity.
     */
    void showNotificationManager(String campaignId) {
        if (getOsBuildVersion() > Build.VERSION_CODES.N_MR1){
            mActivityLauncher.launchNotificationManagerOsActivity(getFragmentActivity(), campaignId);
        } else{
            mLog.debug(TAG, "launch the Notification Manager activity");
            if (mActivity.isTwoPane()) {
                if (notificationManager.areChannelsEnabled()) {
                    mLog.debug(TAG, "native notif is enabled");
                    final FragmentTransaction fri = getFragmentManager().beginTransaction();
                    fri.replace(R.id.settings_right_pane, new NotificationSettingsFragment(),
                            NotificationSettingsActivity.class.getName());
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, where commit would throw.
                    fri.commitAllowingStateLoss();
                } else {
                    mLog.debug(TAG, "native notif is disabled");
                    final FragmentTransaction fri = getFragmentManager().beginTransaction();
                    fri.replace(R.id.settings_right_pane, new NotificationSettingsDisabledFragment(),
                            NotificationSettingsActivity.class.getName());
                    fri.commitAllowingStateLoss();
                }
            } else {
                mActivityLauncher.launchNotificationManagerActivity(getFragmentActivity());
            }
        }
    }

    /**
     * Returns when detached, and dismisses the progress dialog for every service code. Code 27
     * persists the pending account name. Code 2 with a non-empty bundle records the success time
     * and builds the sign-up object. An empty reply records nothing, so the next
     * callGetAccountSummary isn't throttled.
     */
    public void handleNabCallSuccess(int serviceCode, Map<String, Object> bundle) {
        if (Objects.isNull(getFragmentActivity())) {
            return;
        }
        mDialogFactory.postDismiss(getFragmentActivity(), progressDialog);
        switch (serviceCode) {
            case 27:
                mNabUtil.getSessionManagerInstance(mActivity).putString("ged_Account_Name",
                        gedAccountName);
                break;
            case 2:
                if(Objects.nonNull(bundle) && !bundle.isEmpty()) {
                    mNabUtil.getNabPreferences().edit().putLong("last_account_summary_time",
                            System.currentTimeMillis()).apply();
                    buildSignUpObject(bundle);
                    getSettingsAdapter().notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A feature flag chooses between the new how-to-back-up screen and the legacy network dialog.
     */
    void showNetworkSettingsDialog(SettingsRow settingsRow) {
        if (shouldShowNewHowToBackUp()) {
            showNewHowToBackUp();
        } else {
            showLegacyHowToBackUp(settingsRow);
        }
    }

    /**
     * In single-pane mode the screen is started for a result, and an OK result reaches
     * onNetworkSettingUpdated.
     */
    void showNewHowToBackUp() {
        if (mActivity.isTwoPane()) {
            final FragmentTransaction fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new HowToBackUpFragment(), HowToBackUpFragment.class.getName());
            fri.commit();
        } else {
            Objects.requireNonNull(intentFactory);
            startActivityForResult(new Intent(getContext(), HowToBackUpActivity.class),
                    REQUEST_CHANGE_HOW_TO_BACK_UP_SETTINGS);
        }
    }

    /**
     * The legacy dialog is shown directly with the row title, so its outcome doesn't pass through
     * onActivityResult.
     */
    void showLegacyHowToBackUp(SettingsRow settingsRow) {
        if (mActivity.isTwoPane()) {
            final FragmentTransaction fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new SettingsNetworkDialog(), SettingsNetworkDialog.class.getName());
            fri.commit();
        } else {
            SettingsNetworkDialog.newSettingsNetworkDialog(settingsRow.title).show(mActivity);
        }
    }

    /**
     * Create an backup interval setting dialog and show it.
     */
    void showIntervalSettingsDialog(SettingsRow settingsRow) {
        if (mActivity.isTwoPane()) {
            final FragmentTransaction fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new SettingsIntervalDialog(), SettingsIntervalDialog.class.getName());
            fri.commit();
        } else {
            // The replacement is case-sensitive: "When to back up" becomes "When to Back Up " with
            // a trailing space, while "When to Back up" stays unchanged.
            SettingsIntervalDialog.newSettingsIntervalDialog(settingsRow.title.replace("back up", "Back Up ")).show(mActivity);
        }
    }

    /**
     * Start the SettingsDataClasses activity.
     */
    void showDataClassesSettingsDialog(SettingsRow settingsRow) {
        // Two-pane mode shows the fragment in the right pane. Single-pane mode forwards the
        // one-shot all-files-access flag from the host intent and then removes it, so later opens
        // don't repeat it; the result returns through onActivityResult to
        // onDataClassSettingUpdated.
        if (mActivity.isTwoPane()) {
            final FragmentTransaction fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, SettingsDataClassesFragment.newSettingsDataClassesFragment(true), SettingsDataClassesFragment.class.getName());
            fri.commit();
        } else {
            Intent intent = getNabSettingsActivity().getIntent();
            boolean isAllFilesAccessRequest = intent.getBooleanExtra("deepLinkWhatToBackupAllFilesAccess", false);
            Objects.requireNonNull(intentFactory);
            Intent dataClassesIntent = new Intent(getFragmentActivity(), SettingsDataClassesActivity.class)
                    .putExtra("SettingsDataClassesActivity.Title", settingsRow.title)
                    .putExtra("deepLinkWhatToBackupAllFilesAccess", isAllFilesAccessRequest);
            intent.removeExtra("deepLinkWhatToBackupAllFilesAccess");
            startActivityForResult(dataClassesIntent, REQUEST_SETTING_DATA_CLASSES);
        }
    }

    /**
     * A recipient and log file are obtained only when client logging is enabled; the session is
     * cleared before the file is read and resumed afterwards. Otherwise logFile stays null and the
     * "not found" toast appears.
     */
    private void showSendLogsEmailActivity() {
        File logFile = null;
        String [] toEmail = {""};
        String[] ccEmail = {""};
        if (clientLoggingUtils.isClientLoggingEnabled()) {
            clientLoggingUtils.clearSession();
            toEmail[0] = mApiConfigManager.getClientLoggingEmailRecipient();
            logFile = clientLoggingUtils.getLogFile();
            clientLoggingUtils.resumeSession();
        }

        if (logFile != null && logFile.exists() && logFile.canRead()) {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The subject is the file name without its last four characters, so "client_log.txt"
            // gives "client_log".
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, logFile.getName().substring(0, logFile.getName().length() -4));
            // The attachment is passed as a URI from fileProviderHandler rather than as a raw
            // path.
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileProviderHandler.getUriForPath(logFile.getAbsolutePath()));
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("vnd.android.cursor.item/email");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmail);
            emailIntent.putExtra(Intent.EXTRA_CC, ccEmail);
            try {
                final Intent emailIntentChooser = Intent.createChooser(emailIntent, "Choose email client");
                startActivity(emailIntentChooser);
            } catch (ActivityNotFoundException e) {
                // With no email app to handle the chooser, the exception is only logged.
                mLog.debug(TAG, " Exception during showSendLogsEmailActivity ", String.valueOf(e));
            }
        } else {
            Toast.makeText(getFragmentActivity(), "File not found !", Toast.LENGTH_SHORT).show();
        }
    }

    void showLicenseInfo() {
        Activity fragmentActivity = getFragmentActivity();
        Objects.requireNonNull(intentFactory);
        startActivity(new Intent(fragmentActivity, LicensesInfoActivity.class));
    }

    public NabSettingsActivity getNabSettingsActivity() {
        return mActivity;
    }

    public void setNabSettingsActivity(NabSettingsActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The stand-alone flag is copied from the host activity's intent, defaulting to false.
     */
    void showToolsView(Activity activity) {
        Objects.requireNonNull(intentFactory);
        Intent i = new Intent(activity, ToolsActivity.class);
        Objects.requireNonNull(bundleFactory);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_stand_alone_version",
                getActivity().getIntent().getBooleanExtra("is_stand_alone_version", false));
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Two-pane mode shows the fragment in the right pane; otherwise the activity is started for a
     * result, and an OK result reaches onUiPreferencesSettingUpdated.
     */
    void showUiPreferences() {
        if (mActivity.isTwoPane()) {
            final FragmentTransaction fri = getFragmentManager().beginTransaction();
            fri.replace(R.id.settings_right_pane, new UiPreferencesFragment(), UiPreferencesFragment.class.getName());
            fri.commit();
        } else {
            Objects.requireNonNull(intentFactory);
            startActivityForResult(new Intent(getContext(), UiPreferencesActivity.class),
                    REQUEST_CHANGE_UI_PREFERENCES_SETTINGS);
        }
    }

    /**
     * Shared by the change plan row (0) and the storage row (5).
     */
    void showUpgradeQuotaScreen() {
        quotaManagementAppFeature.launch(getFragmentActivity(), -1);
    }

    /**
     * Three states: an absent key gets the marker written; a key holding the marker is removed;
     * any other value is left alone, and a toast reports that it exists. Repeated taps alternate
     * between the first two states.
     */
    void toggleProfileCompletedPreference() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        if (!sharedPreferences.contains("cloud_for_life_user_id")) {
            mLog.debug(TAG, "updating dummy OTT guid");
            sharedPreferences.edit().putString("cloud_for_life_user_id", DUMMY_CLOUD_FOR_LIFE_USER_ID).apply();
            mToastFactory.makeToast(getString(R.string.dummy_profile_id_updated_toast), Toast.LENGTH_LONG).show();
        } else {
            if (DUMMY_CLOUD_FOR_LIFE_USER_ID.equals(sharedPreferences.getString("cloud_for_life_user_id", ""))) {
                mLog.debug(TAG, "removing dummy OTT guid");
                PreferenceUtils.removeKey(sharedPreferences, "cloud_for_life_user_id");
                mToastFactory.makeToast(getString(R.string.cleared_dummy_profile_id_toast), Toast.LENGTH_LONG).show();
            } else {
                mToastFactory.makeToast(getString(R.string.profile_id_exists_toast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Here the stand-alone flag comes from the contact-only upgrade check, not from the host
     * intent as in showToolsView.
     */
    protected void showAppsUsingCloud() {
        Intent i = appsUsingCloud.createSettingsIntent(getFragmentActivity());
        Objects.requireNonNull(bundleFactory);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_stand_alone_version", isContactOnlyUserButMediaUpgradeAllowed());
        i.putExtras(bundle);
        startActivity(i);
    }

    boolean isContactOnlyUserButMediaUpgradeAllowed() {
        return  UserType.isContactOnlyUserButMediaUpgradeAllowed(mNabUtil);
    }

    /**
     * Wraps SDK_INT so that the version check in showNotificationManager goes through one method.
     */
    int getOsBuildVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
