/*
 * Shows a notice that a contacts snapshot was found, but only when the launching intent carries
 * certificate bytes that the signature verifier accepts; otherwise the activity finishes at once.
 * The change-settings button stores 1 for the "contacts.sync" setting, shows a long toast and
 * closes. The cancel button just closes. The screen is allowed in every application state except
 * CRASHED.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.settings3.SettingsContract;
import app.toast.ToastHelper;
import app.account3.NotificationCenter;

import content.ContentValuesFactory;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.minonia.syncdrive.btcloud.R;

public class ContactSnapshotFoundActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String LOG_TAG = ContactSnapshotFoundActivity.class
            .getSimpleName();

    SignatureVerifier mPackageSignatureHelper;

    ToastHelper mToastFactory;

    NotificationCenter notificationManager;

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState state) {
        return ApplicationState.CRASHED != state;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.change_settings) {
            // Builds the row as a name/value pair, with "contacts.sync" as the name and the
            // integer 1 as the value, then updates the setting with that name.
            ContentValues cn = ContentValuesFactory.create("name", "contacts.sync");
            cn.put("value", 1);
            SettingsContract.updateByName("contacts.sync", cn, this
                    .getBaseContext());

            mToastFactory.makeToast(
                    getString(R.string.hybrid_hux_contacts_vz_setting_changed),
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup if the base class marked the activity as exited during its own onCreate.
        if (getExited()) {
            return;
        }

        if (hasValidSignature()) {
            setActionBarTitle(R.string.application_label);
            setContentView(R.layout.contacts_snapshot);
            findViewById(R.id.cancel).setOnClickListener(this);
            findViewById(R.id.change_settings).setOnClickListener(this);
            // Dismisses the notification with this id once the screen is shown.
            notificationManager
                    .cancelNotification(6560000);
        } else {
            log.d(LOG_TAG, "not valid signature, finishing");
            finish();
        }
    }

    private boolean hasValidSignature() {
        Intent i = getIntent();

        // Reads the "cert_bytes" extra, which is null when the intent does not carry it.
        byte[] certificate = i.getByteArrayExtra("cert_bytes");
        return mPackageSignatureHelper.matchesSignature(certificate);
    }

}
