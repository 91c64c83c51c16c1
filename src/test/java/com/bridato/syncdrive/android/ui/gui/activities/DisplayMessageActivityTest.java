package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/**
 * New message while the app holds the SMS role for a messages restore: the notification's screen shows the message,
 * and changing the SMS app asks to hand the role back to the app that had it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class DisplayMessageActivityTest {

    @Test
    public void showsTheMessageAndOffersToHandTheSmsRoleBack() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        app.getSharedPreferences(app.getString(R.string.cloud_preference_name), 0).edit() // as the restore stored it
                .putString("previousDefaultSmsApp", "com.example.sms").commit();
        // As NotificationPresenter builds the new-message notification's intent.
        Intent intent = new Intent("com.bridato.syncdrive.intent.action.DISPLAY_NEW_MESSAGE").setClass(app, DisplayMessageActivity.class)
                .putExtra("MESSAGE_URI", Uri.parse("content://sms/5"))
                .putExtra("MESSAGE_DISPLAY_NAME", "Ann")
                .putExtra("MESSAGE_BODY", "See you at six")
                .putExtra("MESSAGE_ADDRESS", "5551234")
                .putExtra("MESSAGE_TYPE", "NEW_SMS_NOTIFICATION");
        DisplayMessageActivity activity = Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.sms_sender)).getText().toString());
        assertEquals("See you at six", ((TextView) activity.findViewById(R.id.sms_text)).getText().toString());

        activity.findViewById(R.id.change_sms_app).performClick();
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestoreSetDefaultSmsAppQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("com.example.sms", question.getStringExtra("default_sms_app"));
        assertFalse(question.getBooleanExtra("dialog_needed", true));
    }
}
