package com.minonia.mobilecomponents.android.clientsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * The vault sync from the start: the first sync fills the vault database with the files the server holds, and a later
 * sync brings the server's changes as a delta (the files it did not touch keep their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class SyncAdapterIntentServiceTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theFirstSyncFillsTheVaultAndALaterSyncBringsTheServersChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> rows(app).size() == 5, 20);

        // Each file the server holds is a row with the server's content token, size and type; its folder is one too.
        Map<String, String> expected = new TreeMap<>(Collections.singletonMap("/Documents", "folder"));
        for (Vault.File file : mobile.files()) {
            expected.put(file.path, file.contentToken + " " + file.size() + " " + file.mimeType);
        }
        Map<String, String> rows = rows(app);
        assertEquals(expected.toString(), described(rows));
        String beach = rows.get("/beach.jpg");

        // On the server a photo is added and the document deleted; the system runs the app's sync again.
        server.vault.put(mobile, "/sunset.jpg", server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file("/forest.jpg").bytes,
                null, Collections.emptyMap());
        server.vault.delete(mobile, "/Documents/notes.pdf");
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        sync.syncAdapter.onPerformSync(new Account(SignedInStart.LCID, app.getString(R.string.nab_account_type)),
                start.syncRequests.get(0).getExtras(), app.getString(R.string.client_sync_vault_content_authority), null, new SyncResult());
        start.waitFor(() -> rows(app).containsKey("/sunset.jpg") && !rows(app).containsKey("/Documents/notes.pdf"), 20);

        expected.remove("/Documents/notes.pdf");
        Vault.File sunset = mobile.file("/sunset.jpg");
        expected.put("/sunset.jpg", sunset.contentToken + " " + sunset.size() + " " + sunset.mimeType);
        rows = rows(app);
        assertEquals(expected.toString(), described(rows));
        assertEquals("the untouched photo kept its row (a delta, not a new full sync)", beach, rows.get("/beach.jpg"));
    }

    /** The vault database's rows by path: row id, content token, size and type (folders: "folder"). */
    private static Map<String, String> rows(Application app) {
        Map<String, String> rows = new TreeMap<>();
        Uri files = Uri.parse("content://" + app.getString(R.string.client_sync_vault_content_authority) + "/file");
        try (Cursor cursor = app.getContentResolver().query(files,
                new String[] { "_id", "parentPath", "name", "file", "contentToken", "size", "mimeType" }, null, null, null)) {
            while (cursor.moveToNext()) {
                String parent = cursor.getString(1);
                String path = ("/".equals(parent) ? "" : parent) + "/" + cursor.getString(2);
                rows.put(path, cursor.getLong(0) + " " + (cursor.getInt(3) == 0 ? "folder"
                        : cursor.getString(4) + " " + cursor.getLong(5) + " " + cursor.getString(6)));
            }
        }
        return rows;
    }

    /** The rows without their ids. */
    private static String described(Map<String, String> rows) {
        Map<String, String> described = new TreeMap<>();
        rows.forEach((path, row) -> described.put(path, row.substring(row.indexOf(' ') + 1)));
        return described.toString();
    }

    @Test
    public void aSyncedFilesMetaTypeIsNotItsAuthor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> rows(app).containsKey("/beach.jpg"), 20);

        // The server sends each file with its author's lcid and no Meta-Type attribute.
        Uri files = Uri.parse("content://" + app.getString(R.string.client_sync_vault_content_authority) + "/file");
        String metaType = "no row";
        try (Cursor cursor = app.getContentResolver().query(files, new String[] { "name", "metaType" }, null, null, null)) {
            while (cursor.moveToNext()) {
                if ("beach.jpg".equals(cursor.getString(0))) {
                    metaType = cursor.getString(1);
                }
            }
        }
        assertNull(metaType);
    }
}
