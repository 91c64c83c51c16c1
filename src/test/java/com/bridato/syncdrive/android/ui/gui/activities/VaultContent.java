package com.bridato.syncdrive.android.ui.gui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.btcloud.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.SignedInStart;

/**
 * What the lists' tests stand in for: the device (a storage volume, memory, the music service's binder) and the cloud's
 * content as the vault sync leaves it in the database of the app's own VaultProvider (repository "Mobile": folders, two photos,
 * one a favourite, both screenshots, a video, two songs, a PDF and a spreadsheet); and the user's way in, the main
 * screen's drawer (signed in from the start, with the server's files), and a finger's taps on a list.
 */
public final class VaultContent {

    private VaultContent() {
    }

    /** The device and the vault's rows; gives the music service whose binder the screens get. */
    public static MusicService fill() throws Exception {
        MusicService music = device();
        Application app = RuntimeEnvironment.getApplication();
        Uri files = Uri.parse("content://" + app.getString(R.string.client_sync_vault_content_authority) + "/file");
        app.getContentResolver().query(files, null, null, null, null).close(); // the vault provider makes its database
        SQLiteDatabase vault = SQLiteDatabase.openDatabase(app.getDatabasePath("vault.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues repository = new ContentValues();
        repository.put("name", "Mobile");
        vault.insertOrThrow("repository", null, repository);
        for (String folder : new String[] {"/Documents", "/Movies", "/Music", "/Pictures", "/Pictures/Screenshots"}) {
            row(vault, folder.substring(0, Math.max(1, folder.lastIndexOf('/'))), folder.substring(folder.lastIndexOf('/') + 1), null, 0, 0);
        }
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        long favourite = row(vault, "/Pictures", "beach.jpg", "image/jpeg", 1, now - day);
        long screenshot = row(vault, "/Pictures/Screenshots", "screen.png", "image/png", 1, now - 2 * day);
        row(vault, "/Movies", "party.mp4", "video/mp4", 3, now - 3 * day);
        long[] songs = {row(vault, "/Music", "opening.mp3", "audio/mpeg", 2, now - 4 * day), row(vault, "/Music", "closing.mp3", "audio/mpeg", 2, now - 5 * day)};
        row(vault, "/Documents", "report.pdf", "application/pdf", 0, now - 6 * day);
        row(vault, "/Documents", "budget.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", 0, now - 7 * day);
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        vault.update("file", values, "_id = ?", new String[] {String.valueOf(favourite)});
        for (int i = 0; i < songs.length; i++) {
            values = new ContentValues();
            values.put("artist", "The Band");
            values.put("album", "First Album");
            values.put("title", i == 0 ? "Opening Song" : "Closing Song");
            values.put("track", i + 1);
            vault.update("file", values, "_id = ?", new String[] {String.valueOf(songs[i])});
        }
        for (long photo : new long[] {favourite, screenshot}) {
            values = new ContentValues();
            values.put("file_Id", photo);
            values.put("state", 1); // the screenshots scan's mark
            vault.insertOrThrow("screenshots", null, values);
        }
        vault.close();
        return music;
    }

    /** The device: a storage volume with free space, memory, a new task pool and media router, and the music service whose binder the screens get. */
    public static MusicService device() throws Exception {
        return device(4L << 30);
    }

    /** The device, with that much memory (under 1 GiB counts as a low-memory phone). */
    public static MusicService device(long memorySize) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process's task pool: a task an earlier test left waiting (for a main looper that has gone) holds a thread for good.
        AsyncTask.setDefaultExecutor(Executors.newCachedThreadPool());
        newMediaRouter();
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = memorySize;
        memory.totalMem = memorySize; // the host reports none, which counts as a low-memory phone
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // free storage (2 GB) for downloads: the host reports none
        Field lowMemory = LowMemoryChecker.class.getDeclaredField("cachedLowMemory"); // kept per process: this is a new one
        lowMemory.setAccessible(true);
        lowMemory.set(null, null);
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.onBind(new Intent()));
        return music;
    }

    /**
     * The media router library keeps one router per process (the gallery's cast discovery) on the application that made
     * it: one an earlier test's application left (its system router reset by the host) gives way to this application's,
     * as in a new process.
     */
    static void newMediaRouter() throws ReflectiveOperationException {
        Field router = MediaRouter.class.getDeclaredField("sGlobal");
        router.setAccessible(true);
        Object global = router.get(null);
        if (global != null) {
            Field context = global.getClass().getDeclaredField("mApplicationContext");
            context.setAccessible(true);
            if (context.get(global) != RuntimeEnvironment.getApplication()) {
                router.set(null, null);
                MediaRouter.getInstance(RuntimeEnvironment.getApplication());
            }
        }
    }

    /** A file (mimeType set) or a folder (the sync keeps one as a row with file 0, RepositorySyncer). */
    private static long row(SQLiteDatabase vault, String parent, String name, String mimeType, int mediaType, long date) {
        ContentValues row = new ContentValues();
        row.put("repository", "Mobile");
        row.put("parentPath", parent);
        row.put("name", name);
        row.put("file", mimeType == null ? 0 : 1);
        row.put("size", 1024);
        row.put("databaseVersion", 1);
        if (mimeType != null) {
            row.put("extension", name.substring(name.lastIndexOf('.') + 1));
            row.put("contentToken", "token-" + name);
            row.put("checksum", "sum-" + name);
            row.put("width", 4);
            row.put("height", 3);
            row.put("mimeType", mimeType);
            row.put("mediaType", mediaType);
            row.put("versionCreated", date);
            row.put("timelineDate", date);
        }
        return vault.insertOrThrow("file", null, row);
    }

    /** Signed in (the first vault sync done), the drawer's gallery once its All tab lists the month and that many items. */
    public static GridListViewPager signedInGallery(SignedInStart start, int items) throws Exception {
        return signedInGallery(start, items, 4L << 30);
    }

    /** The signed-in gallery on a device with that much memory. */
    public static GridListViewPager signedInGallery(SignedInStart start, int items, long memorySize) throws Exception {
        newMediaRouter();
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty(), 20); // the first vault sync
        device(memorySize);
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, fromDrawer(R.string.home_btn_gallery)).setup().get();
        DataViewFragment all = (DataViewFragment) tab(gallery, "GALLERY");
        until(() -> list(all).getChildCount() == items + 1); // the month's header, then the items
        // The list reloads, ending a selection, once the phone's own photos (none) are scanned: the user acts after that.
        long listed = System.currentTimeMillis();
        until(() -> all.lastRefreshMillis > listed && System.currentTimeMillis() - all.lastRefreshMillis > 2000
                && list(all).getChildCount() == items + 1);
        return gallery;
    }

    /**
     * Taps the fragment's row until that opens a screen of the class (a tap while the list reloads under the finger opens
     * nothing, and the user taps again); gives the screen's intent.
     */
    public static Intent openedByTap(Fragment fragment, int row, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        for (int taps = 0; taps < 5 && found[0] == null; taps++) {
            tap(list(fragment), row);
            until(() -> (found[0] = next(screen)) != null, 50);
        }
        return found[0];
    }

    /** A finger's tap on the list's row. */
    public static void tap(RecyclerView list, int row) throws InterruptedException {
        touch(list, row, 0);
    }

    /** A finger's long press on the list's row: down, held past the long-press time, up. */
    public static void longPress(RecyclerView list, int row) throws InterruptedException {
        touch(list, row, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(RecyclerView list, int row, long held) throws InterruptedException {
        View item = list.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The item the viewer shows. */
    public static DescriptionItem shown(GalleryViewActivity<?> viewer) {
        return viewer.getCurrentDescriptionItem();
    }

    /** Opens the main screen, taps the drawer's row of that title and gives the screen it starts. */
    public static Intent fromDrawer(int title) {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, new Intent(app, MainMenuActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        View row = row(main.getWindow().getDecorView(), app.getString(title));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(main).getNextStartedActivity(); // a sign-in prompt the background work asked for
        }
        return started;
    }

    private static View row(View view, String title) {
        if (view.getId() == R.id.row_title && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next screen of that class the app started (the host keeps one list of started screens). */
    public static Intent started(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> (found[0] = next(screen)) != null); // a tap may open its screen from a background thread
        return found[0];
    }

    private static Intent next(Class<?> screen) {
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Lets the lists load: their queries run on background threads, and the taps' click guard waits for time to pass. */
    public static void idle() throws InterruptedException {
        until(() -> false, 30);
    }

    /** Lets the screen work until the condition holds (at most 60 s: loads are slow on a busy machine; the caller's assertion tells when it never does). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, 600);
    }

    private static void until(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen's list fragment of that adapter type (a pager's tab). */
    public static Fragment tab(FragmentActivity screen, String adapterType) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && adapterType.equals(String.valueOf(tab.getArguments().get("adapter_type")))) {
                return tab;
            }
        }
        return null;
    }

    /** The fragment's list as a phone screen lays it out. */
    public static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The gallery list's row (its month's header first) that shows the item of that title, or -1. */
    public static int row(DataViewFragment gallery, String title) {
        RecyclerView rows = list(gallery);
        for (int row = 0; row < rows.getChildCount(); row++) {
            int position = rows.getChildAdapterPosition(rows.getChildAt(row)) - 1;
            Object item = position < 0 ? null : gallery.descriptionItemAdapter.getItemAt(position);
            if (item instanceof DescriptionItem && title.equals(((DescriptionItem) item).getTitle())) {
                return row;
            }
        }
        return -1;
    }
}
