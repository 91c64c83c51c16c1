/*
 * Turns the warning dialog into a storage-quota prompt. After WarningActivity builds the dialog,
 * onCreate replaces its buttons according to the stored sign-up object, and onClick either opens
 * quota management or dismisses, reporting which button was pressed. The onClick override bypasses
 * the parent's handleBackOrExit, which still runs for Back. Each destruction records a timestamp
 * in preferences.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.factory.resources.PromoCardTitleProvider;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

public class WarningButtonsActivity extends WarningActivity {

    PreferenceStore preferences;
    PromoCardTitleProvider upgradeButtonProvider;
    JsonStore jsonStore;
    StorageUpgradeNotificationUtil uiBlocker;
    ActivityLauncher activityLauncher;
    AnalyticsTracker analyticsTracker;

    /**
     * True only when no sign-up object is stored or it reports the highest quota; it selects which
     * label the positive click reports.
     */
    protected boolean hasHighestQuota;

    protected void trackButtonPressed(String button) {
        HashMap<String, String> sessionParam = new HashMap<>();
        sessionParam.put("Button Pressed", button);
        analyticsTracker.trackEvent(R.string.event_storage_full_in_app_dialogue_presented, sessionParam);
    }

    @Override
    public void onClick(View v) {
        // If the app is in any state other than RUNNING, startup runs and the state is marked
        // RUNNING before the quota screen opens.
        if (v.getId() == R.id.dialog_button_negative) {
            if (ApplicationState.RUNNING != applicationStateManager.getAppState()) {
                SyncDriveApplication app = (SyncDriveApplication) getApplication();
                app.onStartup();
                applicationStateManager.setAppStateIfNotCrashed(ApplicationState.RUNNING);
            }
            activityLauncher.launchQuotaManagementActivity(this, true);
            trackButtonPressed("Get More Storage");
        } else if (v.getId() == R.id.dialog_button_positive) {
            if (hasHighestQuota) {
                trackButtonPressed("OK");
            } else {
                trackButtonPressed("Remind Me Later");
            }
        }
        // Every path closes the dialog, including a click on an unrecognised view.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiBlocker.checkOnlineStorage(false);
        DialogButtons buttons = (DialogButtons) findViewById(R.id.norvinia_buttons);
        SignUpObject so = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        if (null != buttons) {
            // A missing sign-up object gets the same OK-only buttons as an account already at the
            // highest quota.
            if (so == null || so.doWeHaveTheHighestAvailableQuota()) {
                buttons.setPositiveButton(getString(R.string.ok), this);
                hasHighestQuota = true;
            } else {
                buttons.setPositiveButton(getString(R.string.no_thanks_button), this);
                buttons.setNegativeButton(upgradeButtonProvider.getTitle(), this);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Written on every destroy, whichever button was pressed, or none.
        preferences.putLong("remind_me_later_time_stamp",
                System.currentTimeMillis());
    }
}
