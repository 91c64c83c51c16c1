/*
 * Shows a one-button alert dialog about an authentication failure as its own activity. If the
 * extras carry a non-zero errorCode, it shows the internal-error header and the unknown-error text
 * with the code appended. Otherwise it shows the auth retry title and text. The OK button, through
 * AuthErrorClickListener, closes the activity. Creation and destruction are logged, and analytics
 * sessions follow pause and resume.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

public class AuthErrorDialogActivity extends DialogBaseActivity {

    private static final String TAG = "AuthErrorDialogActivity";
    ApplicationLabelFormatter stringResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreateBase is used here in place of super.onCreate, and the drawer is disabled
        // before the exit check so that the dialog never gets a navigation drawer.
        onCreateBase(savedInstanceState, false);
        setNeedDrawerMenu(false);
        if (getExited()) {
            return;
        }
        setContentView(R.layout.norvinia_custom_alert_dialog);
        DialogTitle dialogTitle = (DialogTitle) findViewById(R.id.norvinia_dialog_title);
        DialogButtons dialogButtons = (DialogButtons) findViewById(R.id.norvinia_buttons);
        TextView dialogMessage = (TextView) findViewById(R.id.norvinia_dialog_message);
        // a non-zero error code shows the generic error text with the code appended
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getInt("errorCode") != 0)) {
            dialogTitle.setTitleRes(R.string.nab_internal_error_header);

            // For example, errorCode 7 gives the formatted unknown-error text followed by "
            // (code:7)".
            dialogMessage.setText(stringResolver.getFormattedString(R.string.EMSG_UNKNOW_ERROR) + " (code:" + getIntent()
                    .getExtras().getInt("errorCode") + ")");
        } else {
            dialogTitle.setTitleRes(R.string.atp_auth_retry_dialog_title);
            dialogMessage.setText(R.string.atp_auth_retry_dialog_text);
        }
        // The listener gets this activity, so the click can reach onDialogButtonClicked, which
        // finishes it.
        dialogButtons.setPositiveButton(getString(R.string.ok), new AuthErrorClickListener(this));
        dialogMessage.setVisibility(View.VISIBLE);
        log.d(TAG, " activity created");
    }

    /**
     * The dialog's only button (OK) closes it.
     */
    void onDialogButtonClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.d(TAG, " activity finished");
    }

    /**
     * Empty: the dialog has no content that depends on refreshes.
     */
    @Override
    protected void refreshViews(boolean selectionModeActive) {

    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stage, boolean isLoadCancelled) {

    }

    @Override
    public void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsSessionStart();
    }
}
