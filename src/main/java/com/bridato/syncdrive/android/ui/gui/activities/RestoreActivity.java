/*
 * Hosts the restore flow in a single fragment container and switches it between a scanner screen
 * (0), a restore-action screen (1) and an auto-restore screen (2). onCreate first checks the
 * "cert_bytes" intent extra against signatureVerifier. It sets "applicationCrashed" true until
 * onDestroy resets it, restores or picks the first fragment, and starts a scan when no restore
 * session is known. setRestoreStateAndRefresh and showPage move the flow forward, either
 * refreshing a fragment, moving to the action screen, or starting the restore. While auto-restore
 * is active, back presses are swallowed, and until initial sync finishes the activity listens for
 * the "initial_sync_finished" preference.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.backup.AnalyticsTracker;
import app.restore4.AutoRestoreService;
import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.gui.fragments.AutoRestoreFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreActionFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreScannerFragment;
import com.minonia.android.features.restore.RestoreScannerManager;
import com.minonia.android.features.restore.RestoreTimeRangePlanner;
import com.minonia.syncdrive.btcloud.R;
import navigation.RestoreNavigator;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.config5.SelectionController;
import app.toast.ToastHelper;

public class RestoreActivity extends DialogBaseActivity implements RestoreNavigator, RestoreActionFragment.RestoreHost, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String LOG_TAG = "RestoreActivity";

    protected PreferenceStore appPreferences;

    SignatureVerifier signatureVerifier;

    NotificationCenter analyticsTracker;

    ToastHelper toastMaker;

    AnalyticsTracker restoreController;

    AutoRestoreService restoreState;

    RestoreScannerManager restoreScannerManager;

    SelectionController networkPolicy;

    PermissionManager permissionHelper;

    private RestoreTimeRangePlanner restoreSession;
    private boolean restoreStarted;
    protected Fragment currentFragment;

    /**
     * Stores the session on the given activity. In auto-restore mode it is also saved into
     * restoreState and pushed into the auto-restore fragment if that fragment is the one shown;
     * otherwise the activity switches to the action screen (1) under the content-restore title.
     */
    public static void setRestoreStateAndRefresh(RestoreActivity that, RestoreTimeRangePlanner restoreSession) {
        that.restoreSession = restoreSession;
        if (that.isAutoRestore()) {
            that.restoreState.setRestoreInfo(restoreSession);
            if(that.currentFragment !=null && that.currentFragment instanceof AutoRestoreFragment) {
                ((AutoRestoreFragment) that.currentFragment).setRestoreSession(restoreSession);
                ((AutoRestoreFragment) that.currentFragment).refreshRestoreView();
            }
        } else {
            that.setActionBarTitle(that.getString(R.string.screen_title_content_restore));
            that.showRestoreFragment(1);
        }
    }

    /**
     * Auto-restore mode depends only on the "restore_type_auto_restore" intent extra, which
     * defaults to false, and a null intent also counts as false.
     */
    private boolean isAutoRestore() {
        return getIntent() != null && getIntent().getBooleanExtra("restore_type_auto_restore", false);
    }

    @Override
    public void showPage(int page) {
        // Page 2 maps to fragment screen 1. Any other page value marks the restore as started,
        // then calls prepareRestore before startRestore. restoreStarted later stops onDestroy from
        // showing its "restore anytime" toast.
        if (2 == page) {
            setActionBarTitle(getString(R.string.screen_title_content_restore));
            showRestoreFragment(1);
        } else {
            restoreStarted = true;
            restoreController.prepareRestore();
            restoreController.startRestore();
        }
    }

    @Override
    public void finish() {
        // In auto-restore mode, and only when networkPolicy contains the id "Any", the main
        // activity is launched with this activity's intent before finishing.
        if (isAutoRestore() && networkPolicy.containsId("Any")) {
            mActivityLauncher.launchMainActivity(this, getIntent());
        }
        super.finish();
    }

    @Override
    protected void refreshViews(boolean reAuthenticating) {
        // do nothing
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stage, boolean successfulAuth) {
        // do nothing
    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState applicationState) {
        // Every application state except CRASHED lets this activity run.
        return ApplicationState.CRASHED != applicationState;
    }

    @Override
    public void onBackPressed() {
        // While auto-restore is active, the back press is dropped; onKeyDown blocks the back key
        // the same way.
        if(!restoreState.isAutoRestoreActive()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBase(savedInstanceState, false);
        // The flag stays true from here until onDestroy writes false. It is set even when the
        // signature check below fails, because onDestroy still runs after finish().
        appPreferences.putBoolean("applicationCrashed", true);
        byte[] extraSignatureBytes = getIntent().getByteArrayExtra("cert_bytes");
        // A missing or mismatched signature finishes the activity before any layout is set, and
        // the return skips all remaining setup, including the scan.
        if (!signatureVerifier.matchesSignature(extraSignatureBytes)) {
            log.d(LOG_TAG, "not valid signature, finishing");
            finish();
            return;
        }

        if (isAutoRestore()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.restore_activity);
        // On recreation, the fragment manager has already restored the shown fragment, so it is
        // read back from the container. Its session comes from restoreState for auto-restore or
        // from the scanner's last result for the action screen; the scanner screen needs no
        // session.
        if (null != savedInstanceState) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container);
            if (currentFragment instanceof AutoRestoreFragment) {
                setActionBarTitle(getString(R.string.auto_restore_title_text));
                hideActionBarItems();
                restoreSession = restoreState.getRestoreInfo();
                ((AutoRestoreFragment) currentFragment).setRestoreSession(restoreSession);
            } else if (currentFragment instanceof RestoreActionFragment) {
                setActionBarTitle(getString(R.string.screen_title_content_restore));
                restoreSession = restoreScannerManager.getRestoreResult();
                ((RestoreActionFragment) currentFragment).setRestoreSession(restoreSession);
            } else if (currentFragment instanceof RestoreScannerFragment) {
                setActionBarTitle(getString(R.string.screen_title_content_restore));
            }
        } else {
            // Fresh start: auto mode shows screen 2 with the stored restore info and calls
            // onInitialSyncFinished at once. Manual mode shows the scanner screen 0, leaving
            // restoreSession null, so the scan below always starts.
            if (isAutoRestore()) {
                restoreSession = restoreState.getRestoreInfo();
                setActionBarTitle(getString(R.string.auto_restore_title_text));
                hideActionBarItems();
                showRestoreFragment(2);
                onInitialSyncFinished();
            } else {
                setActionBarTitle(getString(R.string.screen_title_content_restore));
                showRestoreFragment(0);
            }
        }
        // A scan starts only when no session was obtained above: SCAN_INITIAL in auto mode,
        // SCAN_ALL otherwise.
        if (null == restoreSession) {
            restoreScannerManager
                    .startScan(this, isAutoRestore() ? RestoreScannerManager.MODE_SCAN.SCAN_INITIAL : RestoreScannerManager.MODE_SCAN.SCAN_ALL);
        }
        analyticsTracker.cancelNotification(6559520);
        // Registration happens only if initial sync has not finished yet; see
        // registerInitialSyncPreferences.
        registerInitialSyncPreferences();
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan before the activity goes away.
        restoreScannerManager.cancel();
        appPreferences.putBoolean("applicationCrashed", false);
        // The toast appears only for a manual restore opened from a notification where showPage
        // never started the restore.
        if (!isAutoRestore() && getIntent().getBooleanExtra("called_from_notification", false) && !restoreStarted) {
            toastMaker.makeToast(getString(R.string.you_can_restore_anytime, getString(R.string.application_label)), Toast.LENGTH_LONG).show();
        }
        unregisterInitialSyncPreferences();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the auto-restore screen cannot be left while it
        // runs.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && restoreState.isAutoRestoreActive()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the analytics session started in onResume, so each visible period forms one
        // session.
        analyticsSessionStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission helper always receives the result first. The fragment is touched only
        // when the action screen is shown. For requests 7 and 4, any denied permission disables
        // restore.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults, false);
        if (currentFragment != null && currentFragment instanceof RestoreActionFragment) {
            RestoreActionFragment restoreFragment = ((RestoreActionFragment) currentFragment);
            switch (requestCode) {
                case 7:
                    if (!permissionHelper.allGranted(grantResults)) {
                        restoreFragment.setRestoreEnabled(false);
                    }
                    restoreFragment.onRestoreUpdated();
                    break;
                // Unlike request 7, request 4 refreshes the fragment only when handleRoamingPrompt
                // returns false.
                case 4:
                    if (!permissionHelper.allGranted(grantResults)) {
                        restoreFragment.setRestoreEnabled(false);
                    }
                    if(!restoreFragment.handleRoamingPrompt()) {
                        restoreFragment.onRestoreUpdated();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsSessionStart();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (log != null) {
            log.d(LOG_TAG, "onSharedPreferenceChanged key=%s", key);
        }
        // Only the "initial_sync_finished" key counts, and only once it reads as finished. The
        // listener is then removed, so onInitialSyncFinished runs once from here.
        if ("initial_sync_finished".equals(key) && preferenceManager.isInitialSyncFinished() ) {
            if (log != null) {
                log.d(LOG_TAG, "onInitialSyncFinished -INITIAL_SYNC_FINISHED true");
            }
            onInitialSyncFinished();
            unregisterInitialSyncPreferences();
        }
    }

    /**
     * Maps 0 to the scanner, 1 to the action screen and 2 to auto-restore, each new fragment
     * getting the current session where it takes one. Both transactions use
     * commitAllowingStateLoss, so they do not throw when state has already been saved.
     */
    protected void showRestoreFragment(int restoreFragmentScreen) {
        log.d(LOG_TAG, "displayRestoreFragment - restoreFragmentScreen:%d:", restoreFragmentScreen);

        // Without the restore layout in place there is no container to fill, so nothing changes.
        if (findViewById(R.id.restore_fragment_container) == null) {
            return;
        }

        // The old fragment is removed in its own transaction before the new one replaces it in the
        // container.
        if (null != currentFragment && !isFinishing() && !isDestroyed()) {
            // Remove the old fragment and add the new fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
        }

        if (0 == restoreFragmentScreen) {
            currentFragment = new RestoreScannerFragment();
        } else if (1 == restoreFragmentScreen) {
            currentFragment = new RestoreActionFragment();
            // In auto mode, resetRanges gets two flags, each true when getAutoRestoreStateFor
            // returns 4 for argument 1 or argument 2 respectively.
            if (isAutoRestore() && null != restoreSession) {
                restoreSession
                        .resetRanges(4 == restoreState.getAutoRestoreStateFor(1),
                                4 == restoreState.getAutoRestoreStateFor(2));
            }
            ((RestoreActionFragment) currentFragment).setRestoreSession(restoreSession);
        } else if (2 == restoreFragmentScreen) {
            currentFragment = new AutoRestoreFragment();
            ((AutoRestoreFragment) currentFragment).setRestoreSession(restoreSession);
        }

        // Only display the fragment if the activity is not finished
        if (null != currentFragment && !isFinishing() && !isDestroyed()) {
            log.d(LOG_TAG, "displayRestoreFragment - Setting fragment");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.restore_fragment_container, currentFragment, null);
            transaction.commitAllowingStateLoss();
        }
    }

    protected void hideActionBarItems() {
        // Turns off both the up arrow and the home icon, so the auto-restore screen offers no
        // navigation away.
        if (hasActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    private void registerInitialSyncPreferences() {
        if (log != null) {
            log.d(LOG_TAG, "registerInitialSyncPreferences");
        }
        // Registration is skipped once initial sync has finished, since the listener would have
        // nothing left to wait for.
        if (!preferenceManager.isInitialSyncFinished()) {
            preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            if (log != null) {
                log.d(LOG_TAG, "Initial Sync preference registered");
            }
        }
    }

    protected void unregisterInitialSyncPreferences() {
        if (log != null) {
            log.d(LOG_TAG, "registerInitialSyncPreferences");
        }
        // Called from both onSharedPreferenceChanged and onDestroy, and unconditionally, so it may
        // run for a listener that was never registered or is already removed.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void setAllowConnectivityWarnings(boolean freeNetworkPolicy) {
        // When launched from a notification, the base class is never told to allow connectivity
        // warnings.
        if (!getIntent().getBooleanExtra("called_from_notification", false)) {
            super.setAllowConnectivityWarnings(freeNetworkPolicy);
        }
    }
}
