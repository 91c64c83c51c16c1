package com.minonia.mobilecomponents.android.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Automatic backup: a signed-in user with two photos on the device ticks "back up photos automatically" on the backup
 * screen; when the backup alarm goes off, the backup the app asks the system to run puts the photos on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class BackupServiceTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theBackupAlarmPutsThePhotosOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.wifiAndCharging();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> server.vault.repository(SignedInStart.LCID, Vault.MOBILE) != null, 20);
        // Media the device takes after the sign-up (media at the sign-up goes to the cloud-too-small offer first: SignUpWithMediaTest).
        DeviceMedia media = DeviceMedia.install();
        media.addPhoto("beach.jpg", 64, 48);
        media.addPhoto("forest.jpg", 80, 60);
        DeviceMedia.wifiAndCharging();

        // The drawer's Photos and videos before the first backup (HamburgerMenuFragment.createBackupIntent).
        Intent backup = new Intent(app, BackupActionActivity.class).putExtra("adapter_type", "GALLERY")
                .putExtra("is_stand_alone_version", false);
        BackupActionActivity screen = Robolectric.buildActivity(BackupActionActivity.class, backup).setup().get();
        start.waitFor(() -> false, 2);
        String count = ((TextView) screen.findViewById(R.id.items_to_backup)).getText().toString();
        assertTrue(count, count.startsWith(app.getResources().getQuantityString(R.plurals.backup_action_photo_to_backup, 2, 2)));
        CheckBox automatically = screen.findViewById(R.id.backup_action_auto_check);
        if (!automatically.isChecked()) {
            automatically.performClick();
        }

        // The backup alarm goes off; the system runs the backup sync the app requests, as its sync adapter.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        start.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 5);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no backup alarm is set", alarm);
        shadowOf(alarms).fireAlarm(alarm);
        start.waitFor(() -> false, 1);
        Account account = new Account(app.getString(R.string.nab_account_name), app.getString(R.string.nab_account_type));
        String authority = app.getString(R.string.backup_content_authority);
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(account, authority);
        assertNotNull("no backup was requested", requested);
        BackupSyncAdapter adapter = Robolectric.buildService(BackupService.class).create().get().syncAdapter;
        Thread sync = new Thread(() -> adapter.onPerformSync(account, requested.syncExtras, authority, null, new SyncResult()));
        sync.start();
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> mobile.files().size() == 2 && !sync.isAlive(), 30);

        Map<String, Long> backedUp = new TreeMap<>();
        for (Vault.File file : mobile.files()) {
            backedUp.put(new File(file.path).getName(), file.size());
        }
        Map<String, Long> onTheDevice = new TreeMap<>();
        for (File photo : media.files()) {
            onTheDevice.put(photo.getName(), photo.length());
        }
        assertEquals(onTheDevice, backedUp);
    }
}
