package com.minonia.android.screenshots.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/** Screenshots album: the screen opens with the album's list and, before the first scan, its introduction; signed in, the server's screenshots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class ScreenshotsAlbumActivityTest {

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

    @Test
    public void opensWithTheScreenshotsListAndItsIntroduction() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        ScreenshotsAlbumActivity activity = Robolectric.buildActivity(ScreenshotsAlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof DataViewFragment);
        assertTrue(list.requireArguments().getBoolean("Screenshots_album"));
        assertEquals("PICTURE_SCREENSHOTS_ALBUM", String.valueOf(list.requireArguments().get("adapter_type")));

        // The list's own progress dialog comes after the introduction: pick the dialog that holds the got-it button.
        Dialog intro = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.got_it) != null) {
                intro = dialog;
            }
        }
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.got_it).performClick();
        assertFalse(intro.isShowing());
    }

    /** J29: from the drawer's gallery, Albums' Screenshots album lists the vault's two screenshots. */
    @Test
    public void theGallerysScreenshotsAlbumListsTheScreenshots() throws Exception {
        VaultContent.fill();
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        VaultContent.idle();
        ViewGroup albums = VaultContent.list(VaultContent.tab(gallery, "GALLERY_ALBUMS")).findViewById(R.id.albums_header_scroll_view);
        VaultContent.until(() -> albums.getChildAt(1).getTag() != null); // Favourites, then Screenshots, once its content is in
        albums.getChildAt(1).performClick();
        ScreenshotsAlbumActivity activity = Robolectric.buildActivity(ScreenshotsAlbumActivity.class, VaultContent.started(ScreenshotsAlbumActivity.class)).setup().get();

        DataViewFragment list = (DataViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        VaultContent.until(() -> list.getItemCount2() > 0);
        assertEquals(2, list.getItemCount2());
    }

    /**
     * J29, signed in: the server's screenshot (stored undated, so the server dates it as it stores it) is in Albums'
     * Screenshots album; marked "not a screenshot" in the viewer, it leaves the album once the system has run the sync the
     * app requests. No worker of the app throws on the way (the timeline's months of the files).
     */
    @Test
    public void aScreenshotMarkedNotAScreenshotLeavesTheAlbum() throws Exception {
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        String path = "/Pictures/Screenshots/Screenshot_20240102-101500.jpg";
        server.vault.put(mobile, path, mobile.file("/forest.jpg").bytes, null, Map.of("Screenshot", "1"));
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
            GridListViewPager gallery = VaultContent.signedInGallery(start, 4);
            ViewGroup albums = VaultContent.list(VaultContent.tab(gallery, "GALLERY_ALBUMS")).findViewById(R.id.albums_header_scroll_view);
            VaultContent.until(() -> albums.getChildAt(1).getTag() != null); // Favourites, then Screenshots
            albums.getChildAt(1).performClick();
            ScreenshotsAlbumActivity activity = Robolectric.buildActivity(ScreenshotsAlbumActivity.class, VaultContent.started(ScreenshotsAlbumActivity.class)).setup().get();
            DataViewFragment list = (DataViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.got_it) != null && dialog.isShowing()) {
                    dialog.findViewById(R.id.got_it).performClick(); // the album's introduction
                }
            }
            VaultContent.until(() -> VaultContent.list(list).getChildCount() == 1);
            assertEquals(1, list.getItemCount2());

            Intent screenshot = VaultContent.openedByTap(list, 0, GalleryViewActivity.class);
            GalleryViewActivity<?> viewer = Robolectric.buildActivity(GalleryViewActivity.class, screenshot).setup().get();
            VaultContent.until(() -> VaultContent.shown(viewer) != null);
            assertEquals("Screenshot_20240102-101500.jpg", VaultContent.shown(viewer).getName());
            int syncs = start.syncsRun.size();
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.context_mark_not_screenshot));
            start.waitFor(() -> viewer.isFinishing() && start.syncsRun.size() > syncs && list.getItemCount2() == 0, 30);
            assertTrue(viewer.isFinishing());
            assertEquals(0, list.getItemCount2());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), thrown);
    }
}
