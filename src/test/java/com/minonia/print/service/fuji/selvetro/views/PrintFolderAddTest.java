/*
 * Runs end to end against an in-process CloudServer started once for the class. A signed-in start
 * reaches the main screen and waits for the first vault sync, and the gallery's Add to action then
 * marks two photos on the server. A run of the sync adapter plus opening SelveTroActivity bring
 * them into the provider's fileSelveTro table, and a deep link opens a GridActivity whose list
 * shows both. Each stage waits through SignedInStart.waitFor on a condition rather than a fixed
 * sleep.
 */
package com.minonia.print.service.fuji.selvetro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.ActivityManager;
import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.SyncResult;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.mobilecomponents.android.clientsync.SyncService;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Print folder: two photos chosen in the gallery and added with the selection's "Add to" are marked on the server
 * (their Print-Folder-Date system attribute); the print folder, opened, brings them from the vault's sync, and its link
 * (/gallery/albums/selvetro) opens the print folder's screen listing the two photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class PrintFolderAddTest {

    // Static, so @BeforeClass and @AfterClass can reach it; one server serves every test in the
    // class.
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void addedPhotosAreInThePrintFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo(); // the phone's memory, free and in all
        // 4L << 30 is 4 × 2^30 bytes, so the phone reports 4 GiB available out of 4 GiB in total.
        memory.availMem = 4L << 30;
        memory.totalMem = 4L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty() && vaultFiles(app) == 5, 20); // the first vault sync is done
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment list = null;
        // Picks the DataViewFragment whose adapter_type argument is GALLERY; if none matches, list
        // stays null and showSelection below throws.
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        // The photos' content token and checksum come from the server's mobile repository, so the
        // gallery items refer to the same files the server holds.
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        List<DescriptionItem> photos = new ArrayList<>(); // the two photos as the gallery's rows give them
        for (String name : new String[] {"beach.jpg", "forest.jpg"}) {
            PictureDescriptionItem photo = new PictureDescriptionItem();
            photo.setTitle(name);
            photo.setFileName(name);
            photo.setRepoName(Vault.MOBILE);
            photo.setParentFolderPath("/");
            photo.setContentToken(mobile.file("/" + name).contentToken);
            photo.setChecksum(mobile.file("/" + name).checksum);
            photos.add(photo);
        }
        list.showSelection(false);
        gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_add_to), photos, list);
        // Waits only for forest.jpg's attribute, then checks both, so beach.jpg must be marked by
        // then as well.
        start.waitFor(() -> mobile.file("/forest.jpg").attributes.containsKey("Print-Folder-Date"), 10);
        assertNotNull(mobile.file("/beach.jpg").attributes.get("Print-Folder-Date"));
        assertNotNull(mobile.file("/forest.jpg").attributes.get("Print-Folder-Date"));

        // The system runs the app's vault sync again (as it does periodically); then the print folder is opened.
        Field adapter = SyncService.class.getDeclaredField("syncAdapter"); // the adapter the service hands the system
        // The field cannot be reached from here without reflection, so access checks are turned
        // off for it.
        adapter.setAccessible(true);
        ((AbstractThreadedSyncAdapter) adapter.get(Robolectric.buildService(SyncService.class).create().get())).onPerformSync(new Account(SignedInStart.LCID,
                app.getString(R.string.nab_account_type)), start.syncRequests.get(0).getExtras(),
                app.getString(R.string.client_sync_vault_content_authority), null, new SyncResult());
        // Opening SelveTroActivity is the step after which the print folder table is expected to
        // hold two names.
        Robolectric.buildActivity(SelveTroActivity.class).setup();
        start.waitFor(() -> printFolder(app).size() == 2, 20);
        assertEquals(new TreeSet<>(List.of("beach.jpg", "forest.jpg")), new TreeSet<>(printFolder(app)));

        // The print folder's link opens its screen (the list and the print options panel), which lists the two photos.
        start.started.clear();
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("internal://gallery/albums/selvetro"))).setup();
        // The deep link activity starts GridActivity by intent; the test builds that activity
        // itself from the recorded intent.
        start.waitFor(() -> start.next(GridActivity.class) != null, 5);
        GridActivity screen = Robolectric.buildActivity(GridActivity.class, start.next(GridActivity.class)).setup().get();
        DataViewFragment folder = null;
        // Keeps the last DataViewFragment found on the screen.
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            folder = shown instanceof DataViewFragment ? (DataViewFragment) shown : folder;
        }
        // Copied into an effectively final local, so the lambda can capture it.
        DataViewFragment printFolder = folder;
        start.waitFor(() -> printFolder.getItemCount2() == 2, 20);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < printFolder.getItemCount2(); i++) {
            listed.add(printFolder.descriptionItemAdapter.getItemAt(i).getFileName());
        }
        assertEquals(new TreeSet<>(List.of("beach.jpg", "forest.jpg")), new TreeSet<>(listed));
    }

    // Counts the rows of the vault provider's file table; a null cursor counts as zero, and
    // try-with-resources closes the cursor.
    private static int vaultFiles(Application app) {
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            return files == null ? 0 : files.getCount();
        }
    }

    /** The names of the files in the vault's print folder. */
    private static List<String> printFolder(Application app) {
        List<String> names = new ArrayList<>();
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/fileSelveTro"), null, null, null, null)) {
            // files may be null, in which case the list stays empty.
            while (files != null && files.moveToNext()) {
                names.add(files.getString(files.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }
}
