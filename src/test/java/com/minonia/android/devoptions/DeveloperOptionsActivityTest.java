/*
 * Resolves the package's DEVELOPER_OPTIONS action through the package manager, so the test fails
 * if no activity answers it, and launches the resolved screen with that intent. The radio group
 * must list "local" first. Pressing Done must finish the screen with RESULT_OK and store "local"
 * as current_environment in the environment_settings preferences.
 */
package com.minonia.android.devoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Developer options (the package's DEVELOPER_OPTIONS action): the app config's environments are listed, and Done keeps the one chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class DeveloperOptionsActivityTest {

    @Test
    public void listsTheEnvironmentsAndDoneKeepsTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities.
        Intent intent = new Intent(app.getPackageName() + ".DEVELOPER_OPTIONS").setPackage(app.getPackageName());
        // This is null when nothing handles the action, and the next line then fails.
        ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
        // Setting the class name makes the intent explicit for the resolved activity.
        intent.setClassName(app, screen.activityInfo.name);
        DeveloperOptionsActivity activity = Robolectric.buildActivity(DeveloperOptionsActivity.class, intent).setup().get();

        RadioGroup environments = activity.findViewById(R.id.env_radio_buttonGroup);
        assertEquals("local", ((RadioButton) environments.getChildAt(0)).getText().toString()); // appconfig.json's environment
        // No radio button is clicked, so the value that Done stores comes from whatever selection
        // the screen starts with.
        activity.findViewById(R.id.dev_options_done_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("local", app.getSharedPreferences("environment_settings", Context.MODE_PRIVATE).getString("current_environment", null));
    }
}
