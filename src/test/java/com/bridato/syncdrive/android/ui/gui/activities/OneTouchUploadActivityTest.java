package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowWatchedNotifications;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Share to the cloud: another app shares two photos of the device (SEND_MULTIPLE); they are uploaded to the signed-in
 * user's cloud (the service's stand-in) with their names and sizes, while they upload the transfer notification opens
 * the app's status screen, and the last notification counts both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowWatchedNotifications.class})
public class OneTouchUploadActivityTest {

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
    public void sharedPhotosAreUploadedWithTheirNamesAndSizes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> server.vault.repository(SignedInStart.LCID, Vault.MOBILE) != null, 20);
        // The installed package's signing certificate (Robolectric's package has none).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        DeviceMedia.wifiAndCharging();
        DeviceMedia media = DeviceMedia.install();
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(media.addPhoto("beach.jpg", 64, 48));
        photos.add(media.addPhoto("forest.jpg", 80, 60));

        // The share sheet resolves the other app's intent to the app's share target.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(OneTouchUploadActivity.class.getName(), target.activityInfo.name);
        // While the photos upload, the user taps the transfer notification: the app's status screen opens and stays.
        Boolean[] statusShown = new Boolean[1];
        List<String> shown = new ArrayList<>();
        ShadowWatchedNotifications.watcher = notification -> {
            shown.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            Intent tapped = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
            if (statusShown[0] == null && tapped != null && tapped.getComponent() != null
                    && UploadDownloadStatusActivity.class.getName().equals(tapped.getComponent().getClassName())) {
                statusShown[0] = !Robolectric.buildActivity(UploadDownloadStatusActivity.class, tapped).create().get().isFinishing();
            }
        };
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        try {
            Robolectric.buildActivity(OneTouchUploadActivity.class, send.setClassName(app, target.activityInfo.name)).setup();
            start.waitFor(() -> mobile.files().size() == 2, 30);
            String counted = app.getString(R.string.file_action_backup_in_progress_count, "2", "2");
            start.waitFor(() -> shown.contains(counted), 10);
        } finally {
            ShadowWatchedNotifications.watcher = notification -> { };
        }

        Map<String, Long> uploaded = new TreeMap<>();
        for (Vault.File file : mobile.files()) {
            uploaded.put(new File(file.path).getName(), file.size());
        }
        Map<String, Long> shared = new TreeMap<>();
        for (File photo : media.files()) {
            shared.put(photo.getName(), photo.length());
        }
        assertEquals(shared, uploaded);
        assertEquals("the transfer notification's status screen", Boolean.TRUE, statusShown[0]);
        assertEquals("the last notification", app.getString(R.string.file_action_backup_in_progress_count, "2", "2"),
                shown.get(shown.size() - 1));
    }
}
