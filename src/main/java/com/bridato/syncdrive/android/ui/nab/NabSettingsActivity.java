/*
 * Runs the settings screen. onCreate picks a two-pane or single-pane layout and may jump to quota
 * management, what's-new or delete-account, based on intent extras and feature flags. It then adds
 * or reattaches a SettingsFragment, held in mSettingsFragment, and that field stays null until
 * displaySettingsFragment finds or creates one. Callbacks from child presenters (network, data
 * classes, UI preferences) are passed on to that fragment, and each is ignored while it is null.
 * Data-classes data is built lazily by the factory and dropped by releaseDataClasses, which also
 * clears the permission listener.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.analytics.AnalyticsTracker;
import app.settings.backup.HowToBackUpPresenter;
import notification.NotificationChannelItem;
import app.config.PreferenceStore;
import feature.AppFeature;
import app.gate.EnabledCheck;
import app.account3.NotificationCenter;
import app.account3.NotificationChannelDescriber;
import app.permission.PermissionManager;
import app.permission3.PermissionStatusListener;
import app.uipreferences.UiPreferencesPresenter;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity;
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsDataClassesFragment;
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.model.PermissionStatusNotifier;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class NabSettingsActivity extends AbstractLauncherActivity implements DataClassesInterfaces, PermissionStatusNotifier, SettingsDataClassesFragment.SettingsDataClassesListener, HowToBackUpPresenter.SettingsChangedCallback, UiPreferencesPresenter.UiPreferencesChangeListener {

    private static final String LOG_TAG = "NabSettingsActivity";
    protected Logger log;
    JsonStore jsonStore;
    SettingsFragment mSettingsFragment;
    PreferenceStore mPreferencesEndPoint;
    protected AnalyticsTracker analyticsService;
    protected EnabledCheck backKeyListener;
    NotificationCenter notificationManager;
    NotificationChannelDescriber notificationAnalytics;
    DataClassesData dataClassesData;
    PermissionManager mPermissionManager;
    PreferenceManager2 mPreferenceManager;
    ActivityLauncher activityLauncher;
    /**
     * Kept so displaySettingsFragment, which setUpViews may call after onCreate, can tell a fresh
     * start from a restore.
     */
    private Bundle mSavedInstanceState;
    /**
     * Both widths are read from dimension resources only in two-pane mode and stay 0 otherwise.
     * onConfigurationChanged uses them only when isTwoPane() is true.
     */
    private int leftPanelWidthLand;
    private int leftPanelWidthPort;
    DataClassesDataImplFactory dataclassesDataImplFactory;
    PermissionStatusListener permissionStatusListener;
    FrameLayout frameLayout;
    /**
     * Set only in two-pane mode; in single-pane layout it stays null.
     */
    private FrameLayout leftPane;

    AppFeature deleteAccountAppFeature;

    AppFeature quotaManagementAppFeature;

    AppFeature whatsNewFeature;

    @Override
    protected void dismissProgressDialog() {
     super.dismissProgressDialog();
    }

    protected void enableNabNavigationDrawer() {
        enableNavigationDrawer(R.string.home_btn_settings);
    }

    @Override
    public String getActionTag() {
        return intentActivityManager.getActionSettings();
    }

    @Override
    public DataClassesData getDataClassesData() {
        // Built on first request and then reused. If the factory is null the result is null. After
        // releaseDataClasses sets the field to null, the next call builds a fresh instance.
        if (dataClassesData == null && dataclassesDataImplFactory != null) {
            dataClassesData = dataclassesDataImplFactory.create(this, getSignUpObject(), false);
        }
        return dataClassesData;
    }

    /**
     * Protected, so a subclass can return a different SettingsFragment for displaySettingsFragment
     * to place.
     */
    protected SettingsFragment getNewSettingsFragment() {
        return new SettingsFragment();
    }

    public SettingsFragment getSettingsFragment() {
        return mSettingsFragment;
    }

    protected boolean isShowingPhoneUI() {
        return !mBaseActivityUtils.isTablet();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 20, and only while the
        // "notificationSettingsAnalyticsEnabled" feature is on, causes channel states to be read
        // again and reported.
        if (20 == requestCode && featureManagerProvider.get().isFeatureEnabled("notificationSettingsAnalyticsEnabled")) {
            tagNotificationChannelStatus();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In two-pane mode the left pane is resized to the width for the new orientation, and the
        // fragment then redraws its right pane to fit the space left over.
        if (isTwoPane()) {
            LinearLayout.LayoutParams leftLayoutParam = null;
            if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                leftLayoutParam =
                    new LinearLayout.LayoutParams(leftPanelWidthLand, LinearLayout.LayoutParams.MATCH_PARENT);
            } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                leftLayoutParam =
                    new LinearLayout.LayoutParams(leftPanelWidthPort, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            leftPane.setLayoutParams(leftLayoutParam);
            if (mSettingsFragment != null) {
                mSettingsFragment.refreshRightPane();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this runs
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        superOnCreateNabSettingsActivity(savedInstanceState);
        setSupportProgressBarIndeterminateVisibility(false);
        mSavedInstanceState = savedInstanceState;

        if (isTwoPane()) {
            setContentView(R.layout.activity_settings);
            leftPane = findViewById(R.id.settings_left_pane);

            leftPanelWidthPort = (int) getResources().getDimension(R.dimen.left_panel_width_port);
            leftPanelWidthLand = (int) getResources().getDimension(R.dimen.left_panel_width_land);
        } else {
            setContentView(R.layout.content_wrapper);
        }
        // When the preference says the upgrade stayed within the same major.minor level, the
        // what's-new screen is turned off through PreferenceManager2.
        if (mPreferencesEndPoint.getBoolean2("app_upgraded_from_same_level")) {
            log.d(LOG_TAG, "onCreate : App upgraded from same Major.Minor version level, setting DisplayWhatsNew to false.");
            mPreferenceManager.saveDisplayWhatsNew(false);
        }

        Intent intent = getIntent();
        // At most one redirect runs, checked in this order: manage storage, what's-new (phone UI
        // only), delete account. The storage branch starts quota management with the intent's
        // remaining extras copied over. Because these are else-if branches, launching what's-new
        // means the DeleteMyAccount extra is never examined and stays on the intent.
        if (showManageStorage(intent)) {
            log.d(LOG_TAG, "onCreate startActivityForResult - QuotaManagement");
            Intent myIntent = quotaManagementAppFeature.createIntent(this);
            myIntent.putExtras(intent.getExtras());
            startActivity(myIntent);
        } else if (whatsNewFeature.isEnabled() && isShowingPhoneUI()) {
            whatsNewFeature.launch(this, -1);
        } else if (shouldRedirectToDeleteMyAccount(intent)) {
            log.d(LOG_TAG, "onCreate launchDeleteAccountActivity");
            deleteAccountAppFeature.launch(this, -1);
        }

        enableNabNavigationDrawer();
        setActionBarTitle(R.string.screen_title_settings);

        // Sets mUIInitialised, so a later setUpViews with a refresh request will not place the
        // fragment a second time.
        displaySettingsFragment();

        // mWaitForAuth comes from the base class; while it is set, a progress dialog covers the
        // screen until dismissProgressDialog.
        if (mWaitForAuth) {
            displayProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        superOnDestroyNabSetting();
        // Clears the flag that onPause set, after the base-class onDestroy has run.
        mPreferencesEndPoint.putBoolean("applicationCrashed", false);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is handled here only when data-classes config is enabled. A registered
        // backKeyListener takes priority: its isEnabled() value is returned as is, so
        // super.onKeyDown is skipped even when it returns false. Without a listener, the
        // data-classes controller may consume Back through onBack().
        if (mApiConfigManager.isDataClassesConfigEnabled()) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (backKeyListener != null) {
                    return backKeyListener.isEnabled();
                } else {
                    DataClassesViewController controller = getDataClassesViewController();
                    if (controller != null && controller.onBack()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        superOnPauseNabSetting();
        analyticsSessionStop();
        // Written as true on every pause and reset to false in onDestroy, so a stored true means
        // onPause ran with no onDestroy after it.
        mPreferencesEndPoint.putBoolean("applicationCrashed", true);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        log.d(LOG_TAG, "onRequestPermissionsResult called");
        // The permission manager handles the result first. The listener, which releaseDataClasses
        // may have cleared, is then told only the request code.
        mPermissionManager.onRequestPermissionsResult(requestCode, grantResults, true);

        if (permissionStatusListener != null) {
            permissionStatusListener.onPermissionResults(requestCode);
        }
    }

    @Override
    protected void onResume() {
        superOnResumeNabSetting();
        analyticsSessionStart();
        // Reapplied on every resume, right after the analytics session starts.
        analyticsService.setSampleRate(R.string.screen_settings);
    }

    @Override
    public void onSettingsChanged() {
        // update network settings
        if (mSettingsFragment != null) {
            mSettingsFragment.onNetworkSettingUpdated();
        }
    }

    @Override
    public void onSettingsDataClassesNoChange() {
        // do nothing
    }

    @Override
    public void onSettingsDataClassesUpdated(final DataClass[] dataClasses, final String operationName) {
        // update data classes settings
        if (mSettingsFragment != null) {
            mSettingsFragment.onDataClassSettingUpdated(dataClasses, operationName);
        }
    }

    @Override
    public void onUiPreferencesSettingsChanged() {
        if (mSettingsFragment != null) {
            mSettingsFragment.onUiPreferencesSettingUpdated();
        }
    }

    @Override
    public void registerPermissionStatusListener(final PermissionStatusListener listener) {
        permissionStatusListener = listener;
    }

    @Override
    public void releaseDataClasses() {
        if (dataClassesData != null) {
            dataClassesData.free();
            dataClassesData = null;
        }
        // The permission listener is dropped along with the data, so later permission results
        // reach no stale listener.
        permissionStatusListener = null;
    }

    public void setBackKeyCallBack(final EnabledCheck enabledCheck) {
        backKeyListener = enabledCheck;
    }

    @Override
    protected void setUpViews(final Constants.AuthResponseStage mAuthResponseState, final boolean needToRefresh) {
        log.d(LOG_TAG, "+setUpViews");
        // Nothing to do once the UI exists and authentication fully passed. On a refresh request,
        // the fragment is placed if the UI was never built; otherwise mOfflineModeRefreshed is
        // only flipped to true, once.
        if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == mAuthResponseState) {
            return;
        } else if (needToRefresh) {
            if (!mUIInitialised) {
                displaySettingsFragment();
            } else if (!mOfflineModeRefreshed) {
                mOfflineModeRefreshed = true;
            }
        }
    }

    /**
     * Removes the extra when it is found, so the same intent triggers the redirect only once, for
     * example on recreation.
     */
    boolean shouldRedirectToDeleteMyAccount(Intent intent) {
        if (intent != null && intent.getBooleanExtra("DeleteMyAccount", false)) {
            intent.removeExtra("DeleteMyAccount");
            return true;
        }
        return false;
    }

    /**
     * Same one-shot rule as shouldRedirectToDeleteMyAccount, using the "ManageStorage" extra.
     */
    boolean showManageStorage(Intent intent) {
        if (intent != null && intent.getBooleanExtra("ManageStorage", false)) {
            intent.removeExtra("ManageStorage");
            return true;
        }
        return false;
    }

    /**
     * Every lifecycle call to the base class goes through one of these protected hooks, so a
     * subclass can override each one separately.
     */
    protected void superOnCreateNabSettingsActivity(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void superOnDestroyNabSetting() {
        super.onDestroy();
    }

    protected void superOnPauseNabSetting() {
        super.onPause();
    }

    protected void superOnResumeNabSetting() {
        super.onResume();
    }

    private SignUpObject getSignUpObject() {
        // Reads the stored SignUpObject under a fixed key. Both data-classes creation and the
        // premium check depend on it.
        return jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
    }

    private void hideStorageMeterBarForPremiumUsers() {

        // The alert header container exists only in some layouts. When it is missing nothing
        // happens; when present, it is hidden only for users that UserType.isPremiumUser accepts.
        frameLayout = findViewById(R.id.alert_header_fragment_container);
        if (frameLayout != null) {
            SignUpObject signUpObject = getSignUpObject();
            if (UserType.isPremiumUser(signUpObject, mNabUtil)) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public DataClassesViewController getDataClassesViewController() {
        // Follows settings fragment → data-classes fragment → controller. If any link is missing
        // the result is null, which onKeyDown treats as "Back not consumed".
        DataClassesViewController controller = null;
        if (mSettingsFragment != null) {
            SettingsDataClassesFragment favouritesFragment = mSettingsFragment.getSettingsDataClassesFragment();
            if (favouritesFragment != null) {
                controller = favouritesFragment.getDataClassesViewController();
            }
        }
        return controller;
    }

    @Override
    public PermissionStatusNotifier getPermissionStatusNotifier() {
        return this;
    }

    @Override
    protected void refreshViews(boolean isRefreshResources) {
        //do nothing.
    }

    protected void displaySettingsFragment() {
        mUIInitialised = true;
        FragmentManager fgmManager = getSupportFragmentManager();
        // The fragment goes into the left pane in two-pane mode and into the single container
        // otherwise.
        int paneId = R.id.fragment_container;
        if (isTwoPane()) {
            paneId = R.id.settings_left_pane;
        }
        // On a fresh start a new fragment is committed only if the pane is empty. If the pane
        // already has one, mSettingsFragment is left unchanged. commit() is asynchronous, so the
        // fragment attaches later, but the field is set right away.
        if (mSavedInstanceState == null) {
            Fragment fgm = fgmManager.findFragmentById(paneId);
            if (fgm == null) {
                mSettingsFragment = getNewSettingsFragment();
                FragmentTransaction fgmTrans = fgmManager.beginTransaction();
                fgmTrans.replace(paneId, mSettingsFragment, null);
                fgmTrans.commit();
            }
        } else {
            // On a restore the FragmentManager has already recreated the fragment, so only the
            // reference is taken back. If it isn't a SettingsFragment, the field keeps its current
            // value, which may be null.
            Fragment fgm = getSupportFragmentManager().findFragmentById(paneId);
            if (fgm instanceof SettingsFragment) {
                mSettingsFragment = (SettingsFragment) fgm;
            }
        }
        hideStorageMeterBarForPremiumUsers();
    }

    private void tagNotificationChannelStatus() {
        log.d(LOG_TAG, "tagNotificationChannelStatus called");
        List<NotificationChannelItem> channels = notificationManager.getChannels();
        // Each channel's enabled state is reported under its hash id, then one overall value for
        // whether channels are enabled at all.
        for (NotificationChannelItem channel : channels) {
            int id = channel.getHashId();
            boolean enabled = !notificationManager.isChannelDisabled(id);
            notificationAnalytics.updateChannelDescription(id, enabled);
        }
        notificationAnalytics.updateAllAnalyticsDescription(notificationManager.areChannelsEnabled());
    }

    @Override
    protected boolean isStorageMeterBarDismissable() {
        // On this screen the storage meter bar cannot be dismissed, unlike what the base class may
        // allow.
        return false;
    }
}
