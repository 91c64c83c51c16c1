package com.bridato.syncdrive.android.ui.permission.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PreferenceStore;
import app.permission.PermissionManager;

import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Asks for the app's mandatory permissions (ActivityLauncher opens it when they are missing, and so
 * does the "permissions needed" notification). Once they are granted it returns RESULT_OK to a caller
 * that waits for a result, or goes on where the app was headed: the intent it was started with
 * (launchPermissionActivityWithIntent), the action it was given ("action"), or the app's start.
 * A refusal that the system no longer asks about leaves the way through the system settings.
 */
public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    static final int REQUEST_MANDATORY_PERMISSIONS = 1;

    @Inject
    PermissionManager permissionManager;
    @Inject
    ActivityLauncher activityLauncher;
    @Inject
    ApplicationLabelFormatter placeholderHelper;
    @Inject
    PreferenceStore preferenceStore;

    private TextView settingsText;
    private Button goToSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.single_permission);
        setTitle(R.string.permission_notification_title);
        ((ImageView) findViewById(R.id.permission_icon)).setImageResource(R.drawable.asset_notification_alert);
        ((TextView) findViewById(R.id.permissionRequestText))
                .setText(placeholderHelper.getFormattedString(R.string.permissions_pending));
        settingsText = findViewById(R.id.settings_permission_text);
        goToSettings = findViewById(R.id.go_to_settings);
        setSettingsVisible(false);
        findViewById(R.id.grant_permission).setOnClickListener(this);
        findViewById(R.id.go_to_cloud).setOnClickListener(this);
        goToSettings.setOnClickListener(this);
        if (savedInstanceState == null && !hasMandatoryPermissions()) {
            permissionManager.requestMandatoryPermissions(this, REQUEST_MANDATORY_PERMISSIONS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers permissions granted in the system settings meanwhile.
        if (hasMandatoryPermissions()) {
            onPermissionsGranted();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.grant_permission) {
            permissionManager.requestMandatoryPermissions(this, REQUEST_MANDATORY_PERMISSIONS);
        } else if (id == R.id.go_to_settings) {
            activityLauncher.launchSettingsWithPackageUri(this);
        } else if (id == R.id.go_to_cloud) {
            answerDisclaimer();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, grantResults, true);
        if (hasMandatoryPermissions()) {
            onPermissionsGranted();
        } else {
            // Refused: offer the settings once the system stops asking.
            boolean canAskAgain = false;
            for (String permission : permissions) {
                canAskAgain |= shouldShowRequestPermissionRationale(permission);
            }
            setSettingsVisible(!canAskAgain);
        }
    }

    boolean hasMandatoryPermissions() {
        return permissionManager.hasPermissions(this, permissionManager.getMandatoryPermissions());
    }

    void onPermissionsGranted() {
        answerDisclaimer();
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            Intent next;
            String action = getIntent().getStringExtra("action");
            if (getIntent().getBooleanExtra("mandatory_permission_only", false) && action != null) {
                next = new Intent(action);
            } else {
                next = new Intent(getIntent()).setComponent(null);
            }
            activityLauncher.launchMainActivity(this, next);
        }
        finish();
    }

    /** Shown as the splash's permissions disclaimer (WHICH_SCREEN 1), it is shown once: NabBaseSplashActivity reads the flag. */
    private void answerDisclaimer() {
        if (getIntent().getIntExtra("WHICH_SCREEN", 0) == 1) {
            preferenceStore.putBoolean("permission_disclaimer_accepted", true);
        }
    }

    private void setSettingsVisible(boolean visible) {
        settingsText.setVisibility(visible ? View.VISIBLE : View.GONE);
        goToSettings.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
