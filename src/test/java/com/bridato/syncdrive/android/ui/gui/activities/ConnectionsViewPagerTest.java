/*
 * A Robolectric test that opens ConnectionsViewPager as the drawer does and checks both its tabs
 * and the contacts backup switch. Before the screen is built, the music service's binder is
 * registered for bindService and the contact and account permissions are granted. The test then
 * reads the adapter_type argument of every BackupActionFragment in the fragment manager, clicks
 * the contacts tab's auto-backup checkbox, and reads contacts.sync back through SettingsContract.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.settings3.SettingsContract;
import com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Connections: the drawer's entry opens the contacts, calls and messages tabs, and ticking contacts backup turns it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ConnectionsViewPagerTest {

    @Test
    public void contactsBackupIsTurnedOnFromItsTab() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService call for MusicService's component name gets this binder, so the mini
        // player connects to the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        // Granted before the screen is built, so the permission check made by the contacts tab
        // already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectionsViewPager.class) // HamburgerMenuFragment.openConnections
                .putExtra("is_stand_alone_version", false);
        ConnectionsViewPager activity = Robolectric.buildActivity(ConnectionsViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> tabs = new ArrayList<>();
        Fragment contacts = null;
        // The tab list follows getFragments order, and the assertion below compares it as an
        // ordered list, so a reordering of the tabs fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackupActionFragment) {
                tabs.add(fragment.getArguments().getString("adapter_type"));
                if ("CONTACTS".equals(fragment.getArguments().getString("adapter_type"))) {
                    // If no tab carries CONTACTS, this stays null, but the tab assertion fails
                    // first, before it is dereferenced.
                    contacts = fragment;
                }
            }
        }
        assertEquals(List.of("CONTACTS", "CALL_LOGS", "MESSAGES"), tabs); // nothing backed up yet: each tab offers backup

        CheckBox autoBackup = contacts.requireView().findViewById(R.id.backup_action_auto_check);
        autoBackup.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value is compared as the Integer 1, read with the activity as the context.
        assertEquals(Integer.valueOf(1), SettingsContract.getValue("contacts.sync", activity));
    }
}
