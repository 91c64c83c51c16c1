/*
 * Asks whether an app should become the default SMS app so messages can be restored, then starts
 * the change through the chooser intent from smsAppIntentFactory. The "dialog_needed" extra
 * (default true) chooses between showing a question dialog first and requesting the change
 * immediately. The "default_sms_app" extra names the target package and falls back to this app's
 * own package. The outcome arrives in onActivityResult under CHANGE_DEFAULT_SMS_APPLICATION. With
 * the dialog, RESULT_OK or RESULT_CANCELED is set for the caller; without it, a success disables
 * four messaging components. The activity always finishes after that result.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridato.syncdrive.android.ui.messaging.NoConfirmationSendService;
import com.bridato.syncdrive.android.ui.messaging.PushReceiver;
import com.bridato.syncdrive.android.ui.messaging.SmsReceiver;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;
import app.sync4.DefaultSmsAppUtils;
import app.toast.ToastHelper;

public class RestoreSetDefaultSmsAppQuestionActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "RestoreSetDefaultSmsAppQuestionActivity";

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int CHANGE_DEFAULT_SMS_APPLICATION = 1234;

    ApplicationLabelFormatter stringResolver;

    DefaultSmsAppUtils smsAppIntentFactory;

    ToastHelper toastMaker;

    PackageManager packageManager;

    /**
     * Set from the "dialog_needed" extra in onCreate. It decides between result codes and
     * component disabling, and whether errors finish the activity.
     */
    private boolean dialogNeeded = true;

    private String defaultSmsApp;

    /**
     * Builds a component name for the given class in this package and disables it, keeping the app
     * process alive via DONT_KILL_APP.
     */
    protected void disableComponent(Class componentName) {
        ComponentName componentToDisable = new ComponentName(RestoreSetDefaultSmsAppQuestionActivity.this, componentName);
        PackageManager packageManager = getPackageManager();
        packageManager.setComponentEnabledSetting(componentToDisable,
                                                  PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                                  PackageManager.DONT_KILL_APP);
    }

    protected void showRestoreAnytimeToast() {
        toastMaker.makeToast(getString(R.string.you_can_restore_anytime, getString(R.string.application_label)), Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception from starting the change is logged and turned into a generic warning toast.
     * Without the dialog there is nothing left to show, so the activity finishes; with the dialog
     * it stays open for another choice.
     */
    void startDefaultSmsChange() {
        try {
            startChangeAppActivity();
        } catch (Exception e) {
            log.e(LOG_TAG, "Cannot start Activity", e);
            toastMaker.makeToast(getString(R.string.warning_generic_title), Toast.LENGTH_LONG)
                    .show();
            if (!dialogNeeded) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        log.d(LOG_TAG, "onActivityResult - requestCode: %s", requestCode);
        switch (requestCode) {
        case CHANGE_DEFAULT_SMS_APPLICATION:
            if (resultCode == RESULT_OK) {
                // With the dialog, success is only reported to the caller. Without it, success
                // disables the receivers, the compose activity and the send service.
                if (dialogNeeded) {
                    log.d(LOG_TAG, "ROLE_SMS granted to Cloud");
                    setResult(RESULT_OK);
                } else {
                    log.d(LOG_TAG, "disabling Messaging Components");
                    disableComponent(SmsReceiver.class);
                    disableComponent(PushReceiver.class);
                    disableComponent(ComposeSmsActivity.class);
                    disableComponent(NoConfirmationSendService.class);
                    log.d(LOG_TAG, "finished disabling Messaging Components");
                }
            } else {
                // A refusal reports RESULT_CANCELED plus the "restore anytime" toast only in
                // dialog mode; without the dialog, the activity just finishes below.
                if (dialogNeeded) {
                    log.d(LOG_TAG, "ROLE_SMS not granted to Cloud");
                    setResult(RESULT_CANCELED);
                    showRestoreAnytimeToast();
                }
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes for every request code, including ones this switch ignores.
        finish();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View v) {
        // The negative button carries the "restore messages" label set in onCreate, so it starts
        // the change. Any other click, which is the "skip messages" button, shows the toast and
        // closes.
        if (v.getId() == R.id.dialog_button_negative) {
            // Set Default Sms App button selected
            startDefaultSmsChange();
        } else {
            showRestoreAnytimeToast();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d(LOG_TAG, "in onCreate");

        setNeedDrawerMenu(false);

        if (getExited()) {
            return;
        }
        Intent intent = getIntent();
        dialogNeeded = intent.getBooleanExtra("dialog_needed", true);
        defaultSmsApp = intent.getStringExtra("default_sms_app");
        // A null or empty extra falls back to this app's own package as the requested default.
        if (TextUtils.isEmpty(defaultSmsApp)) {
            defaultSmsApp = getPackageName();
        }
        if (dialogNeeded) {
            setContentView(R.layout.norvinia_custom_alert_dialog);
            DialogTitle dialogTitle = (DialogTitle) findViewById(R.id.norvinia_dialog_title);
            dialogTitle.setTitleRes(R.string.message_restore);

            TextView messageTextView = (TextView) findViewById(R.id.norvinia_dialog_message);
            messageTextView.setText(stringResolver.getFormattedString(R.string.set_default_sms_app_question_message1));
            messageTextView.setTypeface(null, Typeface.BOLD);

            TextView messageTextView1 = (TextView) findViewById(R.id.norvinia_dialog_message1);
            messageTextView1.setText(stringResolver.getFormattedString(R.string.set_default_sms_app_question_message2));
            messageTextView1.setVisibility(View.VISIBLE);

            TextView messageTextView2 = (TextView) findViewById(R.id.norvinia_dialog_message2);
            // The current SMS app's label goes into the third message line. If its package cannot
            // be found, a fallback name string is used instead.
            String smsPackageName = smsAppIntentFactory.getSmsPackageName(this);

            String defaultAppName;
            try {
                defaultAppName = (String) packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(smsPackageName, PackageManager.GET_META_DATA));
            } catch (final PackageManager.NameNotFoundException e) {
                defaultAppName = getString(R.string.default_previous_messaging_app_name);
            }

            messageTextView2.setText(stringResolver.formatLabel(getString(R.string.set_default_sms_app_question_message3, defaultAppName)));
            messageTextView2.setVisibility(View.VISIBLE);

            DialogButtons buttons = (DialogButtons) findViewById(R.id.norvinia_buttons);
            buttons.setPositiveButton(getString(R.string.skip_messages), this);
            buttons.setNegativeButton(getString(R.string.restore_messages), this);
        } else {
            // Without the dialog, no layout is set and the change is requested straight away.
            startDefaultSmsChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the user must answer through a button or the system
        // prompt.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        log.d(LOG_TAG, "in onResume");
        super.onResume();

        analyticsSessionStart();
    }

    protected void startChangeAppActivity() {
        log.d(LOG_TAG, "startChangeAppActivity");

        // A null intent means the change cannot be requested, so only a generic warning toast is
        // shown. Like the exception path, it finishes only when no dialog is on screen.
        Intent intent = smsAppIntentFactory.createChooserIntent(this, defaultSmsApp);

        if (intent != null) {
            startActivityForResult(intent, CHANGE_DEFAULT_SMS_APPLICATION);
        } else {
            log.d(LOG_TAG, "null intent, displaying error toast");
            toastMaker.makeToast(getString(R.string.warning_generic_title),
                                         Toast.LENGTH_LONG)
                    .show();
            if (!dialogNeeded) {
                finish();
            }
        }
    }
}
