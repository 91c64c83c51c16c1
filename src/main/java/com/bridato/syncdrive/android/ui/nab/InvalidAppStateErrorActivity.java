/*
 * Shows a non-cancelable error alert as soon as the activity is created. Its only button dismisses
 * the alert and finishes this activity together with the activities below it in the task that
 * share its affinity.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;

public class InvalidAppStateErrorActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Must be injected before onCreate runs; otherwise the message lookup in onCreate throws
     * NullPointerException.
     */
    ApplicationLabelFormatter placeholderHelper;

    /** Generate the dialog Builder. */
    AlertDialog.Builder getBuilder() {
        return new AlertDialog.Builder(this, R.style.norvinia_app_compat_alert_dialog_style);
    }

    /** Perform super's onCreate .*/
    void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        superOnCreate(savedInstanceState);
        AlertDialog.Builder builder = getBuilder();
        builder.setTitle(getString(R.string.error_dialog_title));
        builder.setMessage(placeholderHelper.getFormattedString(R.string.error_close_cloud));
        // Since the dialog cannot be cancelled, neither the back key nor a tap outside closes it,
        // and pressing OK is the only way out.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.asset_app_icon);
        builder.setPositiveButton(getString(R.string.ok), this);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishAffinity();
    }
}
