package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account3.NotificationCenter;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.IntentHandler;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.permission.PermissionManager;
import dagger.android.AndroidInjection;
import intents.IntentFactory;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

/**
 * Root of the app's activities: injects the activity, checks that the application is in a state
 * this screen may run in (else it is closed, and after a crash or a fresh process start the app is
 * started again from its launcher), closes the screen when the app exits, and keeps the action mode
 * and the launching intent's extras at hand.
 */
public abstract class RootActivity extends AppCompatActivity {

    public static final String ACTION_APPLICATION_EXIT = "com.minonia.android.features.logout.ACTION_APPLICATION_EXIT";
    private static final String LOG_TAG = "RootActivity";

    public ConfigManager mApiConfigManager;
    public Provider<FeatureManager> featureManagerProvider;
    public NotificationCenter notificationManager;
    public ConnectivityWarningState mActivityRuntimeState;
    public AppInfo mPackageNameHelper;
    public AnalyticsTracker analytics;
    public IntentHandler campaignService;
    public ActivityLifecycle analyticsSessionManager;
    public PermissionManager mPermissionManager;
    public ActivityLauncher mActivityLauncher;
    public NabUtil mNabUtil;
    public NabUiUtils nabUiUtils;
    public IntentFactory mIntentFactory;
    public Logger log;
    public PreferenceManager2 preferenceManager;
    public ErrorDisplayerFactory errorDisplayerFactory;
    public AccountPropertiesManager accountPropertiesManager;
    public LocalBroadcastManager localBroadcastManager;
    public MediaUtils utils;
    public EvdaRelRequest evdaRelRequest;

    /**
     * Set by a subclass from isApplicationStateValidForActivity when the application state is to
     * be put back to running once the activity is accepted.
     */
    public boolean mResetAppStateToRunning;

    private boolean mExited;
    private ActionMode mActionMode;
    private BroadcastReceiver mApplicationExitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        ApplicationState state = mApiConfigManager.getAppState();
        if (isApplicationStateValidForActivity(state)) {
            if (mResetAppStateToRunning) {
                mApiConfigManager.setAppState(ApplicationState.RUNNING);
                mResetAppStateToRunning = false;
            }
            return;
        }
        log.d(LOG_TAG, "application state %s not valid for %s", state, getClass().getName());
        mExited = true;
        // After a crash the app starts again from its launcher; a screen restored into a process
        // that has not gone through the start-up screens does the same.
        if (!checkIfAppForceCloseOrCrashed() && ApplicationState.EXITING != state) {
            relaunchApp();
        }
        finish();
    }

    /**
     * A screen runs only while the application is running; subclasses widen this.
     */
    protected boolean isApplicationStateValidForActivity(ApplicationState applicationState) {
        return ApplicationState.RUNNING == applicationState;
    }

    /**
     * Restarts the app from its launcher when the previous run crashed. Returns whether it did.
     */
    protected boolean checkIfAppForceCloseOrCrashed() {
        if (ApplicationState.CRASHED != mApiConfigManager.getAppState()) {
            return false;
        }
        // The state is moved on first, so the relaunched app does not come through here again.
        mApiConfigManager.setAppState(ApplicationState.STARTING);
        notificationManager.cancelAllNotifications();
        relaunchApp();
        return true;
    }

    void relaunchApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            return;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * True once the activity has been closed from onCreate or by the application exit broadcast;
     * subclasses then skip their own set-up.
     */
    public boolean getExited() {
        return mExited;
    }

    /**
     * Marks the activity as closing with the app (a dialog that ends the app sets it).
     */
    protected void setExited(boolean exited) {
        mExited = exited;
    }

    /**
     * Listens for the application exit broadcast (sent on log-out) until unregisterReceiver().
     */
    protected void registerReceiver() {
        if (mApplicationExitReceiver != null) {
            return;
        }
        mApplicationExitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onApplicationExitBroadcastReceived();
            }
        };
        getLocalBroadcastManager().registerReceiver(mApplicationExitReceiver, new IntentFilter(ACTION_APPLICATION_EXIT));
    }

    protected void unregisterReceiver() {
        if (mApplicationExitReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(mApplicationExitReceiver);
            mApplicationExitReceiver = null;
        }
    }

    protected void onApplicationExitBroadcastReceived() {
        mExited = true;
        finish();
    }

    private LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager != null ? localBroadcastManager : LocalBroadcastManager.getInstance(this);
    }

    public boolean hasActionBar() {
        return getSupportActionBar() != null;
    }

    /**
     * The launching intent's extras, or null when it has none.
     */
    public Bundle getExtras() {
        return getIntent() != null ? getIntent().getExtras() : null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        mActionMode = mode;
        super.onSupportActionModeStarted(mode);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        mActionMode = null;
        super.onSupportActionModeFinished(mode);
    }

    /**
     * Ends the selection action mode, if one is showing.
     */
    public void destroyActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }
}
