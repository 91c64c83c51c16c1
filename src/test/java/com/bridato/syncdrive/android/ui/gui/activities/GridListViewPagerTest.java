package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.share.ux.ShareSheetActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/** Gallery and documents: the drawer's entries (HamburgerMenuFragment's intents) open the pager with its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class GridListViewPagerTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server); // two photos, a video and a document
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    /** Opens the pager with the drawer's extras and gives its tab of the adapter type. */
    private static Fragment tab(Intent intent, String adapterType) throws ReflectiveOperationException {
        VaultContent.newMediaRouter(); // the process's media router, on this test's application
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        GridListViewPager activity = Robolectric.buildActivity(GridListViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment found = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && adapterType.equals(String.valueOf(tab.getArguments().get("adapter_type")))) {
                found = tab;
            }
        }
        return found;
    }

    @Test
    public void theDrawersGalleryOpensWithItsList() throws Exception {
        Fragment all = tab(new Intent(RuntimeEnvironment.getApplication(), GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY")
                .putExtra("is_stand_alone_version", false), "GALLERY");
        assertTrue(all instanceof DataViewFragment); // the photos and videos list, not a story's scenes
        assertTrue(all.isVisible());
    }

    @Test
    public void theDrawersDocumentsOpenWithTheirList() throws Exception {
        Fragment documents = tab(new Intent(RuntimeEnvironment.getApplication(), GridListViewPager.class)
                .putExtra("adapter_type", "DOCUMENT")
                .putExtra("field", "versionCreated")
                .putExtra("direction", "desc")
                .putExtra("is_stand_alone_version", false)
                .putExtra("name", "Documents")
                .putExtra("options_menu_res_id", R.menu.documents_options_menu), "DOCUMENT");
        assertTrue(documents instanceof DataViewFragment);
        assertTrue(documents.isVisible());
    }

    /**
     * J03: from the drawer, the gallery shows the vault's photos and video; a tap opens that photo. (Albums' Favourites, whose
     * rows draw the cloud's thumbnails, is followed signed in: aPhotoMadeAFavouriteInTheViewerIsListedInFavourites.)
     */
    @Test
    public void theGalleryListsTheVaultsPhotosAndVideoAndOpensThem() throws Exception {
        VaultContent.fill();
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        VaultContent.idle();

        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        VaultContent.until(() -> VaultContent.list(all).getChildCount() == 4); // the month's header, then the items
        assertEquals(3, all.getItemCount2());
        VaultContent.list(all).getChildAt(1).performClick(); // the newest photo
        GalleryViewActivity<?> viewer = Robolectric.buildActivity(GalleryViewActivity.class, VaultContent.started(GalleryViewActivity.class)).setup().get();
        VaultContent.until(() -> viewer.getCurrentDescriptionItem() != null);
        assertFalse(viewer.isFinishing());
        assertEquals("beach.jpg", viewer.getCurrentDescriptionItem().getName());
    }

    /**
     * The phone's own photos, scanned while the user selects, reload the gallery (LocalContentManager tells its observers on
     * a worker thread): the reload ends the selection on the main thread, and the app does not crash.
     */
    @Test
    public void thePhonesPhotosScannedDuringASelectionReloadTheGallery() throws Exception {
        VaultContent.fill();
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        VaultContent.until(() -> VaultContent.list(all).getChildCount() == 4);
        // The list reloads, ending a selection, once the phone's own photos (none) are scanned: the user selects after that.
        long listed = System.currentTimeMillis();
        VaultContent.until(() -> all.lastRefreshMillis > listed && System.currentTimeMillis() - all.lastRefreshMillis > 2000
                && VaultContent.list(all).getChildCount() == 4);
        all.onOptionsItemSelected(new RoboMenuItem(R.id.context_create_slideshow));
        VaultContent.idle();
        VaultContent.list(all).getChildAt(1).performClick();
        VaultContent.idle();
        assertEquals(1, all.getSelectedItems().size());

        Throwable[] thrown = new Throwable[1];
        Thread scan = new Thread(all::onAction); // as LocalContentManager.notifyAssetChanges calls it
        scan.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        scan.start();
        scan.join();
        VaultContent.idle();
        assertNull(thrown[0]);
        assertFalse(all.isSelectionMode());
    }

    /**
     * J03, signed in: a photo made a favourite in the viewer is marked on the server, and once the system has run the sync
     * the app then requests, Albums' Favourites lists it.
     */
    @Test
    public void aPhotoMadeAFavouriteInTheViewerIsListedInFavourites() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        GridListViewPager gallery = VaultContent.signedInGallery(start, 3);
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        Intent photo = VaultContent.openedByTap(all, 1, GalleryViewActivity.class); // the newest photo
        GalleryViewActivity<?> viewer = Robolectric.buildActivity(GalleryViewActivity.class, photo).setup().get();
        VaultContent.until(() -> VaultContent.shown(viewer) != null);
        viewer.onMenuItemSelected(new RoboMenuItem(R.id.context_favorite));
        start.waitFor(() -> favourites() == 1, 30); // the sync the app requested has brought the server's mark

        ViewGroup albums = VaultContent.list(VaultContent.tab(gallery, "GALLERY_ALBUMS")).findViewById(R.id.albums_header_scroll_view);
        VaultContent.until(() -> albums.getChildAt(0).getTag() != null);
        albums.getChildAt(0).performClick();
        GridActivity favourites = Robolectric.buildActivity(GridActivity.class, VaultContent.started(GridActivity.class)).setup().get();
        DataViewFragment favourite = (DataViewFragment) favourites.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        start.waitFor(() -> favourite.getItemCount2() > 0, 30);
        assertEquals("GALLERY_FAVORITES", favourites.getIntent().getStringExtra("adapter_type"));
        assertEquals(1, favourite.getItemCount2());
    }

    /**
     * Signed in, a long press on a photo of the gallery's All tab starts a selection and a tap adds the other photo; the
     * selection's Download puts both on the device with the server's bytes; selected again, its Delete, confirmed, moves
     * both to the trash: the server's Mobile repository and the gallery hold neither.
     */
    @Test
    public void aLongPressSelectsTwoPhotosThatTheSelectionsDownloadAndDeleteActOn() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        GridListViewPager gallery = VaultContent.signedInGallery(start, 3);
        DeviceMedia.wifiAndCharging();
        DeviceMedia.install();
        ShadowStatFs.registerStats("/", 8_000_000, 6_000_000, 6_000_000); // the device's free space: 24 GB
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        VaultContent.longPress(VaultContent.list(all), row(all, "beach.jpg"));
        VaultContent.tap(VaultContent.list(all), row(all, "forest.jpg"));
        assertEquals(2, all.getSelectedItems().size());
        // The host runs the syncs the app asks for while the user holds the selection: they end (a sync's end reloads
        // the lists and album headers, which must not ask for the next sync), and both photos stay picked.
        // 35 turns of 100 ms: the app's next pull to refresh would come 2.5 s after a sync's end.
        assertTrue("the app asks for a sync every few seconds while the gallery is open", start.waitForSyncsToEnd(35, 20));
        assertEquals(2, all.getSelectedItems().size());

        int syncs = start.syncRequests.size() + start.syncsRun.size();
        all.actionMode.getMenu().performIdentifierAction(R.id.context_download, 0);
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> onTheDevice("beach.jpg") != null && onTheDevice("forest.jpg") != null, 20);
        // The vault syncs after the download and the gallery reloads, ending a selection: the user selects again after that.
        start.waitFor(() -> start.syncRequests.size() + start.syncsRun.size() > syncs && !start.isSyncing()
                && System.currentTimeMillis() - all.lastRefreshMillis > 2000, 20);
        assertArrayEquals(mobile.file("/beach.jpg").bytes, onTheDevice("beach.jpg"));
        assertArrayEquals(mobile.file("/forest.jpg").bytes, onTheDevice("forest.jpg"));

        // The selection's Delete, confirmed, moves both to the trash (opting the user in to its automatic emptying), and the
        // gallery lists the video alone.
        List<Vault.File> seeded = new ArrayList<>(mobile.files());
        try {
            VaultContent.longPress(VaultContent.list(all), row(all, "beach.jpg"));
            VaultContent.tap(VaultContent.list(all), row(all, "forest.jpg"));
            assertEquals(2, all.getSelectedItems().size());
            all.actionMode.getMenu().performIdentifierAction(R.id.context_delete, 0);
            VaultContent.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Move to trash
            start.waitFor(() -> mobile.file("/beach.jpg") == null && mobile.file("/forest.jpg") == null
                    && all.getItemCount2() == 1 && server.vault.autoTrashCleaningDate(SignedInStart.LCID) != null
                    && RuntimeEnvironment.getApplication().getString(R.string.file_action_move_to_trash).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())), 30);
            assertNull(mobile.file("/beach.jpg"));
            assertNull(mobile.file("/forest.jpg"));
            assertEquals(1, all.getItemCount2());
            assertNotNull(server.vault.autoTrashCleaningDate(SignedInStart.LCID)); // the move opted the user in to emptying the trash automatically
            // The delete's progress dialog closes once the list has reloaded, and the user is told where the photos went.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_action_move_to_trash), String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse("the delete's progress dialog stays open", shown instanceof android.app.ProgressDialog && shown.getOwnerActivity() == gallery && shown.isShowing());
            }
        } finally {
            for (Vault.File file : seeded) { // the server's files as the next test's new user finds them
                if (mobile.file(file.path) == null) {
                    server.vault.put(mobile, file.path, file.bytes, file.mimeType, file.attributes);
                }
            }
        }
    }

    /**
     * On a phone with little memory (512 MiB) the pager keeps the shown tab's items: the window's layout passes, which
     * measure the pager again, do not reload the All tab, and a long press and a tap keep both photos picked.
     */
    @Test
    public void onALowMemoryPhoneTheWindowsLayoutPassesKeepTheSelection() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        GridListViewPager gallery = VaultContent.signedInGallery(start, 3, 512L << 20);
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        gallery.pager.requestLayout(); // the window lays itself out at its own size, measuring the pager
        VaultContent.idle();
        long listed = all.lastRefreshMillis;
        VaultContent.longPress(VaultContent.list(all), row(all, "beach.jpg"));
        VaultContent.tap(VaultContent.list(all), row(all, "forest.jpg"));
        gallery.pager.requestLayout();
        VaultContent.idle();
        assertEquals(2, all.getSelectedItems().size());
        assertEquals("the All tab reloaded during the selection", listed, all.lastRefreshMillis);
    }

    /**
     * Signed in, the share of a two-photo selection of the gallery's All tab, past the copyright notice and the location
     * notice, opens the share sheet with both photos.
     */
    @Test
    public void theSelectionsShareOpensTheShareSheetWithBothPhotos() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        GridListViewPager gallery = VaultContent.signedInGallery(start, 3);
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        VaultContent.longPress(VaultContent.list(all), row(all, "beach.jpg"));
        VaultContent.tap(VaultContent.list(all), row(all, "forest.jpg"));
        assertEquals(2, all.getSelectedItems().size());

        all.actionMode.getMenu().performIdentifierAction(R.id.context_share, 0);
        VaultContent.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the copyright notice's OK
        VaultContent.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_remind_button).performClick(); // Share, remind me
        ShareSheetActivity sheet = Robolectric.buildActivity(ShareSheetActivity.class, VaultContent.started(ShareSheetActivity.class)).setup().get();
        TextView count = sheet.findViewById(R.id.share_sheet_item_count);
        assertEquals(sheet.getResources().getQuantityString(R.plurals.share_item_selected, 2, 2), count.getText().toString());
    }

    /** The vault database's favourites, as the vault sync stores them. */
    private static int favourites() {
        Application app = RuntimeEnvironment.getApplication();
        Uri files = Uri.parse("content://" + app.getString(R.string.client_sync_vault_content_authority) + "/file");
        try (Cursor cursor = app.getContentResolver().query(files, new String[] {"_id"}, "favorite = 1", null, null)) {
            return cursor.getCount();
        }
    }

    /** The bytes of the file of that name on the device's shared storage, or null. */
    private static byte[] onTheDevice(String name) {
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            Path file = files.filter(path -> path.getFileName().toString().equals(name)).findFirst().orElse(null);
            return file == null || Files.size(file) == 0 ? null : Files.readAllBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The list's row that shows the named item (the files stored in the same second are listed in any order). */
    private static int row(DataViewFragment all, String title) {
        int row = VaultContent.row(all, title);
        if (row < 0) {
            throw new AssertionError(title + " is not listed");
        }
        return row;
    }
}
