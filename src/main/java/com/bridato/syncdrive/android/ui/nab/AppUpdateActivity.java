/*
 * Shows a blocking screen for a required app upgrade. onCreate sets the action bar title and
 * message text, initView wires the update button to open the store at the URL from the update
 * handler, and onResume closes the screen once the handler no longer reports a forced upgrade.
 * Back and menu keys are swallowed so the user cannot leave. Lifecycle calls to the base class go
 * through small package-visible wrappers.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.font.FontLoader;
import app.font.FontNames;

import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class AppUpdateActivity extends NabBaseActivity {
    private static final String TAG = "AppUpdateActivity";

    AppUpdateHandler appUpdateHandler;

    ApplicationLabelFormatter placeholderHelper;

    FontLoader mFontUtil;

    FontNames fontNames;

    Logger log;

    /**
     * Asks the handler for the URL on each call, so a click uses the current value rather than one
     * captured when the view was set up.
     */
    private String getUpgradeURL() {
        String upgradeUrl = appUpdateHandler.getMandatoryUpgradeUrl();
        log.d(TAG, "getUpgradeURL ::" + upgradeUrl);
        return upgradeUrl;
    }

    @Override
    public void initView() {
        Button updateButton = findViewById(R.id.update_button);
        updateButton.setTypeface(mFontUtil.loadTypeface(fontNames.getButtonFontName()));
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String upgradeUrl = getUpgradeURL();
                // A null URL makes the click do nothing.
                if (upgradeUrl != null) {
                    mNabUtil.launchPlaystore(upgradeUrl, AppUpdateActivity.this);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base class setup runs through the wrapper before the layout is inflated.
        superAppUpdateOnCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setCustomView(R.layout.action_bar_custom_layout);

            final SpannableString string = new SpannableString(getResources().getString(R.string.mandatory_update_required));

            // The custom view is cast directly, so the root of action_bar_custom_layout must be a
            // TextView or this throws a ClassCastException.
            final TextView textView = (TextView)actionBar.getCustomView();
            textView.setText(string);
        }

        TextView updateDesc = findViewById(R.id.optionaltext);
        updateDesc.setTypeface(mFontUtil.loadTypeface("RobotoRegular.ttf"));
        updateDesc.setText(placeholderHelper.getFormattedString(R.string.mandatory_update_available_msg));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming these keys keeps the user on this screen; all other keys get the default
        // handling.
        if (KeyEvent.KEYCODE_MENU == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, not the one that
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        superAppUpdateOnPause();
        analyticsSessionStop();
    }

    @Override
    public void onResume() {
        superAppUpdateOnResume();
        analyticsSessionStart();
        // Checked on every resume, for example when returning from the store; once no forced
        // upgrade is required, the screen closes itself.
        if (!appUpdateHandler.isForceUpgradeRequired()) {
            finish();
        }
    }

    /**
     * Each wrapper only forwards to the matching base class method.
     */
    public void superAppUpdateOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    void superAppUpdateOnPause() {
        super.onPause();
    }

    void superAppUpdateOnResume() {
        super.onResume();

    }
}
