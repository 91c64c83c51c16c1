package com.minonia.android.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** What's new (WhatsNewLauncher's screen): with no panel for this install it turns itself off and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class WhatsNewActivityTest {

    @Test
    public void withNoPanelsTheScreenTurnsItselfOffAndCloses() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertEquals("false", RuntimeEnvironment.getApplication().getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
                .getString("display_whats_new", "true"));
    }
}
