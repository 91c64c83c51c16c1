package app.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.minonia.android.features.stories.builder.MediaItemBuilder;
import com.minonia.android.stories.sharalike.generation.service.StoryGenerationService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ApplicationComponent;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.mobilecomponents.android.highlights.HighlightType;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest;
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication;
import com.minonia.syncdrive.btcloud.R;

import app.device.LocalFileHashCache;
import app.di.context.FlashbackWorkerDelegate;
import app.highlights.source.HighlightCompletion;
import app.highlights.source.HighlightGenerator;
import app.highlights.source.HighlightSourceImpl;
import app.scheduling.BackgroundWorkScheduler;
import app.sync.api.SyncEngine;
import device.DeviceDetails;
import folder.Folder;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import pik.ShadowPik;
import server.CloudServer;
import server.SignedInStart;
import server.Vault;
import stories.MediaStoryData;
import workmanager.BackgroundTaskFactory;

/**
 * Highlight stories: the story generation service, as the application injects it, looks through the device's photos of the last
 * days (the highlights settings) and, when they make no story, reports that the stories changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class HighlightsGenerationTest {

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
    public void aRecentPhotoThatMakesNoStoryEndsTheGenerationWithAChangeNotice() {
        Application app = RuntimeEnvironment.getApplication();
        putPhoto(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        List<String> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { notices.add(intent.getAction()); }
        }, new IntentFilter(app.getPackageName() + ".INTENT_ACTION_STORIES_CHANGED"));

        StoryGenerationService service = Robolectric.buildService(StoryGenerationService.class).create().get();
        service.handleWork(new Intent(app, StoryGenerationService.class).putExtra("withChanges", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notices.size());
    }

    /**
     * The highlight of the last days is dated by its photos: the vault's timeline date is each photo's date taken, which
     * the highlight's start and end dates (and so its title's date range) come from.
     */
    @Test
    public void theHighlightOfTheLastDaysIsDatedByItsPhotos() {
        Application app = RuntimeEnvironment.getApplication();
        long taken = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
        putPhoto(app, taken);
        Robolectric.buildService(StoryGenerationService.class).create(); // the app's generation sets up the highlight source

        List<Folder> highlights = new ArrayList<>();
        HighlightGenerator.INSTANCE.highlightSource(new Date(), new ArrayList<>(), null).generate(new HighlightCompletion() {
            @Override public void onComplete(List<? extends Folder> folders, Throwable error) { highlights.addAll(folders); }
        });

        assertEquals(1, highlights.size());
        assertEquals(new Date(taken), highlights.get(0).getStartDate());
        assertEquals(new Date(taken), highlights.get(0).getEndDate());
    }

    /**
     * A flashback whose photos are all from this year has no past year to look through (no source): its generation still
     * hands its empty result to the listener (the flashback writer, whose subscriber sends the completion broadcasts).
     */
    @Test
    public void aFlashbackWithNoPastYearStillHandsItsResultToTheListener() {
        List<List<? extends Folder>> results = new ArrayList<>();
        new HighlightSourceImpl(new Date(), HighlightType.FLASHBACK, (folders, empty) -> results.add(folders), null)
                .generate((folders, error) -> { });

        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());
    }

    /**
     * On a phone whose vault holds no photo or video yet, the flashback generation finds no oldest item to count the past
     * years from (the vault's empty result has no first item, a client sync error): the flashback worker still hears the
     * generation end and sends its completion notices.
     */
    @Test
    public void aFlashbackGenerationOverAnEmptyVaultStillSendsItsCompletionNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { notices.add(intent.getAction()); }
        }, new IntentFilter(app.getPackageName() + ".INTENT_ACTION_FLASHBACK_COMPLETION"));
        java.lang.reflect.Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        java.lang.reflect.Method tasks = ApplicationComponent.class.getDeclaredMethod("getBackgroundTaskFactory");
        tasks.setAccessible(true);
        BackgroundWorkScheduler flashbacks = ((BackgroundTaskFactory) tasks.invoke(handler.get(app)))
                .createTask(FlashbackWorkerDelegate.class.getName());

        flashbacks.isWorkScheduled();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notices.size());
    }

    /**
     * A flashback is saved as the flashback writer saves it: its story is built from the highlight folder (whose identifier
     * is empty), and its photos are kept under the flashback just stored, so the latest flashback lists them.
     */
    @Test
    public void aSavedFlashbackListsItsPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        putPhoto(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        Robolectric.buildService(StoryGenerationService.class).create(); // the app's generation sets up the highlight source
        List<Folder> highlights = new ArrayList<>();
        HighlightGenerator.INSTANCE.highlightSource(new Date(), new ArrayList<>(), null).generate(
                (folders, error) -> highlights.addAll(folders));
        java.lang.reflect.Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        java.lang.reflect.Method builder = ApplicationComponent.class.getDeclaredMethod("getMediaItemBuilder");
        java.lang.reflect.Method engine = ApplicationComponent.class.getDeclaredMethod("getSyncEngine");
        builder.setAccessible(true);
        engine.setAccessible(true);
        MediaStoryData flashback = ((MediaItemBuilder) builder.invoke(handler.get(app))).buildAlbum(highlights.get(0));
        SyncEngine stories = (SyncEngine) engine.invoke(handler.get(app));

        FutureTask<List<String>> save = new FutureTask<>(() -> {
            stories.saveFlashback2(2025, flashback);
            return stories.getRecentFlashback2().getKeywords();
        });
        new Thread(save).start(); // off the main thread, as the flashback worker runs

        assertEquals(List.of(flashback.getItems().get(0).getId()), save.get());
    }

    /**
     * Under scoped storage the local file cache holds a backed-up photo by its MediaStore place ("/DCIM/Camera/name"); the
     * stories' item builder looks its file up there by the photo's checksum and gets the photo's content uri.
     */
    @Test
    public void theLocalFileCacheFindsABackedUpPhotoByItsMediaStorePlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.install().addPhoto("one.jpg", 8, 8);
        java.lang.reflect.Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        java.lang.reflect.Method cache = ApplicationComponent.class.getDeclaredMethod("getLocalFileHashCache");
        cache.setAccessible(true);
        LocalFileHashCache files = (LocalFileHashCache) cache.invoke(handler.get(app));
        String images = ValueLoadRequest.keyPrefixFor(ValueLoadRequest.ValueType.IMAGE);

        files.saveFile(images, "c1", "/DCIM/Camera/one.jpg", System.currentTimeMillis());

        assertNotNull(files.findPath(images, "c1").getUri());
    }

    /**
     * Three recent photos on the phone, backed up: the vault sync that brings them back starts the story generation, which
     * (the server's configuration turns storiesFromDeviceAssets on) takes each photo's file on the phone and hands the three
     * to the smart selection. Its engine, without a licence (ShadowPik on this host), gives no context; the app's own
     * licence check refuses, and the generation ends without a story, with the change notice.
     */
    @Test
    public void threeRecentPhotosOnThePhoneGoToTheSmartSelectionWhoseLicenceCheckRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.wifiAndCharging();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty(), 20); // the first vault sync
        DeviceMedia media = DeviceMedia.install();
        media.addPhoto("harbour.jpg", 64, 48);
        media.addPhoto("boats.jpg", 80, 60);
        media.addPhoto("pier.jpg", 60, 80);
        DeviceMedia.wifiAndCharging();

        // The drawer's Photos and videos: back up automatically; the backup alarm goes off and the system runs the backup.
        Intent backup = new Intent(app, BackupActionActivity.class).putExtra("adapter_type", "GALLERY")
                .putExtra("is_stand_alone_version", false);
        BackupActionActivity screen = Robolectric.buildActivity(BackupActionActivity.class, backup).setup().get();
        start.waitFor(() -> false, 2);
        CheckBox automatically = screen.findViewById(R.id.backup_action_auto_check);
        if (!automatically.isChecked()) {
            automatically.performClick();
        }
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
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> mobile.files().size() == 3 && !start.isSyncing(), 30);
        assertEquals(3, mobile.files().size());

        // The vault sync the app requests after the backup, which the system runs, brings the photos and starts the story generation.
        List<String> asked = ShadowPik.contextsAsked();
        asked.clear();
        List<String> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { notices.add(intent.getAction()); }
        }, new IntentFilter(app.getPackageName() + ".INTENT_ACTION_STORIES_CHANGED"));
        start.waitFor(() -> start.services.stream().anyMatch(HighlightsGenerationTest::isGeneration), 20);
        Intent generation = start.services.stream().filter(HighlightsGenerationTest::isGeneration).findFirst().orElse(null);
        assertNotNull("the vault sync starts no story generation", generation);
        Robolectric.buildService(StoryGenerationService.class, generation).create().get().handleWork(generation);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(app.getString(R.string.stories_sharalike_smart_select_provider_name)), asked);
        assertEquals(1, notices.size());
    }

    /** Whether the app started the story generation with this intent. */
    private static boolean isGeneration(Intent service) {
        return service.getComponent() != null && StoryGenerationService.class.getName().equals(service.getComponent().getClassName());
    }

    /** A photo of this device in the vault (the repository "local", as the device's own files), taken at that time. */
    private static void putPhoto(Application app, long timelineDate) {
        Uri files = Uri.parse("content://" + app.getString(com.minonia.syncdrive.btcloud.R.string.client_sync_vault_content_authority) + "/file");
        app.getContentResolver().query(files, null, null, null, null).close(); // the vault provider makes its database
        SQLiteDatabase vault = SQLiteDatabase.openDatabase(app.getDatabasePath("vault.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues photo = new ContentValues();
        photo.put("repository", "local");
        photo.put("parentPath", "/" + new DeviceDetails(app).getDeviceId() + "/DCIM");
        photo.put("name", "one.jpg");
        photo.put("extension", "jpg");
        photo.put("mimeType", "image/jpeg");
        photo.put("mediaType", 1);
        photo.put("file", 1);
        photo.put("databaseVersion", 1);
        photo.put("checksum", "c1");
        photo.put("timelineDate", timelineDate);
        vault.insertOrThrow("file", null, photo);
        vault.close();
    }
}
