package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings asks the account service for the account summary when it opens and keeps the account's plan from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SettingsAccountSummaryTest {

    @Test
    public void opensWithTheAccountSummaryAndNoError() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir(app.getFilesDir().getAbsolutePath() + "/storage"); // the device's shared storage
        // As the drawer's Settings opens it (ActivityLauncher.createIntentForSettings).
        NabSettingsActivity settings = Robolectric.buildActivity(NabSettingsActivity.class,
                new Intent(app, NabSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first sync's progress may show (nobody is signed in here), no error dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("Settings shows an error dialog", dialog.isShowing() && !(dialog instanceof ProgressDialog));
        }
        NabUtil nabUtil = settings.mNabUtil;
        assertNotEquals("the account summary was not taken", 0L, nabUtil.getNabPreferences().getLong("last_account_summary_time", 0));
        SignUpObject account = nabUtil.getSignUpObject();
        assertNotNull("the account's plan is not kept", account.getExistingFeature());
    }
}
