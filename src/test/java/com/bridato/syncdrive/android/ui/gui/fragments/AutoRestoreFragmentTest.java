package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Auto restore (after sign-in with content to restore): the restore screen opens on the auto-restore page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class AutoRestoreFragmentTest {

    @Test
    public void autoRestoreOpensItsPage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        // The host stands in for the installed package's signing certificate (Robolectric's package has none).
        Signature certificate = new Signature(new byte[] {1, 2, 3, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {certificate};
        // As ActivityLauncher.startAutoRestoreActivity opens it.
        Intent intent = new Intent(app, RestoreActivity.class)
                .putExtra("restore_type_auto_restore", true)
                .putExtra("cert_bytes", certificate.toByteArray());
        RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container) instanceof AutoRestoreFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container).isVisible());
    }
}
