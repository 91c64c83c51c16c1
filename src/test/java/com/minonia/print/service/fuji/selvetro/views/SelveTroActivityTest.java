/*
 * Builds the activity through setup(), runs the main looper, finds the fragment tagged
 * "main.fragment", clicks its select-photos button and reads the intent the shadow activity
 * recorded. Each step depends on the one before it.
 */
package com.minonia.print.service.fuji.selvetro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity;

import selvetro.ui.SelveTroEmptyStateFragment;

/** Print folder: the empty folder offers "select photos", which opens the gallery picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SelveTroActivityTest {

    @Test
    public void theEmptyFolderLeadsToTheGalleryPicker() {
        SelveTroActivity activity = Robolectric.buildActivity(SelveTroActivity.class).setup().get();
        // Tasks posted during setup only run once the looper is idled, so this must come before
        // the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment empty = activity.getSupportFragmentManager().findFragmentByTag("main.fragment");
        assertEquals(SelveTroEmptyStateFragment.class, empty.getClass());
        // requireView throws if the fragment has no view, so a missing view fails here rather than
        // as a null.
        empty.requireView().findViewById(R.id.selectPhotos).performClick();
        // Idling again runs anything the click handler posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Returns the oldest started intent not yet read and removes it, or null when nothing was
        // started.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no picker opened", picker);
        assertEquals(PickerGridActivity.class.getName(), picker.getComponent().getClassName());
    }
}
