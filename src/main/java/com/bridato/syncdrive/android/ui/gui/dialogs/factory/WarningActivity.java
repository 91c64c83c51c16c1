/*
 * Shows a one-button warning built from intent extras. When the button or Back is pressed, it
 * carries out the follow-up the extras request: exiting the app, returning to the main menu or
 * logging out, and optionally launching a named activity. setupDialog reads the extras into the
 * flag fields and fills the title, two message views and the button; handleBackOrExit later acts
 * on those flags. onNewIntent reruns setupDialog, so a reused instance shows the new warning.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.config4.ConfigManager;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutTaskFactory;
import app.offline.AuthStateController;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

public class WarningActivity extends BaseActivity implements View.OnClickListener {

    protected String launchActivityClass;
    /**
     * checkingInitialSync starts true and stays true when the "checking_initial_sync" extra or the
     * whole bundle is absent. By default, leaving the dialog therefore exits the app while the
     * initial sync is unfinished.
     */
    protected boolean backToMain, doExit, doLogout, checkingInitialSync = true,
            exitViaActivityManager;

    ConfigManager applicationStateManager;
    AuthStateController appCloser;
    LogoutTaskFactory taskRunner;
    PreferenceManager2 appStateChecker;
    ApplicationLabelFormatter resourceStrings;

    /**
     * When set, the result starts as RESULT_CANCELED and becomes RESULT_OK only through the
     * button.
     */
    protected boolean shouldReturnResult;

    /**
     * Returns the caller's handled value unless a branch overrides it: the exit branch finishes
     * and returns false, and the main-menu branch returns true. Because of short-circuit
     * evaluation, appStateChecker is consulted only when checkingInitialSync is set.
     */
    protected boolean handleBackOrExit(boolean handled) {
        boolean handledByDeriviedClass = handled;
        if (exitViaActivityManager || (checkingInitialSync && !appStateChecker.isInitialSyncFinished())) {
            setExited(true);
            applicationStateManager.setAppStateIfNotCrashed(ApplicationState.EXITING);
            if (null != appCloser) {
                appCloser.closeApp();
            }
            WarningActivity.this.finish();
            return false;
        } else {
            // At most one of backToMain, doExit and doLogout runs, in that priority; a launch
            // class is started after any of them. doExit marks the exiting state but leaves
            // finishing to the caller.
            if (backToMain) {
                WarningActivity.this.finish();
                Intent intent = new Intent(this, MainMenuActivity.class);
                // CLEAR_TOP closes the activities above an existing main menu instead of stacking
                // a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                handledByDeriviedClass = true;

            } else if (doExit) {
                setExited(true);
                applicationStateManager.setAppStateIfNotCrashed(ApplicationState.EXITING);
            } else if (doLogout) {
                LogoutCallbackImpl logoutCallback = new LogoutCallbackImpl(this, log);
                taskRunner.createLogoutTask(logoutCallback, true, null, true).execute();
            }

            if (launchActivityClass != null) {
                Intent launchIntent = new Intent();
                launchIntent.setClassName(this, launchActivityClass);
                this.startActivity(launchIntent);
            }
        }
        return handledByDeriviedClass;
    }

    void setupDialog() {
        boolean tagDialogTitleAndMessage = false;
        String dialogMessage = null;

        Bundle extras = getIntent().getExtras();
        DialogButtons buttons = findViewById(R.id.norvinia_buttons);
        String btn = getString(R.string.ok);
        if (extras != null) {
            DialogTitle title = findViewById(R.id.norvinia_dialog_title);
            int titledId = extras.getInt("TITLE");
            String titleFull = extras.getString("TITLE_FULL");
            // A title resource id wins over a literal title; with neither, the title is left
            // unchanged.
            if (titledId != 0) {
                String platformText = resourceStrings.getFormattedString(titledId);
                title.setTitleText(platformText);
                setTitle(platformText);
            } else if (titleFull != null) {
                title.setTitleText(titleFull);
                setTitle(titleFull);
            }
            // Must run before the analytics step below, which reads the first message view's text.
            setupMessage(R.id.norvinia_dialog_message, "HEAD", "HEAD_FULL", extras);
            setupMessage(R.id.norvinia_dialog_message1, "BODY", "BODY_FULL", extras);

            backToMain = extras.getBoolean("BACK_TO_MAIN");
            doExit = extras.getBoolean("DO_EXIT");
            doLogout = extras.getBoolean("DO_LOGOUT");
            checkingInitialSync = extras.getBoolean("checking_initial_sync", true);
            exitViaActivityManager = extras.getBoolean("do_intent_activity_manager_exit");
            launchActivityClass = extras.getString("LAUNCH_ACTIVITY_CLASS");
            tagDialogTitleAndMessage = extras.getBoolean("SEND_TO_LOCALYTICS");
            log.d("WarningActivity", "tagDialogTitleAndMessage= " + tagDialogTitleAndMessage);

            if (tagDialogTitleAndMessage) {
                String localyticsTitle = getTitle().toString();
                TextView alertMessageView = findViewById(R.id.norvinia_dialog_message);
                dialogMessage = alertMessageView.getText().toString();
                log.d("WarningActivity Title= " + localyticsTitle, "Message= " + dialogMessage);
                analytics.trackEvent(R.string.event_app_error, analytics.getSessionParams(localyticsTitle, dialogMessage, 0));
            }

            shouldReturnResult = extras.getBoolean("should_return_result", false);

            // Set now so that leaving by Back reports a cancel; onClick replaces it with
            // RESULT_OK.
            if (shouldReturnResult) {
                WarningActivity.this.setResult(RESULT_CANCELED);
            }

            int buttonText = extras.getInt("BUTTON");
            if (buttonText != 0) {
                btn = getString(buttonText);
            }
            buttons.setPositiveButton(btn, this);
        } else {
            // Without extras, the flags keep their field values and a generic title and body are
            // shown.
            log.e("WarningActivity", "Bundle is null, something is wrong ");
            DialogTitle title = findViewById(R.id.norvinia_dialog_title);
            title.setTitleRes(R.string.warning_generic_title);
            setTitle(R.string.warning_generic_title);
            TextView textView = findViewById(R.id.norvinia_dialog_message1);
            textView.setText(resourceStrings.getFormattedString(R.string.warning_generic_body));
            textView.setVisibility(View.VISIBLE);
            buttons.setPositiveButton(btn, this);
        }
    }

    /**
     * A resource id goes through getFormattedString and wins over a literal string, which goes
     * through formatLabel. With neither, the view is set to GONE so it takes no space.
     */
    void setupMessage(int viewId, String resKey, String platKey, Bundle extras) {
        TextView messageY = findViewById(viewId);
        int platformTextId = extras.getInt(resKey);
        String platformText = extras.getString(platKey);
        if (platformTextId != 0) {
            messageY.setText(resourceStrings.getFormattedString(platformTextId));
            messageY.setVisibility(View.VISIBLE);
        } else if (platformText != null) {
            messageY.setText(resourceStrings.formatLabel(platformText));
            messageY.setVisibility(View.VISIBLE);
        } else {
            messageY.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes false as the handled value, so the activity is finished here unless the main-menu
        // branch claims the click.
        if (shouldReturnResult) {
            WarningActivity.this.setResult(RESULT_OK);
        }
        if (!handleBackOrExit(false)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norvinia_custom_alert_dialog);
        backToMain = false;
        doExit = false;
        setupDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first; for Back its result is what handleBackOrExit keeps or overrides, and
        // for other keys it is returned unchanged.
        boolean retStatus = super.onKeyDown(keyCode, event);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            retStatus = handleBackOrExit(retStatus);
        }
        return retStatus;
    }

    @Override
    public void onNewIntent (Intent intent) {
        log.d("WarningActivity", "on new Intent triggered " + intent.getExtras());
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for setupDialog. Flags the new extras
        // omit fall back to their defaults, but a null bundle leaves the previous values.
        setIntent(intent);
        setupDialog();
    }
}
