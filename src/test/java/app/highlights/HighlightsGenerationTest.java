package app.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minonia.android.stories.sharalike.generation.service.StoryGenerationService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ApplicationComponent;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest;
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication;

import app.device.LocalFileHashCache;
import app.highlights.source.HighlightCompletion;
import app.highlights.source.HighlightGenerator;
import device.DeviceDetails;
import folder.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Highlight stories: the story generation service, as the application injects it, looks through the device's photos of the last
 * days (the highlights settings) and, when they make no story, reports that the stories changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class HighlightsGenerationTest {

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
