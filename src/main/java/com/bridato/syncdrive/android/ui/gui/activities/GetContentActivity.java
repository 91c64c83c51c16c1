/*
 * Serves a get-content request by opening the app's media picker and returning its selection to
 * the caller. On first creation it either makes service call 26 through a callback or, when sync
 * has completed, goes straight to checkAndStartPicker. That check relaunches the app's launcher
 * activity for result 2 when the user is not logged in or has no location URI, and marks the
 * intent with prov_started. That result runs the check again; a second failure throws
 * ProvisioningNotFinishedException, which either schedules a retry one second later on the
 * main-thread handler or finishes. The picker runs for result 49379, and an OK result with data
 * goes straight back to the caller.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.backup.di.LogBundles;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

public class GetContentActivity extends RootActivity {

    protected ActivityLauncher activityLauncher;
    SyncStateListener syncStateListener;
    NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory;
    PreferenceManager2 preferenceManager;
    NabUtil nabUtil;
    AppUpdateHandler appUpdateHandler;
    AppFeedbackSender appFeedbackSender;

    /**
     * Posts on the main looper, so the delayed check runs on the UI thread; checkPending records
     * that a check is waiting so onResume can post it again after onPause removed it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkRunnable = new GetContentCheckRunnable(this);
    boolean checkPending;
    AuthenticationStorage authenticationStorage;

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState applicationState) {
        // Accepts every application state and sets the reset-to-running flag.
        mResetAppStateToRunning = true;
        return true;
    }

    /**
     * Flags a check as pending and posts checkRunnable after 1000 ms; a caller that may already
     * have it posted removes it first, as onResume does.
     */
    static void scheduleCheck(GetContentActivity activity) {
        activity.checkPending = true;
        activity.handler.postDelayed(activity.checkRunnable, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation; a recreated activity starts nothing here.
        if (savedInstanceState == null) {
            if (featureManagerProvider.get().isFeatureEnabled("checkMDNChange")) {
                // The service call is made only when checkMDNChange(true) returns false and no
                // forced upgrade is required; type=config is added only when not provisioned.
                if (!nabUtil.checkMDNChange(true) && !appUpdateHandler.isForceUpgradeRequired()) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("appInForeground", Boolean.TRUE);
                    if (!nabUtil.isStateProvisioned()) {
                        params.put("type", "config");
                    }
                    GetContentNabCallback nabCallback = new GetContentNabCallback(this);
                    nabSyncServiceHandlerFactory.create(nabCallback).makeServiceCall(26, params);
                }
            } else if (syncStateListener.isSyncCompleted()) {
                appFeedbackSender.setEmail("CLOUD_APP_INTERACTIONS");
                checkAndStartPicker();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        log.debug("GetContentActivity", "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Removes the posted check so it cannot fire while paused; checkPending stays set, so
        // onResume posts it again with a fresh one-second delay.
        handler.removeCallbacks(checkRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPending) {
            handler.removeCallbacks(checkRunnable);
            scheduleCheck(this);
        }
    }

    protected void checkAndStartPicker() {
        // Cleared first, so only a check that reschedules sets it again through scheduleCheck.
        checkPending = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Read before provisioning is checked, so the failure branch chooses between waiting
            // and quitting by the refresh state at the start.
            boolean isAuthRefreshing = authenticationStorage.isRefreshing();
            try {
                if (!doProvisioningIfNecessary(intent)) {
                    log.debug("GetContentActivity", "startPicker: %s", getIntent());
                    String mimeType = getIntent().getType();
                    log.debug("GetContentActivity", "startPicker: mimeType=%s", mimeType);
                    String adapterType = toAdapterType(mimeType, null);
                    startPicker(adapterType);
                }
            } catch (ProvisioningNotFinishedException e) {
                if (isAuthRefreshing) {
                    log.error("GetContentActivity", "Provisioning not finished yet, let us check later", e);
                    setContentView(R.layout.get_content_waiting);
                    scheduleCheck(this);
                } else {
                    log.error("GetContentActivity", "Provisioning aborted, exiting picker", e);
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Returns true when a relaunch was started, and then the caller must not open the picker. Both
     * a logged-out user and a logged-in one with an empty location URI need provisioning. The
     * first time, prov_started is stored on the activity intent and the app is relaunched; if the
     * flag is already set, the exception is thrown instead, which keeps the relaunch from
     * repeating.
     */
    protected boolean doProvisioningIfNecessary(Intent intent) throws ProvisioningNotFinishedException {
        log.debug("GetContentActivity", "doProvisioningIfNecessary: %s", intent);
        boolean relaunch = false;
        boolean loginStatus = preferenceManager.isUserLoggedIn();
        if (loginStatus) {
            boolean emptyLocationUri = TextUtils.isEmpty(mApiConfigManager.getLocationUri());
            if (emptyLocationUri) {
                relaunch = true;
                log.debug("GetContentActivity", "doProvisioningIfNecessary: calling relaunchApp because (emptyLocationUri:%b) == true",
                        emptyLocationUri);
            }
        } else {
            relaunch = true;
            log.debug("GetContentActivity", "doProvisioningIfNecessary: calling relaunchApp because loginStatus==false");
        }
        if (relaunch) {
            if (intent.getBooleanExtra("prov_started", false)) {
                throw new ProvisioningNotFinishedException("Provisioning aborted or not completed yet");
            } else {
                intent.putExtra("prov_started", true);
                setIntent(intent);
                relaunchApp();
            }
        } else {
            log.debug("GetContentActivity", "doProvisioningIfNecessary: Already provisioned");
        }
        return relaunch;
    }

    /**
     * Maps the top-level MIME type to a picker type: image/jpeg gives PICTURE, audio/mpeg SONG and
     * video/mp4 MOVIE, while a null type or any other top level, such as application/pdf, gives
     * null, which startPicker treats as pictures.
     */
    String toAdapterType(String mimeType, String defaultType) {
        String type = null;
        if (mimeType == null) {
            return null;
        }
        String[] types = mimeType.split("/");
        switch (types[0]) {
            case "audio":
                type = "SONG";
                break;
            case "image":
                type = "PICTURE";
                break;
            case "video":
                type = "MOVIE";
                break;
            default:
                break;
        }
        return type;
    }

    public static class ProvisioningNotFinishedException extends Exception {
        private static final long serialVersionUID = -6603746374353345140L;

        public ProvisioningNotFinishedException(String message) {
            super(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 49379 is the picker request: an OK result with data is passed on unchanged, and any
        // other outcome finishes without setting a result. 2 is the relaunch made for
        // provisioning, after which the check runs again.
        if (49379 == requestCode) {
            if (Activity.RESULT_OK == resultCode && intent != null) {
                log.debug("GetContentActivity", "Got result from picker: %s", intent);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                log.debug("GetContentActivity", "Picker canceled");
                finish();
            }
        } else if (2 == requestCode) {
            log.debug("GetContentActivity", "Provisioning done, continue post startup check");
            setContentView(R.layout.get_content_waiting);
            checkAndStartPicker();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * A null type shows pictures with the drawer menu enabled, while an explicit PICTURE disables
     * the drawer. SONG opens the music pager with no type or filter extras; other types open the
     * grid pager with filter_by 1 for PICTURE, 2 for MOVIE and 0 otherwise.
     */
    protected void startPicker(String adapterType) {
        // Open the proper picker
        Bundle bundle =
                LogBundles.logAndCreateBundle(log, "GetContentActivity", "startPicker() adapterType: %s", new Object[]{adapterType});
        bundle.putBoolean("is_picker_for_get_content", true);
        if (adapterType == null) {
            // default
            bundle.putBoolean("show_drawer_menu", true);
            adapterType = "PICTURE";
        } else if ("PICTURE".equals(adapterType)) {
            bundle.putBoolean("disable_drawer_menu", true);
        }

        Intent intent;
        if ("SONG".equals(adapterType)) {
            intent = new Intent(this, MusicViewPager.class);
        } else {
            bundle.putString("adapter_type", adapterType);
            // We only want to display the file we have
            int filterBy = 0;
            if (adapterType.equals("PICTURE")) {
                filterBy = 1;
            } else if (adapterType.equals("MOVIE")) {
                filterBy = 2;
            }
            bundle.putInt("filter_by", filterBy);

            intent = new Intent(this, GridListViewPager.class);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 49379);
    }

    @Override
    void relaunchApp() {
        Intent intent =
                getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName().toString());
        intent.putExtra("is_get_content_intent", true);
        intent.setFlags(0);
        startActivityForResult(intent, 2);
        authenticationStorage.setUserLoginStatus(false);
    }

    @Override
    protected boolean checkIfAppForceCloseOrCrashed() {
        return false;
    }
}
