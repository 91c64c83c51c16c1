package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.minonia.android.features.settings.backup.HowToBackUpActivity;
import com.minonia.android.features.storage.view.StorageManagementActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Settings: the backup network row opens "how to back up", and the network chosen there shows in the row; the manage
 * storage link opens the settings, which open storage management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class NabSettingsActivityTest {

    private static View row(Activity settings, String title) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.txtTitle);
            if (text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String network(Activity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) row(settings, "Backup network").findViewById(R.id.txtSecondaryTitle)).getText().toString();
    }

    @Test
    public void theNetworkChosenInHowToBackUpShowsInTheSettings() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        NabSettingsActivity settings = Robolectric.buildActivity(NabSettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.setting_network_wifi_only), network(settings));

        ListView list = settings.findViewById(android.R.id.list);
        View row = row(settings, "Backup network");
        list.performItemClick(row, list.indexOfChild(row), list.getItemIdAtPosition(list.indexOfChild(row)));
        Intent howTo = shadowOf(settings).getNextStartedActivity();
        assertEquals(HowToBackUpActivity.class.getName(), howTo.getComponent().getClassName());

        ActivityController<HowToBackUpActivity> controller = Robolectric.buildActivity(HowToBackUpActivity.class, howTo).setup();
        controller.get().findViewById(R.id.radio_wifi_and_mobile).performClick();
        controller.get().finish();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        shadowOf(settings).receiveResult(howTo, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.setting_network_both), network(settings));
    }

    @Test
    public void theManageStorageLinkOpensStorageManagement() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        // A signed-up account (what the sign-up leaves behind): the links open the app's screens for provisioned users.
        app.getSharedPreferences("ch_prefs", 0).edit().putString("lcid", "storage-test").putBoolean("needProvision", false).commit();
        shadowOf(AccountManager.get(app)).addAccount(new Account("storage-test", app.getString(R.string.nab_account_type)));
        DeepLinkingActivity link = Robolectric.buildActivity(DeepLinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("internal://settings/manage_storage"))).setup().get();
        Intent settingsIntent = shadowOf(link).getNextStartedActivity();
        assertEquals(NabSettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        NabSettingsActivity settings = Robolectric.buildActivity(NabSettingsActivity.class, settingsIntent).setup().get();
        Intent storage = shadowOf(settings).getNextStartedActivity();
        assertEquals(StorageManagementActivity.class.getName(), storage.getComponent().getClassName());
    }
}
