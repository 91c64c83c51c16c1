/*
 * Launches the single-permission screen with a contacts action and READ_CONTACTS in its intent,
 * then takes it through a refusal and a later grant. Robolectric's activity shadow records the
 * permission request the screen makes during setup. The test replays a denial through
 * onRequestPermissionsResult using that request's code, then grants the permission on the
 * application shadow. Finally it cycles the activity so the screen checks again when it comes
 * back.
 */
package com.bridato.syncdrive.android.ui.permission.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Permissions: the single-permission screen (ActivityLauncher.launchSinglePermissionActivity's intent) for the contacts permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SinglePermissionActivityTest {

    @Test
    public void asksTheSystemPointsToSettingsOnceBlockedAndClosesWhenGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePermissionActivity.class)
                .putExtra("action", "contacts").putExtra("ActionRequestPermission", Manifest.permission.READ_CONTACTS);
        // setup() runs create, start and resume, so the screen has already asked for the
        // permission before the asserts.
        ActivityController<SinglePermissionActivity> controller = Robolectric.buildActivity(SinglePermissionActivity.class, intent).setup();
        SinglePermissionActivity activity = controller.get();

        assertEquals(activity.getString(R.string.permission_contact_message),
                ((TextView) activity.findViewById(R.id.permissionRequestText)).getText().toString());
        // The recorded request supplies the request code and permission array that the denial
        // below is passed back with.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);

        // Refused with "don't ask again" (no rationale): the screen swaps the grant button for the way to the settings.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, activity.findViewById(R.id.grant_permission).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_to_settings).getVisibility());
        // A refusal alone must leave the screen open so the user can still reach the settings.
        assertFalse(activity.isFinishing());

        // Granted in the system settings: back on the screen, it closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // No resume is called after start, so closing must follow from restart or start alone.
        controller.pause().stop().restart().start();
        assertTrue(activity.isFinishing());
    }
}
