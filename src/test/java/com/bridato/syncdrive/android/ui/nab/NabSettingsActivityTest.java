package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.settings3.SettingsContract;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Settings open with no error dialog; the backup network row opens "how to back up", and the network chosen there shows in the row; "what to back up"
 * shows its data classes by name, and the classes ticked there show in its row once Back closes it; the manage storage
 * link opens the settings, which open storage management.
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the account service answered: no error dialog
            assertFalse("Settings shows an error dialog", dialog.isShowing() && !(dialog instanceof ProgressDialog));
        }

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

    @Test
    public void whatToBackUpDrawsItsRowsAndClosesWithTheChoiceKept() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // A signed-up account (the sign-up's result, stood in): its data classes are its own settings, not the plan's defaults.
        RuntimeEnvironment.getApplication().getSharedPreferences("ch_prefs", 0).edit()
                .putString("lcid", "user-1").putBoolean("needProvision", false).commit();
        ContentValues photosOff = new ContentValues(); // the user's earlier choice: photos not backed up
        photosOff.put("value", 0);
        SettingsContract.updateByName("photos.sync", photosOff, RuntimeEnvironment.getApplication());
        NabSettingsActivity settings = Robolectric.buildActivity(NabSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.findViewById(android.R.id.list);
        View row = row(settings, "What to back up");
        assertFalse(((TextView) row.findViewById(R.id.txtSecondaryTitle)).getText().toString().contains("Photos"));
        list.performItemClick(row, list.indexOfChild(row), list.getItemIdAtPosition(list.indexOfChild(row)));
        Intent what = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsDataClassesActivity.class.getName(), what.getComponent().getClassName());

        SettingsDataClassesActivity screen = Robolectric.buildActivity(SettingsDataClassesActivity.class, what).setup().get();
        RecyclerView rows = screen.findViewById(R.id.dataClass_list);
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() == 0; i++) { // the list loads on a thread of its own
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screenView = screen.getWindow().getDecorView();
        screenView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screenView.layout(0, 0, 1080, 1920);
        CheckBox photos = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txtTitle);
            assertTrue(label.getText() + " is not drawn", label.getWidth() > 0);
            photos = "Photos".equals(label.getText().toString()) ? rows.getChildAt(i).findViewById(R.id.cbxSelected) : photos;
        }
        photos.performClick();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // Back, pressed and let go
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(settings).receiveResult(what, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) row(settings, "What to back up").findViewById(R.id.txtSecondaryTitle)).getText().toString().contains("Photos"));
    }
}
