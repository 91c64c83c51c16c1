/*
 * Entry splash that marks the intent as the app entry, clears the logged-out flag, sets the app
 * state to STARTING, records the first orientation and sends a provisioning analytics event. A
 * logged-in user goes straight to SplashConnectingActivity with user_login_already and a resolved
 * action, and this screen finishes at once. Otherwise a StartConnectingRunnable is posted after
 * 2000 ms, and onDestroy removes it again. The activity registers itself through
 * mApiConfigManager.setActivity so that SplashConnectingActivity can finish it later.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

/**
 * First activity
 */

public class SplashLogoActivity extends DialogBaseActivity {

    static final String TAG = SplashLogoActivity.class.getCanonicalName();

    private Runnable mConnectingRunnable;

    /**
     * Static, so the first orientation seen outlives recreation of the activity; -1 means none has
     * been recorded yet.
     */
    private static int sSavedOrientation = -1;

    private int mDisplayLength;

    Handler mHandler;

    PreferenceManager2 mPreferenceHelper;

    AppFeedbackSender mAppFeedback;

    boolean mUserLoggedIn;

    boolean mIsContentIntent;

    @Override
    public final void finishAllActivities() {
        super.finishAllActivities();
        log.d(TAG, "finishAllActivities()");
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        log.d(TAG, "onConfigurationChanged()");

        // Locks the orientation to the first one seen; portrait is kept as portrait and any other
        // value as landscape.
        if (Configuration.ORIENTATION_PORTRAIT == sSavedOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * The lint check is suppressed because super.onCreate is not called directly here;
     * onCreateBase is called instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Marks the launching intent as the app entry before onCreateBase runs.
        getIntent().putExtra("is_app_entry_activity", true);
        onCreateBase(savedInstanceState, true);
        log.d(TAG, "onCreate()");
        // Set logout passing to false
        mApiConfigManager.setLoggedOut2(false);
        if (!utilHelper.appAlive) {
            log.d(TAG, "\tisAppAlive -> true");
            utilHelper.appAlive = true;
        }

        mIsListenToWifiInBase = false;

        // An exited instance stops here, before the app state is set to STARTING.
        if (getExited()) {
            return;
        }

        mApiConfigManager.setAppState(ApplicationState.STARTING);

        ((SyncDriveApplication) getApplication()).resetStuckOperations();

        mIsContentIntent = getIntent().getBooleanExtra("is_get_content_intent", false);
        super.setContentView(R.layout.splashscreen);

        mDisplayLength = 2000;

        mUserLoggedIn = mPreferenceHelper.isUserLoggedIn();
        log.d(TAG,"Saved getInstance state %s, userLogin: %b, mDisplayLength: %dms",
                     savedInstanceState, mUserLoggedIn, mDisplayLength);

        // Only the first creation records the orientation that onConfigurationChanged later locks
        // to.
        if (-1 == sSavedOrientation) {
            sSavedOrientation = getResources().getConfiguration().orientation;
        }

        String intentAction = null;

        if (getIntent() != null) {
            intentAction = getIntent().getAction();
        }

        // Case-insensitive match against the known entry actions; any of them sets the feedback
        // email to CLOUD_APP_INTERACTIONS.
        if (intentAction != null && (intentAction.equalsIgnoreCase(intentActivityManager.getActionContacts()) ||

                intentAction.equalsIgnoreCase(intentActivityManager.getActionMusic()) ||
                intentAction.equalsIgnoreCase(intentActivityManager.getActionVideos()) ||
                intentAction.equalsIgnoreCase(intentActivityManager.getActionFiles()) ||
                intentAction.equalsIgnoreCase(intentActivityManager.getActionSettings()) ||
                intentAction.equalsIgnoreCase(intentActivityManager.getActionPictures()) ||
                intentAction.equalsIgnoreCase(intentActivityManager.getActionGallery()))) {
            mAppFeedback.setEmail("CLOUD_APP_INTERACTIONS");
        }

        final Intent intent;
        int displayLength = mDisplayLength;
        // Registered so that SplashConnectingActivity can find this screen and finish it.
        mApiConfigManager.setActivity(this);

        if (mUserLoggedIn) {
            intent = new Intent(this, SplashConnectingActivity.class);
            // Taken from the launching intent; the last recorded action is used when it is
            // empty or MAIN.
            String action = intentAction;
            intent.putExtra("user_login_already", mUserLoggedIn);
            intent.setAction(Intent.ACTION_MAIN.equals(action) || TextUtils.isEmpty(action)
                                     ? intentActivityManager.getLastAction()
                                     : action);
            // The logged-in path finishes at once, without the 2000 ms wait.
            startActivity(intent);
            finish();
        } else {
            mConnectingRunnable = new StartConnectingRunnable(this);
            mHandler.removeCallbacks(mConnectingRunnable);
            // StartConnectingRunnable runs after mDisplayLength (2000 ms) unless onDestroy removes
            // it first.
            mHandler.postDelayed(mConnectingRunnable, displayLength);

            log.d(TAG, "Posted delayed Connecting activity");
        }

        // The provisioning step event is sent on both the logged-in and the waiting path.
        HashMap<String, String> events = new HashMap<>();
        events.put("Accept", "Welcome");
        analyticsService.trackEvent(R.string.event_provisioning_flow_step, events);
    }

    @Override
    public void onDestroy() {
        log.d(TAG, "onDestroy");
        if (mConnectingRunnable != null) {
            mHandler.removeCallbacks(mConnectingRunnable);
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsSessionStart();
    }

    @Override
    protected void doAuthOnResume() {

    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState appState) {
        return true;
    }

    @Override
    protected void refreshViews(boolean triggerFromTokenRefx) {

    }

    @Override
    protected void setUpViews(final Constants.AuthResponseStage authResponseStage,
                              boolean triggerFromTokenRefx) {

    }

}
