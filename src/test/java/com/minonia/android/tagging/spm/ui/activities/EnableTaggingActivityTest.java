package com.minonia.android.tagging.spm.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.minonia.android.tagging.spm.ui.fragments.TaggingOptInFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** People tagging: the opt-in screen shows its page through the component; "not now" declines (kept) and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class EnableTaggingActivityTest {

    @Test
    public void notNowDeclinesAndCloses() {
        EnableTaggingActivity activity = Robolectric.buildActivity(EnableTaggingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaggingOptInFragment page = (TaggingOptInFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertTrue(page.isVisible());

        page.requireView().findViewById(R.id.spm_tagging_opt_in_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.minonia.android.tagging.spm.tagging.model.prefs",
                Context.MODE_PRIVATE).getBoolean("declined", false));
    }
}
