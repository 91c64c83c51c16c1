package com.minonia.mobilecomponents.android.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.util.sync.SyncService;
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication;
import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.ApplicationComponent;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.config7.EvdaRelStore;
import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Automatic backup, in the order a user meets it: after the sign-up the device takes three photos and a video, the
 * drawer's Photos and videos opens the backup screen, which scans the device and counts them (backing up automatically
 * is on), and the user goes back; the media store tells of its changes again (a rescan). When the backup alarm goes off,
 * the backup the app asks the system to run puts them on the server with their bytes, and the next alarm is set. A photo
 * taken later goes up when the user taps Back up now in the backup status pop-up. One taken away from Wi-Fi waits for
 * it, and the gallery lists it as on the phone only.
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
    public void theBackupAlarmAndBackUpNowPutTheMediaOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.wifiAndCharging();
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> server.vault.repository(SignedInStart.LCID, Vault.MOBILE) != null, 20);
        // Media the device takes after the sign-up (media at the sign-up goes to the cloud-too-small offer first: SignUpWithMediaTest).
        DeviceMedia media = DeviceMedia.install();
        media.addPhoto("beach.jpg", 64, 48);
        media.addPhoto("forest.jpg", 80, 60);
        media.addPhoto("lake.jpg", 72, 54);
        media.addVideo("party.mp4");
        mediaStoreChanged(app); // the app reads the new rows (LatestMediaLoader)
        DeviceMedia.wifiAndCharging();

        // The drawer's Photos and videos before the first backup (HamburgerMenuFragment.createBackupIntent): the screen
        // scans the device and counts what is not backed up yet; then the user goes back to the main screen.
        Intent backup = new Intent(app, BackupActionActivity.class).putExtra("adapter_type", "GALLERY")
                .putExtra("is_stand_alone_version", false);
        ActivityController<BackupActionActivity> screen = Robolectric.buildActivity(BackupActionActivity.class, backup).setup();
        start.waitFor(() -> false, 2);
        String count = ((TextView) screen.get().findViewById(R.id.items_to_backup)).getText().toString();
        assertTrue(count, count.startsWith(app.getResources().getQuantityString(R.plurals.backup_action_photo_to_backup, 3, 3)));
        CheckBox automatically = screen.get().findViewById(R.id.backup_action_auto_check);
        if (!automatically.isChecked()) {
            automatically.performClick();
        }
        screen.pause().stop().destroy();
        start.waitFor(() -> false, 6);
        // A rescan before the backup: the media store tells of its tables again, and the app finds nothing new in them.
        mediaStoreChanged(app);
        start.waitFor(() -> false, 2);

        // The backup alarm goes off; the system runs the backup sync the app requests through the app's sync adapter.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no backup alarm is set", alarm);
        shadowOf(alarms).fireAlarm(alarm);
        start.waitFor(() -> false, 1);
        Account account = new Account(app.getString(R.string.nab_account_name), app.getString(R.string.nab_account_type));
        String authority = app.getString(R.string.backup_content_authority);
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(account, authority);
        assertNotNull("no backup was requested", requested);
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> mobile.files().size() == 4 && !start.isSyncing(), 30);
        assertEquals(bytes(media), bytes(mobile));
        // The alarm fires once: its run sets the next one.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no next backup alarm is set", next);
        assertTrue(next.triggerAtTime > System.currentTimeMillis());

        // A photo taken later; the user taps Back up now in the status pop-up, and the system runs the service it starts.
        media.addPhoto("sea.jpg", 40, 30);
        main.backUpPopWindow();
        main.getStatusView().findViewById(R.id.back_up_layout_btn).performClick();
        Intent service = null;
        for (int wait = 0; wait < 50 && service == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                if (started.getComponent() != null && SyncService.class.getName().equals(started.getComponent().getClassName())) {
                    service = started;
                }
            }
        }
        assertNotNull("Back up now starts no backup", service);
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        start.waitFor(() -> mobile.files().size() == 5, 30);
        assertEquals(bytes(media), bytes(mobile));

        // Away from Wi-Fi the user takes another photo; the next backup alarm's run finds it and leaves it for Wi-Fi (backing
        // up on Wi-Fi only). The drawer's Photos and videos opens the gallery, which lists the photo as one on the phone
        // only (the phone's media the app keeps in its repository "local", as the photo and video scan found them, less
        // those backed up).
        start.waitFor(() -> false, 6); // the Back up now run ends
        onMobileData(app);
        media.addPhoto("dune.jpg", 56, 42);
        mediaStoreChanged(app);
        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no next backup alarm is set", again);
        shadowOf(alarms).fireAlarm(again);
        start.waitFor(() -> false, 9); // the app keeps the scan's items once the scans pause for 4 s (LocalContentManager)
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        start.waitFor(() -> onThePhoneOnly(all).contains("dune.jpg"), 30);
        assertEquals(Collections.singletonList("dune.jpg"), onThePhoneOnly(all));
    }

    /**
     * The configuration's photo exclude paths name "//." (the files at the top of the shared storage): a camera photo
     * stays in the backup (the backup's path filter, ExcludePathsHelper, as the application builds it, under scoped storage).
     */
    @Test
    public void excludingTheStorageTopsOwnFilesKeepsCameraPhotosInTheBackup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        Object component = handler.get(app);
        java.lang.reflect.Method store = ApplicationComponent.class.getDeclaredMethod("getEvdaRelStore");
        store.setAccessible(true);
        EvdaRelStore config = (EvdaRelStore) store.invoke(component);
        config.saveConfig("http://localhost:8080/", "localconfig.json",
                "{\"upload\": {\"searchPaths\": {\"excludePaths\": {\"pictures\": [\"//.\"]}}}}");
        config.mergeConfigs(new ConfigIdentifier[] {new ConfigIdentifier("http://localhost:8080/", "localconfig.json")});
        java.lang.reflect.Method helper = ApplicationComponent.class.getDeclaredMethod("getExcludePathsHelper");
        helper.setAccessible(true);
        ExcludePathsHelper paths = (ExcludePathsHelper) helper.invoke(component);
        paths.loadRules();

        PictureDescriptionItem photo = new PictureDescriptionItem();
        photo.setLocalFilePath(Environment.getExternalStorageDirectory() + "/DCIM/Camera/beach.jpg");
        photo.setSize(4096);
        assertFalse(paths.isItemExcluded(photo, ExcludePathsHelper.ContentType.PICTURES));
    }

    /** The device leaves Wi-Fi: mobile data is the connected network, as the system tells the apps' network callbacks. */
    private static void onMobileData(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_MOBILE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(network, mobile);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /** The media store's notice of a change in its photo and video tables, which a phone sends after each insert and scan. */
    private static void mediaStoreChanged(Application app) {
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        app.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        // The system's media scanner has finished with the shared storage (the app's storage receivers hear it).
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
    }

    /** The names of the items the gallery lists from the phone, not from the cloud. */
    private static List<String> onThePhoneOnly(DataViewFragment gallery) {
        List<String> names = new ArrayList<>();
        for (int i = 0; gallery.descriptionItemAdapter != null && i < gallery.descriptionItemAdapter.getItemCount(); i++) {
            DescriptionItem item = gallery.descriptionItemAdapter.getItemAt(i);
            if (item != null && "local".equals(item.getRepoName())) {
                names.add(item.getName());
            }
        }
        return names;
    }

    /** The device's media files by name, with their bytes. */
    private static Map<String, String> bytes(DeviceMedia media) throws Exception {
        Map<String, String> files = new TreeMap<>();
        for (File file : media.files()) {
            files.put(file.getName(), Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        }
        return files;
    }

    /** The repository's files by name, with their bytes. */
    private static Map<String, String> bytes(Vault.Repository repository) {
        Map<String, String> files = new TreeMap<>();
        for (Vault.File file : repository.files()) {
            files.put(new File(file.path).getName(), Base64.getEncoder().encodeToString(file.bytes));
        }
        return files;
    }
}
