/*
 * Shows a restore-options screen with a message and two buttons, whose click handling lives in
 * RestoreOptionsClickListener and RestoreOptionsClickListener2. It runs in any application state
 * except CRASHED. Before building the layout, it checks the "cert_bytes" intent extra with
 * signatureVerifier and finishes on a mismatch. Each resume reports the screen through
 * restoreController.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import analytics.backup.AnalyticsTracker;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import app.font.FontLoader;
import app.font.FontNames;
import app.account3.NotificationCenter;

public class RestoreOptionsActivity extends BaseActivity {

    private static final String LOG_TAG = "RestoreOptionsActivity";

    Logger logger;
    SignatureVerifier signatureVerifier;
    AnalyticsTracker restoreController;
    NotificationCenter analyticsTracker;
    ApplicationLabelFormatter stringResolver;
    FontLoader fontProvider;
    FontNames fontSource;

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState applicationState) {
        return ApplicationState.CRASHED != applicationState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base onCreate has already exited the activity, no further setup is done.
        if (getExited()) {
            return;
        }

        byte[] extraSignatureBytes = getIntent().getByteArrayExtra("cert_bytes");
        // A missing or mismatched signature ends the activity without ever setting a layout.
        if (!signatureVerifier.matchesSignature(extraSignatureBytes)) {
            logger.d(LOG_TAG, "not valid signature, finishing");
            finish();
        } else {
            setContentView(R.layout.restore_options_activity);
            setActionBarTitle(R.string.restore_options_title);
            TextView textView = findViewById(com.evdavio.smartshow.R.id.text);
            // The message and the restore button label both pass through stringResolver. Both
            // buttons get the same typeface, loaded by the font name from fontSource.
            textView.setText(stringResolver.getFormattedString(R.string.restore_options_msg));
            Button restoreButton = findViewById(R.id.btn_restore);
            restoreButton.setText(stringResolver.getFormattedString(R.string.restore_options_btn_restore));
            restoreButton.setTypeface(fontProvider.loadTypeface(fontSource.getFontName()));
            Button doNotShowAgainButton = findViewById(R.id.btn_not_now);
            doNotShowAgainButton.setTypeface(fontProvider.loadTypeface(fontSource.getFontName()));
            restoreButton.setOnClickListener(new RestoreOptionsClickListener(this));
            doNotShowAgainButton.setOnClickListener(new RestoreOptionsClickListener2(this));

            // The notification is cleared only on the valid-signature path, after the screen is
            // built.
            analyticsTracker.cancelNotification(6559521);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreController.trackScreenResumed();
    }

    @Override
    protected void setAllowConnectivityWarnings(boolean freeNetworkPolicy) {
        // Connectivity warnings stay unset when the activity was opened from a notification.
        if (!getIntent().getBooleanExtra("called_from_notification", false)) {
            super.setAllowConnectivityWarnings(freeNetworkPolicy);
        }
    }
}
