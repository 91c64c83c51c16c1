package com.minonia.android.screenshots.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Screenshots album: the screen opens with the album's list and, before the first scan, its introduction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ScreenshotsAlbumActivityTest {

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
}
