/*
 * Robolectric tests against a local cloud server that is started once for the class and loaded
 * with files. Each test signs in through SignedInStart and waits until the server's usage is
 * stored. It then reaches the settings from the main screen and opens Manage storage from the
 * Change plan row. The first test reads the usage texts. The second clicks the manage button,
 * checks the URL the web view loaded and that no list-failure dialog shows, then fetches that page
 * over HTTP. The helpers search the view tree depth first, either by text or by id and shown
 * state.
 */
package com.minonia.android.features.storage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import app.storage.usage.UpdateStorageWebFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;

/**
 * Storage after the start: the settings' storage meter and Manage storage show the usage the server computed from its
 * files, and Manage storage's button opens the server's upgrade page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class StorageManagementActivityTest {

    /**
     * Shared by both tests: started before the first test and stopped after the last.
     */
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
    public void theMeterAndManageStorageShowTheServersUsage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        NabSettingsActivity settings = settings(app, start);
        // Only shown views are searched, so a hidden view with the same id is passed over.
        TextView meter = shown(settings.findViewById(android.R.id.content), R.id.storage_used);
        // The server holds about 1.4 KB of the 5 GB it allows (Vault.QUOTA); the meter shows sizes in whole megabytes.
        assertEquals("1 MB of 5 GB used (0%)", meter.getText().toString());

        StorageManagementActivity manage = manageStorage(app, start, settings);
        assertEquals("1 MB used (0%)", ((TextView) manage.findViewById(R.id.current_usage)).getText().toString());
        assertEquals("5 GB", ((TextView) manage.findViewById(R.id.current_plan)).getText().toString());
    }

    @Test
    public void manageStorageLoadsTheServersUpgradePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        StorageManagementActivity manage = manageStorage(app, start, settings(app, start));

        // The storage screen's manage button opens the upgrade page the configuration names, on the server.
        manage.findViewById(R.id.manage_storage_button).performClick();
        // The condition is never true, so this waits out the whole timeout and lets the click's
        // work settle.
        start.waitFor(() -> false, 1);
        UpdateStorageWebFragment page = (UpdateStorageWebFragment) manage.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(page);
        String url = Shadows.shadowOf((WebView) page.requireView().findViewById(R.id.updateStorageWebView)).getLastLoadedUrl();
        assertEquals(CloudServer.BASE + "upgrade/", url);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each shown dialog is searched for the list-failure heading, which must appear on
            // none of them.
            assertNull(withText(dialog.getWindow().getDecorView(), app.getString(R.string.warning_list_fail_head)));
        }

        // The server's page lists the plans the account service offers and takes no purchase: no form, nothing to buy.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page html is the assertion message, so a failing check prints the page.
        assertTrue(html, html.contains("Free") && html.contains("600 GB") && html.contains("9.99"));
        assertFalse(html, html.contains("<form") || html.contains("<button") || html.contains("<script"));
    }

    /** The settings, opened from the main screen once the usage is in. */
    private static NabSettingsActivity settings(Application app, SignedInStart start) throws InterruptedException {
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        // Waits up to the timeout of 20 until the cloud preferences hold a positive total storage,
        // which marks the usage as arrived.
        start.waitFor(() -> app.getSharedPreferences(app.getString(R.string.cloud_preference_name), 0).getLong("onlineStorageAll", 0) > 0, 20);

        // The drawer header's settings icon opens the settings, whose storage meter always shows.
        main.findViewById(R.id.settingsImageView).performClick();
        // Polls for up to 2 until an intent for the settings has been started.
        start.waitFor(() -> start.next(NabSettingsActivity.class) != null, 2);
        // The click only records an intent. The activity is built from that intent, since
        // Robolectric does not launch started activities itself.
        NabSettingsActivity settings = Robolectric.buildActivity(NabSettingsActivity.class, start.next(NabSettingsActivity.class)).setup().get();
        start.waitFor(() -> false, 1);
        return settings;
    }

    /** Manage storage, opened by the settings' Change plan row. */
    private static StorageManagementActivity manageStorage(Application app, SignedInStart start, NabSettingsActivity settings) throws InterruptedException {
        View row = withText(settings.findViewById(android.R.id.content), app.getString(R.string.settings_change_plan_usage));
        // Climbs from the matched text to the view that is a direct child of an AdapterView, which
        // is the row the list has a position for.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        // performItemClick with the row's position and id goes through the list's item click
        // listener, as a tap would.
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        start.waitFor(() -> start.next(StorageManagementActivity.class) != null, 2);
        StorageManagementActivity manage = Robolectric.buildActivity(StorageManagementActivity.class, start.next(StorageManagementActivity.class)).setup().get();
        start.waitFor(() -> false, 1);
        return manage;
    }

    /** The view with that text under the given one. */
    private static View withText(View view, String text) {
        // contentEquals compares the characters of the view's CharSequence, so styling spans do
        // not affect the match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing in the tree matches.
        return null;
    }

    /** The shown view of that id under the given one. */
    private static TextView shown(View view, int id) {
        // isShown is true only when this view and every ancestor are visible and attached to a
        // window.
        if (view.getId() == id && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
