/*
 * Shows a blocking error dialog whose title and message are picked by the integer extra
 * "nab_reset_code", may reset the login state straight away, and on OK clears preference flags
 * tied to that code before finishing. onCreate only sets the layout. initView looks views up by
 * id, so it works only after that layout is set; it then reads the extras, fills the dialog,
 * decides whether to reset and wires the OK button. The code read in initView is kept in a field
 * so that the OK handler and resetApp act on the same value.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.font.FontLoader;
import app.account3.NotificationCenter;
import app.di.placeholder.Placeholder;
import app.toast.ToastHelper;
import app.ui.widget.TransparentProgressDialog;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.syncdrive.btcloud.R;

import java.util.Map;

import javax.inject.Inject;

import telephony.SubscriptionManager;

public class ErrorDialogActivity extends NabBaseActivity {

    private static final String LOG_TAG = ErrorDialogActivity.class.getSimpleName();

    /**
     * Code read from the "nab_reset_code" extra; it selects the dialog text, the key that resetApp
     * removes and the flags cleared on OK.
     */
    private int nabResetCode;

    private int errorCode;

    /**
     * Set only for codes 5 and 6; when true, initView skips both tagMdnChangeError and resetApp.
     */
    private boolean resetNotRequired;

    @Inject
    ApplicationLabelFormatter placeholderHelper;

    @Inject
    SubscriptionManager subscriptionManager;

    @Inject
    NotificationCenter notificationManager;

    @Inject
    AuthenticationStorage mAuthenticationStorage;

    @Inject
    Placeholder intentFactory;

    @Inject
    ToastHelper mToastFactory;

    @Inject
    ThreadUtils mThreadUtils;

    @Inject
    FontLoader mFontUtil;

    @Inject
    DialogFactory mDialogFactory;

    LinearLayout mDialogContent;

    TextView mDialogMessage;

    DialogTitle mDialogTitle;

    DialogButtons mDialogButtons;

    private String getTextWithApplicationLabel(int resId) {
        return placeholderHelper.getFormattedString(resId);
    }

    private String getUnknownErrorMessage() {
        return getTextWithApplicationLabel(R.string.EMSG_UNKNOW_ERROR);
    }

    /**
     * The message view must be found before any setupDialog call, and the text is set before any
     * reset, so the content is already filled when resetApp hides it and shows it again.
     */
    @Override
    public void initView() {
        mDialogContent = (LinearLayout) findViewById(R.id.custom_dialog_content);
        mDialogTitle = (DialogTitle) findViewById(R.id.norvinia_dialog_title);
        mDialogButtons = (DialogButtons) findViewById(R.id.norvinia_buttons);
        mDialogMessage = (TextView) findViewById(R.id.norvinia_dialog_message);
        mDialogMessage.setTypeface(mFontUtil.loadTypeface("RobotoRegular.ttf"));
        mDialogMessage.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();

        // getInt returns 0 for a missing key, so an intent without "nab_reset_code" takes the
        // code-0 branch, and a missing "errorCode" reads as 0.
        nabResetCode = bundle.getInt("nab_reset_code");
        errorCode = bundle.getInt("errorCode");

        switch (nabResetCode) {
            case 1: // MDN changed
                String mobileNumber = mNabUtil.getDeviceMdn();
                // With no device number, the message variant without a number is used; otherwise
                // the number, formatted by getDisplayMdn, fills the format placeholder of
                // mdn_change_message.
                if (mobileNumber == null) {
                    setupDialog(getString(R.string.mdn_change_title), getTextWithApplicationLabel(R.string.mdn_change_message_no_mdn));
                } else {
                    setupDialog(getString(R.string.mdn_change_title), String.format(getTextWithApplicationLabel(R.string.mdn_change_message), mNabUtil.getDisplayMdn(mobileNumber)));
                }
                break;
            case 0: // NAB deactivated
                setupDialog(getString(R.string.screen_title_home), getString(R.string.nab_deactivate_message));
                break;
            case 6: // account suspended
                setupDialog(getString(R.string.account_suspended_title), getTextWithApplicationLabel(R.string.account_suspended_message));
                resetNotRequired = true;
                break;
            case 5: // user suspended
                // The error code is appended as plain text, so errorCode 42 gives the suspended
                // message followed by " (code:42)".
                setupDialog(getString(R.string.nab_error_header), getString(R.string.EMSG_SPC_USER_SUSPENDED) + " (code:" + errorCode + ")");
                resetNotRequired = true;
                break;
            case 2: // suspended during merge
                setupDialog(getString(R.string.merge_in_progress_header), getTextWithApplicationLabel(R.string.account_suspended_during_merge));
                break;
            // Any unlisted code, such as 3 or 4, shows the generic unknown-error text and records
            // an app-error event with that same title and message and a code of 0.
            default:
                setupDialog(getString(R.string.error_dialog_title), getUnknownErrorMessage());
                Map<String, String> map = analytics.getSessionParams(getString(R.string.error_dialog_title), getUnknownErrorMessage(), 0);
                analytics.trackEvent(R.string.event_app_error, map);
                break;
        }

        // A reset runs for every code except 5 and 6, and only while the "RESET_APP" preference is
        // false or absent. tagMdnChangeError runs first, so its event is sent before the login
        // state changes.
        if (!resetNotRequired && !mNabUiUtils.getNabPreferences().getBoolean("RESET_APP", false)) {
            tagMdnChangeError();
            mLog.v(LOG_TAG, "***Reset called");
            resetApp();
        }

        mDialogButtons.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this removal the getBoolean check in initView reads false again, so the
                // next opening of this screen is not held back from resetting by this flag.
                mNabUiUtils.getNabPreferences().edit().remove("RESET_APP").apply();
                // Only codes 0 and 1 have extra cleanup; every other code just finishes.
                switch (nabResetCode) {
                    case 0:
                        mNabUiUtils.getNabPreferences().edit().remove("nab_deactivated_reset_app").apply();
                        notificationManager.cancelNotification(6562304);
                        break;
                    case 1:
                        try {
                            // An interruption of the one-second sleep is only logged, and the
                            // toast and flag cleanup below still run.
                            mThreadUtils.sleep(1000L);
                        } catch (InterruptedException e) {
                            mLog.e(LOG_TAG, "Sleep was interrupted", e, new Object[0]);
                        }

                        mToastFactory.makeToastWithResId(R.string.mdn_changed, Toast.LENGTH_SHORT).show();
                        mNabUiUtils.getNabPreferences().edit().remove("MDN_CHANGED_RESET_APP").apply();
                        mNabUiUtils.getNabPreferences().edit().remove("SIMSTATE_MDNCHANGE_RESETAPP").apply();
                        mNabUiUtils.getNabPreferences().edit().remove("MDN_CHANGED_IGNORE_PROVISIONED_STATE_FOR_DIALOG").apply();
                        // The per-code flags are cleared before subscriptionManager.clearUserSelection() and
                        // the relaunch, and the notification is cancelled after the relaunch.
                        subscriptionManager.clearUserSelection();
                        mActivityLauncher.launchApp(getApplicationContext());
                        notificationManager.cancelNotification(6554112);
                        break;
                }

                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        superErrDialogOnCreate(bundle);
        setContentView(R.layout.norvinia_custom_alert_dialog);
    }

    /**
     * The back key bypasses the superclass handler and is reported as unhandled; every other key
     * goes to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The superclass pause runs before the analytics session stops; onResume mirrors this by
     * resuming first and then starting the session.
     */
    @Override
    public void onPause() {
        superErrDialogOnPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        superErrDialogOnResume();
        analyticsSessionStart();
    }

    /**
     * Shows a progress dialog and hides the content. It then sets the stored login status to
     * false, calls setLoggedOutFalse and removes the reset key for the current code. Finally it
     * hands the progress dialog to postDismiss and shows the content again. All of these steps run
     * within this one call.
     */
    protected void resetApp() {
        Dialog dialog = new TransparentProgressDialog(this);
        dialog.show();

        mDialogContent.setVisibility(View.GONE);
        mAuthenticationStorage.setLoginStatus(false);

        mNabUtil.setLoggedOutFalse();
        setAppStatusAfterReset(nabResetCode);
        mDialogFactory.postDismiss(this, dialog);
        mDialogContent.setVisibility(View.VISIBLE);
    }

    /**
     * Codes 1, 0 and 2 each map to one key passed to removeCloudAccountReset. Codes 5, 6 and
     * unknown codes remove nothing, and codes 5 and 6 never reach this method from initView.
     */
    void setAppStatusAfterReset(int nabResetCode) {
        switch (nabResetCode) {
            case 1:
                mNabUtil.removeCloudAccountReset("MDN_CHANGED_RESET_APP");
                break;
            case 0:
                mNabUtil.removeCloudAccountReset("nab_deactivated_reset_app");
                break;
            case 2:
                mNabUtil.removeCloudAccountReset("NAB_RESET_VOBS_SUSPENDED");
                break;
        }
    }

    /**
     * Used by every branch of initView: the title goes to the DialogTitle widget and the message
     * to the text view.
     */
    public void setupDialog(String title, String message) {
        mDialogTitle.setTitleText(title);
        mDialogMessage.setText(message);
    }

    /**
     * Overridable wrapper, and onCreate reaches super.onCreate only through it; the pause and
     * resume wrappers below work the same way.
     */
    protected void superErrDialogOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    void superErrDialogOnPause() {
        super.onPause();
    }

    void superErrDialogOnResume() {
        super.onResume();
    }

    /**
     * Sends an app-error event only when errorCode is 15, whatever the reset code; any other value
     * does nothing.
     */
    protected void tagMdnChangeError() {
        if (15 == errorCode) {
            mLog.v(LOG_TAG, "tagMDNChangeLocalytics error foreGround");
            Map<String, String> map = analytics.getSessionParams(getString(R.string.mdn_change_title), getString(R.string.mdn_change_localytics_message), errorCode);
            analytics.trackEvent(R.string.event_app_error, map);
        }
    }
}
