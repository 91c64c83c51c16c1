/*
 * Passes SMS compose requests on to whichever app is the device's default SMS app, and offers a
 * button that hands the default role back. In onResume, when this package is not the default, a
 * SENDTO or SEND intent is rebuilt with the same action and data, aimed at the default package
 * when one is known, and the activity finishes. The button set up in onCreate only acts while this
 * package is the default. It reads the previous default package from PreferenceStore, may fall
 * back to another installed SMS app, and starts the system request to change the default to it.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.Button;

import com.minonia.syncdrive.btcloud.R;

import app.config.PreferenceStore;
import app.restore3.SmsApplicationRegistry;

import java.util.Set;

@SuppressLint("NewApi")
public class ComposeSmsActivity extends BaseActivity {

    PreferenceStore preferenceStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message);
        Activity activity = this;
        log.d("ComposeSmsActivity", "onCreate");
        Button btnChangeDefaultSmsApp = findViewById(R.id.change_sms_app);
        btnChangeDefaultSmsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(activity);
                // Clicks do nothing unless this app holds the default role. A null result from
                // getDefaultSmsPackage simply fails the equals check.
                if (getPackageName().equals(defaultSmsApp)) {
                    String previousDefaultSmsApp = preferenceStore.getString(
                       "previousDefaultSmsApp");
                    // No stored previous default: pick the first SMS app that is not this one
                    if (previousDefaultSmsApp != null && previousDefaultSmsApp.isEmpty()) {
                        // The first entry whose package differs from ours is chosen, so the choice
                        // follows the iteration order of the returned set.
                        Set<SmsApplicationRegistry.SmsApplicationData> smsApps =
                                SmsApplicationRegistry.getSmsApplications(activity);
                        for (SmsApplicationRegistry.SmsApplicationData smsApplicationData : smsApps) {
                            log.d("ComposeSmsActivity", "smsApplicationData = %s",
                                smsApplicationData);
                            if(!getPackageName().equals(smsApplicationData.packageName)){
                                previousDefaultSmsApp = smsApplicationData.packageName;
                                break;
                            }
                        }
                    }
                    // If no other SMS app was found, the value stays empty and no change request
                    // is launched.
                    if (previousDefaultSmsApp != null && !previousDefaultSmsApp.isEmpty()) {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                                previousDefaultSmsApp);
                        // NEW_TASK lets the system change-default dialog start as its own task,
                        // and SINGLE_TOP avoids stacking a second copy when it is already on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);
        // While this package is the default, the incoming intent is not forwarded and the activity
        // stays open with its button.
        if (!getPackageName().equals(defaultSmsApp)) {
            log.d("ComposeSmsActivity",
                    "defaultSmsApp = " + defaultSmsApp);
            Intent intent = getIntent();
            if (intent != null) {
                log.d("ComposeSmsActivity", "action=" + intent.getAction());
                log.d("ComposeSmsActivity", "data=" + intent.getData());
                if (Intent.ACTION_SENDTO.equals(intent.getAction())
                        || Intent.ACTION_SEND.equals(intent.getAction())) {
                    // Only the action and data URI carry over to the new intent; extras of the
                    // incoming intent are not copied.
                    Intent smsIntent = new Intent(intent.getAction());
                    smsIntent.setData(intent.getData());
                    // With no known default package, the intent is left unbound and Android
                    // resolves a handler itself.
                    if (defaultSmsApp != null) {
                        smsIntent.setPackage(defaultSmsApp);
                    }
                    startActivity(smsIntent);
                    // Finishing right after forwarding keeps this activity from staying on screen
                    // for a forwarded request.
                    finish();
                }
            }
        }
    }
}
