package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** All files: the drawer's entry (HamburgerMenuFragment's intent) opens the repository list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ListActivityTest {

    @Test
    public void allFilesOpensTheRepositoryList() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("adapter_type", "REPOSITORY")
                .putExtra("name", "All files")
                .putExtra("is_stand_alone_version", false)
                .putExtra("options_menu_res_id", R.menu.repos_options_menu);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("All files", ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof DataViewFragment);
        assertEquals("REPOSITORY", String.valueOf(list.requireArguments().get("adapter_type")));
        assertTrue(list.requireView().isShown());
    }

    /**
     * J04: from the drawer, Documents lists the vault's two documents as rows with their names; All files lists the
     * repository, its folders and their files (a tap on a row opens it).
     */
    @Test
    public void documentsAndAllFilesListTheVaultsFiles() throws Exception {
        VaultContent.fill();
        GridListViewPager documents = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_documents)).setup().get();
        DataViewFragment documentList = (DataViewFragment) VaultContent.tab(documents, "DOCUMENT");
        VaultContent.until(() -> documentList.getItemCount2() > 0);
        assertEquals(2, documentList.getItemCount2());
        assertNotNull("the documents are no rows with their names", MusicViewPagerTest.text(VaultContent.list(documentList), "report.pdf"));
        assertNotNull(MusicViewPagerTest.text(VaultContent.list(documentList), "budget.xlsx"));

        ListActivity files = Robolectric.buildActivity(ListActivity.class, VaultContent.fromDrawer(R.string.home_btn_browse_all_files)).setup().get();
        int[] counts = {1, 4, 2}; // the repository; its folders; the first folder's (Documents') files
        for (int count : counts) {
            VaultContent.until(() -> list(files).getItemCount2() == count);
            assertEquals(count, list(files).getItemCount2());
            MusicViewPagerTest.tap(VaultContent.list(list(files)), 0);
            VaultContent.idle();
        }
    }

    private static DataViewFragment list(ListActivity files) {
        return (DataViewFragment) files.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
