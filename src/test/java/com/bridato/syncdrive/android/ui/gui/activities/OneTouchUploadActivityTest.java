package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.features.localcontent.upload.UploadStatusObserver;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.android.ui.application.ShadowWatchedNotifications;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Share to the cloud: another app shares two photos of the device (SEND_MULTIPLE); they are uploaded to the signed-in
 * user's cloud (the service's stand-in) with their names and sizes, while they upload the transfer notification opens
 * the app's status screen, and the last notification counts both. One of them, on the phone and in the cloud now, is
 * downloaded from the gallery while it is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowWatchedNotifications.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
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

        // The photos are on the phone and in the cloud: one downloaded with the gallery open has its row redrawn, and no
        // worker thread throws on the way.
        VaultContent.device();
        ShadowStatFs.registerStats("/", 8_000_000, 6_000_000, 6_000_000); // the device's free space: 24 GB
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        DescriptionItem[] beach = new DescriptionItem[1];
        start.waitFor(() -> (beach[0] = onThePhoneAndInTheCloud(all, "beach.jpg")) != null, 30);
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        // The gallery's adapters hear of the finished download from the upload status store, as this observer does.
        List<String> told = new CopyOnWriteArrayList<>();
        UploadStatusObserver observer = (item, status) -> told.add(status + " on " + Thread.currentThread().getName());
        UploadStatusStorage.getInstance().registerUploadStatusObserver(observer);
        try {
            all.showSelection(true);
            gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_download), List.of(beach[0]), all);
            start.waitFor(() -> told.stream().anyMatch(heard -> heard.startsWith("UPLOAD_STATUS_COMPLETED")), 20);
            start.waitFor(() -> !thrown.isEmpty(), 1);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            UploadStatusStorage.getInstance().unregisterUploadStatusObserver(observer);
        }
        assertTrue("beach.jpg was not downloaded", downloaded("beach.jpg"));
        String main = " on " + Looper.getMainLooper().getThread().getName(); // where the adapters redraw the rows
        assertTrue(told.toString(), !told.isEmpty() && told.stream().allMatch(heard -> heard.endsWith(main)));
        assertEquals(List.of(), thrown);
    }

    /** Whether a file of that name is on the device's shared storage, where downloads go. */
    private static boolean downloaded(String name) {
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            return files.anyMatch(path -> path.getFileName().toString().equals(name) && path.toFile().length() > 0);
        } catch (IOException e) {
            return false;
        }
    }

    /** The gallery's item of that name from the cloud that is on the phone too, or null. */
    private static DescriptionItem onThePhoneAndInTheCloud(DataViewFragment gallery, String name) {
        for (int i = 0; gallery.descriptionItemAdapter != null && i < gallery.descriptionItemAdapter.getItemCount(); i++) {
            DescriptionItem item = gallery.descriptionItemAdapter.getItemAt(i);
            if (item != null && name.equals(item.getName()) && Vault.MOBILE.equals(item.getRepoName()) && item.getLocalFilePath() != null) {
                return item;
            }
        }
        return null;
    }
}
