package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.minonia.android.dradavo.ui.DradaVoActivity;
import com.minonia.android.seltevex.ui.SelteVexActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Tools (drawer, settings): the list's content cleanup and space saver rows open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ToolsActivityTest {

    private static Intent tap(ToolsActivity activity, String tool) {
        ListView tools = activity.findViewById(R.id.tools_listview);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (tool.equals(((TextView) tools.getChildAt(i).findViewById(R.id.list_text_id)).getText().toString())) {
                tools.performItemClick(tools.getChildAt(i), i, tools.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cleanupAndSpaceSaverOpenTheirScreens() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent cleanup = tap(activity, "Clean up content");
        assertEquals(SelteVexActivity.class.getName(), cleanup.getComponent().getClassName());
        assertEquals("TOOLS_MENU", String.valueOf(cleanup.getExtras().get("content_cleanup_source")));
        assertEquals(DradaVoActivity.class.getName(), tap(activity, "Space saver").getComponent().getClassName());
    }
}
