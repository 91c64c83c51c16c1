/*
 * Shows an incoming SMS or MMS built from the launching intent's extras, then clears its
 * notification and marks the message read or seen in the provider. The message URI drives three
 * steps in onCreate: its date column gives the timestamp, its last path segment gives the
 * notification id, and it is the target of the read/seen update. The call button calls the sender
 * after a permission check, and onRequestPermissionsResult finishes that call or falls back to the
 * dialer. The change-app button offers to hand the default SMS role to another app, and onResume
 * shows it only while this app holds that role.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.PreferenceStore;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import app.restore3.SmsApplicationRegistry;
import app.sms.SmsMessageStore;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.syncdrive.btcloud.R;

import java.util.Date;

import mms.MmsMessageStore;

@SuppressLint("NewApi")
public class DisplayMessageActivity extends BaseActivity {

    NotificationManager notificationManager;
    private TextView smsText;
    private TextView smsSender;
    private TextView smsTimestamp;
    private TextView restoreStatus;
    private View changeAppLayout;

    DateAndUrlConverter dateAndUrlConverter;
    PreferenceStore preferences;
    PermissionManager permissionManager;

    /**
     * Places the call directly with ACTION_CALL, which needs the CALL_PHONE permission, so it is
     * reached only after a permission check in the call button or in onRequestPermissionsResult.
     */
    void makeCall() {
        String address = getIntent().getStringExtra("MESSAGE_ADDRESS");
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + address));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms);
        log.debug("DisplayMessageActivity", "onCreate");
        changeAppLayout = findViewById(R.id.change_app_layout);
        smsSender = (TextView) findViewById(R.id.sms_sender);
        smsText = (TextView) findViewById(R.id.sms_text);
        smsTimestamp = (TextView) findViewById(R.id.sms_timestamp);
        restoreStatus = (TextView) findViewById(R.id.restore_status_2);
        // The intent must carry MESSAGE_URI and MESSAGE_TYPE: both are dereferenced below, and
        // outside the try block a missing one ends onCreate with an exception.
        Bundle bundle = getIntent().getExtras();
        Uri messageUri = (Uri)bundle.get("MESSAGE_URI");
        String address = getIntent().getStringExtra("MESSAGE_ADDRESS");
        String body = getIntent().getStringExtra("MESSAGE_BODY");
        String displayName = getIntent().getStringExtra("MESSAGE_DISPLAY_NAME");
        String messageType = getIntent().getStringExtra("MESSAGE_TYPE");
        // Stays 0 if the query fails or finds no row, so the view then shows the epoch instant.
        long timestamp = 0;

        log.debug("DisplayMessageActivity", "messageUri: " + messageUri);
        log.debug("DisplayMessageActivity", "address: " + address);
        log.debug("DisplayMessageActivity", "body: " + body);
        log.debug("DisplayMessageActivity", "displayName: " + displayName);
        log.debug("DisplayMessageActivity", "messageType: " + messageType);

        try {
            if (messageType.equals("NEW_SMS_NOTIFICATION")) {
                // time is retrieved from SMS content
            }

            String[] projection = new String[] { "date" };
            // Reads only the date column of the single message the URI names; any exception in
            // this block is only logged, and display goes on with the timestamp reached so far.
            Cursor cursor = getContentResolver().query(messageUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getLong(0);
                // SMS dates are already milliseconds and are kept; an MMS value such as 1700000000
                // becomes 1700000000000.
                if (messageType.equals("NEW_MMS_NOTIFICATION")) {
                    // MMS timestamp is seconds since epoch
                    timestamp = timestamp * 1000; // convert to milliseconds since epoch
                }
                log.debug("DisplayMessageActivity", "timestamp: " + timestamp);
            }
        } catch (Exception e) {
            log.error("DisplayMessageActivity", "Failed to getTimestamp", e);
        }

        smsSender.setText(displayName);
        smsText.setText(body);

        Date time = new Date(timestamp);
        String timestampString;
        if (DateUtils.isToday(timestamp)) {
            timestampString = this.dateAndUrlConverter.formatTime(time);
        } else {
            timestampString = this.dateAndUrlConverter.formatDateAndTime(time);
        }
        smsTimestamp.setText(timestampString);

        // The status string is chosen by platform level: API 29 and later get one text, API 28 and
        // earlier the other.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            restoreStatus.setText(R.string.restore_status_text_all_pending_will_be_canceled);
        } else {
            restoreStatus.setText(R.string.restore_status_text_SMS_MMS_will_be_canceled);
        }

        ((Button)findViewById(R.id.call_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls only when the permission manager reports the permissions as granted; any
                // later permission result is handled in onRequestPermissionsResult.
                if (permissionManager.checkCombinedPermissions(DisplayMessageActivity.this)) {
                    makeCall();
                }
            }
        });
        ((Button)findViewById(R.id.change_sms_app)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(DisplayMessageActivity.this);
                // Acts only while this app is the default SMS app; otherwise the click does
                // nothing.
                if (getPackageName().equals(defaultSmsApp)) {
                    defaultSmsApp = preferences.getString2("previousDefaultSmsApp");
                    // Only a stored value that is present but empty triggers the search, which
                    // takes the first listed SMS app whose package differs from this one; a null
                    // stored value skips both the search and the launch below.
                    if (defaultSmsApp != null && defaultSmsApp.isEmpty()) {
                        for (SmsApplicationRegistry.SmsApplicationData smsApplicationData
                                : SmsApplicationRegistry.getSmsApplications(DisplayMessageActivity.this)) {
                            log.debug("DisplayMessageActivity", "smsApplicationData = %s", smsApplicationData);
                            if (!getPackageName().equals(smsApplicationData.packageName)) {
                                defaultSmsApp = smsApplicationData.packageName;
                                break;
                            }
                        }
                    }

                    if (defaultSmsApp != null && !defaultSmsApp.isEmpty()) {
                        Intent intent = new Intent(DisplayMessageActivity.this, RestoreSetDefaultSmsAppQuestionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("default_sms_app", defaultSmsApp);
                        intent.putExtra("dialog_needed", false);
                        startActivity(intent);
                    }
                }
            }
        });

        // A message URI ending in 42 gives id 42, and a non-numeric last segment throws
        // NumberFormatException. The notification is cancelled with the message type as its tag,
        // so the tag and the id must both match those used when it was posted.
        int notificationId = Integer.valueOf(messageUri.getLastPathSegment());
        log.debug("DisplayMessageActivity", "Notification id: " + notificationId);
        notificationManager.cancel(messageType, notificationId);

        ContentValues values = new ContentValues();
        // SMS rows are marked read; any other type is treated as MMS and marked seen.
        if (messageType.equals("NEW_SMS_NOTIFICATION")) {
            values.put(SmsMessageStore.READ.columnName, true);
        } else {
            values.put(MmsMessageStore.SEEN.columnName, true);
        }
        getContentResolver().update(messageUri, values, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The result is forwarded first, then the call permissions are checked again. If they are
        // granted the call proceeds; if a rationale should be shown, ACTION_DIAL, which needs no
        // permission, opens the dialer with the number filled in; otherwise nothing happens.
        this.permissionManager.onRequestPermissionsResult(requestCode, grantResults, true);
        if (this.permissionManager.hasPermissions(DisplayMessageActivity.this, PermissionGroups.callPhonePermissions)) {
            makeCall();
        } else if (this.permissionManager.shouldShowRationale(this)) {
            String address = getIntent().getStringExtra("MESSAGE_ADDRESS");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + address));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(DisplayMessageActivity.this);
        // Checked on each resume because the default SMS app can change while this screen is in
        // the background; INVISIBLE hides the layout but keeps its space.
        if (!getPackageName().equals(defaultSmsApp)) {
            changeAppLayout.setVisibility(View.INVISIBLE);
        } else {
            changeAppLayout.setVisibility(View.VISIBLE);
        }
    }

}
