package com.minonia.android.share.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Share: a list's Share (the share handler its fragment calls) opens the share sheet for the chosen item, with its
 * count and both ways to share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ShareSheetActivityTest {

    @Test
    public void aListsShareOpensTheSheetForTheItem() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false);
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DataViewFragment list = null;
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment) {
                list = (DataViewFragment) tab;
            }
        }
        DocumentDescriptionItem document = new DocumentDescriptionItem();
        document.setTitle("notes.pdf");
        assertTrue(list.actionHandler.handle(gallery, Collections.singletonList(document), new ListQueryDto("DOCUMENT"),
                false, true, null, null));

        Intent sheet = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareSheetActivity.class.getName(), sheet.getComponent().getClassName());
        ShareSheetActivity activity = Robolectric.buildActivity(ShareSheetActivity.class, sheet).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 item selected", ((TextView) activity.findViewById(R.id.share_sheet_item_count)).getText().toString());
        assertTrue(activity.findViewById(R.id.share_sheet_share_to).isShown());
        assertTrue(activity.findViewById(R.id.share_sheet_share_via_link).isShown()); // its link is made by the server (not followed)
    }
}
