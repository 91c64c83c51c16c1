/*
 * One test drives the app against a local CloudServer: it signs in through SignedInStart, opens
 * Tools, follows its first entry to RestoreActivity, ticks Photos and presses Restore. It then
 * checks the device's shared storage against the server's image files, byte for byte. The server
 * is started and filled once for the class and stopped after every test has run. The static helper
 * restored is polled through start.waitFor until every expected photo is on the device or the wait
 * ends.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Restore: on a device without them, Tools' Restore content finds the photos the server holds, and Restore with Photos
 * ticked writes each photo to the device with the server's bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class RestoreActionFragmentTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        // Files are put only after the server has started, since putFiles is handed the running
        // instance.
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void restoreWritesTheServersPhotosToTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // The connecting screen comes first; its result is what toTheMainScreen continues from.
        start.toTheMainScreen(start.toTheConnectingScreen());
        DeviceMedia.wifiAndCharging();
        DeviceMedia.install();
        // The device's free space, and the installed package's signing certificate (Robolectric's package has none).
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        // The package's stored PackageInfo is changed in place, so later lookups of this package
        // through the package manager return the signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};

        // The main screen's galleries ask for a sync: the user opens Tools once it is over.
        start.waitForSyncsToEnd(35, 20);
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.tools_listview);
        // The click goes to position 0; the test relies on the first Tools entry being Restore
        // content, since it next waits for an intent to RestoreActivity.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        start.waitFor(() -> start.next(RestoreActivity.class) != null, 5);
        Intent restoreContent = start.next(RestoreActivity.class);
        // The intent is only recorded, so the test builds the activity from it by hand.
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, restoreContent).setup().get();
        // The checkbox and menu are read only once a RestoreActionFragment sits in the container.
        start.waitFor(() -> restore.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container)
                instanceof RestoreActionFragment, 20);
        CheckBox photos = restore.findViewById(R.id.photo_checkbox);
        // performClick toggles, so clicking an already ticked box would untick Photos.
        if (!photos.isChecked()) {
            photos.performClick();
        }
        // The condition never holds, so this is a pause of the whole timeout before the menu is
        // read.
        start.waitFor(() -> false, 1);
        assertTrue("Restore is not offered", shadowOf(restore).getOptionsMenu().findItem(R.id.action_restore).isEnabled());
        shadowOf(restore).clickMenuItem(R.id.action_restore);

        Map<String, byte[]> onTheServer = new HashMap<>();
        // Only the MOBILE repository of the signed-in LCID is compared, and only files whose MIME
        // type starts with "image/".
        for (Vault.File file : server.vault.repository(SignedInStart.LCID, Vault.MOBILE).files()) {
            if (file.mimeType.startsWith("image/")) {
                // Keys are bare file names, so a photo is matched by name wherever it sits on the
                // server or the device.
                onTheServer.put(new File(file.path).getName(), file.bytes);
            }
        }
        Map<String, byte[]> restored = new HashMap<>();
        // The same map is refilled on every poll, so a photo found on an early pass stays counted.
        start.waitFor(() -> restored(onTheServer, restored), 30);
        for (Map.Entry<String, byte[]> photo : onTheServer.entrySet()) {
            assertTrue(photo.getKey() + " was not restored", restored.containsKey(photo.getKey()));
            assertArrayEquals(photo.getKey(), photo.getValue(), restored.get(photo.getKey()));
        }
    }

    /** Reads the files of those names on the device's shared storage into restored; true when all are there. */
    private static boolean restored(Map<String, byte[]> names, Map<String, byte[]> restored) {
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // A for-each over the stream's iterator lets Files.readAllBytes throw IOException
            // straight into the catch below, which a lambda passed to forEach could not.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                if (names.containsKey(file.getFileName().toString())) {
                    restored.put(file.getFileName().toString(), Files.readAllBytes(file));
                }
            }
        } catch (IOException e) {
            // Any walk or read error counts as "not yet restored", so the caller's wait simply
            // polls again.
            return false;
        }
        // restored only ever receives names from names, so equal sizes mean all were found; with 3
        // photos on the server and 2 on the device, 2 != 3 gives false.
        return restored.size() == names.size();
    }
}
