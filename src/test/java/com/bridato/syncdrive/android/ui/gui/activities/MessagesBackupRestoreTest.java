/*
 * Runs two end-to-end message backup scenarios under Robolectric against a CloudServer started
 * once for the whole class. Each test seeds the phone's SMS and call-log providers, signs in
 * through SignedInStart, turns on the non-contacts backups in Connections and presses Back up now,
 * then checks the server's counts over HTTP. The first test then signs out, empties the providers,
 * signs in again and restores from Tools, driving the SMS role request and comparing the phone's
 * rows with a snapshot taken before the backup. waitFor is the shared clock: it advances the main
 * looper and runs the sync services the app starts, which Robolectric only records.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.util.sync.SyncService;
import com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreActionFragment;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentService;
import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.Device;
import device.DeviceAppOps;
import app.backup3.HowToBackUpSettingHelper;
import device.DeviceMessagesProvider;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.CloudServer;
import server.SignedInStart;

/**
 * Messages and call logs backup and restore (J10, J11) through the message store's stand-in: with both turned on in
 * Connections, "Back up now" sends the device's texts and calls; after the user signs out (which clears what the app
 * knows it backed up) and the messages are gone from the phone, signing in again and restoring them from Tools writes
 * them back, the app taking the default-SMS role for it and then offering to hand it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, DeviceAppOps.class})
public class MessagesBackupRestoreTest {

    // Shared by both tests and by serverCounts; it is set in the @BeforeClass method, so nothing
    // may use it earlier, and the server's data carries over from one test to the next.
    private static CloudServer server;

    // Assigned at the top of each test; insert, messages, signInAgain and waitFor all read it, so
    // they must not run before that assignment.
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void backUpNowSendsTheTextsAndCallsAndARestoreWritesThemBack() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device: two texts with Ann and a call from Bob, a charging battery, Wi-Fi, free space on its storage.
        DeviceMessagesProvider.install();
        // One base time gives the rows distinct dates (90, 60 and 30 seconds ago), which
        // messages() uses as its sort order.
        long now = System.currentTimeMillis();
        insert("content://sms", "address", "+15550001", "date", now - 60000, "type", 1, "body", "Hello from Ann", "read", 1);
        insert("content://sms", "address", "+15550001", "date", now - 30000, "type", 2, "body", "Hi Ann", "read", 1);
        insert("content://call_log/calls", "number", "+15550002", "date", now - 90000, "type", 1, "duration", 42);
        Device.plugCharger(app);
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        Device.joinWifi(app);
        // Half of the million blocks are free and available, so any free-space check before the
        // backup or restore passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // Snapshot taken before the backup; the restore must reproduce every field it includes,
        // and in the same order, for the final equality to hold.
        List<String> onThePhone = messages();

        // Connections: turn on the messages and call logs backups, answering the system's permission requests.
        ConnectionsViewPager connections = Robolectric.buildActivity(ConnectionsViewPager.class,
                new Intent(app, ConnectionsViewPager.class).putExtra("is_stand_alone_version", false)).setup().get();
        // A condition that is always false just idles for the full time: one second is ten 100 ms
        // rounds.
        waitFor(() -> false, 1);
        for (Fragment tab : connections.getSupportFragmentManager().getFragments()) {
            // Matches every backup tab except contacts, so both the messages and the call logs
            // switches are turned on.
            if (tab instanceof BackupActionFragment && !"CONTACTS".equals(tab.getArguments().getString("adapter_type"))) {
                ((CheckBox) tab.requireView().findViewById(R.id.backup_action_auto_check)).performClick();
                // Robolectric records the permission request but never answers it, so the test
                // grants the permissions and returns the result itself.
                ShadowActivity.PermissionsRequest asked = shadowOf(connections).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every permission reads as granted.
                connections.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                waitFor(() -> false, 1);
            }
        }
        connections.finish();

        // Back up now (the main screen's backup status): the backup service sends them to the server.
        main.getSupportFragmentManager().findFragmentByTag("status").requireView().findViewById(R.id.back_up_layout_btn)
                .performClick();
        // Polls the server every round for up to 30 seconds until both counts appear.
        waitFor(() -> serverCounts().contains("\"sms\":2") && serverCounts().contains("\"call\":1"), 30);
        // The exact body also pins mms and rcs at 0 and the total at 2 + 1 = 3.
        assertEquals("{\"sms\":2,\"mms\":0,\"rcs\":0,\"call\":1,\"total\":3}", serverCounts());

        // The user signs out (the drawer's Sign out, confirmed), the phone loses its texts and calls, the user signs in again.
        View signOut = withText(main.getWindow().getDecorView(), app.getString(R.string.home_btn_logout));
        while (!signOut.hasOnClickListeners()) {
            signOut = (View) signOut.getParent();
        }
        signOut.performClick();
        // Confirms the sign-out in its dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        // Gives the sign-out three seconds to finish before the providers are emptied.
        waitFor(() -> false, 3);
        // A null selection deletes every row, so the restore starts from an empty inbox and call
        // log.
        app.getContentResolver().delete(Uri.parse("content://sms"), null, null);
        app.getContentResolver().delete(Uri.parse("content://call_log/calls"), null, null);
        signInAgain(start);

        // Tools, Restore content: the texts and the calls, Restore.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})}; // the installed package's certificate
        // The Tools list's first row is the restore entry; clicking it starts one or more
        // activities.
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.tools_listview);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent restoring = null;
        // Drains every started activity and keeps the last one aimed at RestoreActivity.
        for (Intent started = shadowOf(tools).getNextStartedActivity(); started != null; started = shadowOf(tools).getNextStartedActivity()) {
            restoring = RestoreActivity.class.getName().equals(started.getComponent().getClassName()) ? started : restoring;
        }
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, restoring).setup().get();
        // The choices fragment is attached asynchronously, so the test waits up to ten seconds for
        // it.
        waitFor(() -> restore.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container)
                instanceof RestoreActionFragment, 10);
        View choices = restore.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container).requireView();
        ((CheckBox) choices.findViewById(R.id.messages_checkbox)).performClick();
        ((CheckBox) choices.findViewById(R.id.calls_checkbox)).performClick();
        waitFor(() -> false, 1);
        // The Restore menu item is checked only after both choices have been ticked.
        assertEquals("the Restore action is offered", true, shadowOf(restore).getOptionsMenu().findItem(R.id.action_restore).isEnabled());
        shadowOf(restore).clickMenuItem(R.id.action_restore);

        // Writing texts takes the SMS role: the app asks, the user agrees, the system grants it.
        RoleManager roles = app.getSystemService(RoleManager.class);
        // The restore first starts the default-SMS question for a result and waits for it.
        ShadowActivity.IntentForResult asking = shadowOf(restore).getNextStartedActivityForResult();
        assertEquals(RestoreSetDefaultSmsAppQuestionActivity.class.getName(), asking.intent.getComponent().getClassName());
        RestoreSetDefaultSmsAppQuestionActivity question = Robolectric.buildActivity(RestoreSetDefaultSmsAppQuestionActivity.class,
                asking.intent).setup().get();
        // In this flow the question's negative button is what starts the system role request.
        question.findViewById(R.id.dialog_button_negative).performClick();
        ShadowActivity.IntentForResult roleRequest = shadowOf(question).getNextStartedActivityForResult();
        // The role is marked as held before the result arrives, so a RoleManager check made on
        // RESULT_OK finds the app holding it.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        shadowOf(question).receiveResult(roleRequest.intent, Activity.RESULT_OK, null);
        // The question's own result code is forwarded to the restore as the answer to its request.
        shadowOf(restore).receiveResult(asking.intent, shadowOf(question).getResultCode(), null);

        // Waits until the phone has as many rows as before the backup; the next line also checks
        // their content and order.
        waitFor(() -> messages().size() == onThePhone.size(), 20);
        assertEquals(onThePhone, messages());

        // Restored (the app says so once the last part is done): it offers to hand the SMS role back at once (once for the whole restore, not per part).
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.restored_toast, app.getString(R.string.application_label))), 20);
        // One more second lets the hand-back offer start after the toast.
        waitFor(() -> false, 1);
        int handBacks = 0;
        // Counts the question screen's starts with dialog_needed set to false; the default of true
        // means a start without the extra is not counted.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            handBacks += new ComponentName(app, RestoreSetDefaultSmsAppQuestionActivity.class).equals(started.getComponent())
                    && !started.getBooleanExtra("dialog_needed", true) ? 1 : 0;
        }
        assertEquals("the app offers to hand the SMS role back, once", 1, handBacks);
    }

    // Takes name/value pairs in turn, so an odd count would index past the end; each value is
    // stored as its string form, e.g. 42 becomes "42".
    private void insert(String uri, Object... columns) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            values.put((String) columns[i], String.valueOf(columns[i + 1]));
        }
        app.getContentResolver().insert(Uri.parse(uri), values);
    }

    /** The texts and calls on the phone, oldest first. */
    private List<String> messages() {
        // Each text becomes "type address date body", e.g. "2 +15550001 <date> Hi Ann"; texts come
        // before calls, each group sorted by date.
        List<String> found = new ArrayList<>();
        try (Cursor texts = app.getContentResolver().query(Uri.parse("content://sms"), null, null, null, "date")) {
            while (texts.moveToNext()) {
                found.add(texts.getString(texts.getColumnIndexOrThrow("type")) + " " + texts.getString(texts.getColumnIndexOrThrow("address"))
                        + " " + texts.getString(texts.getColumnIndexOrThrow("date")) + " " + texts.getString(texts.getColumnIndexOrThrow("body")));
            }
        }
        try (Cursor calls = app.getContentResolver().query(Uri.parse("content://call_log/calls"), null, null, null, "date")) {
            while (calls.moveToNext()) {
                // Calls are prefixed with "call" so they never compare equal to a text.
                found.add("call " + calls.getString(calls.getColumnIndexOrThrow("number")) + " " + calls.getString(calls.getColumnIndexOrThrow("date"))
                        + " " + calls.getString(calls.getColumnIndexOrThrow("duration")));
            }
        }
        return found;
    }

    /** What the server counts for the user (the message store's counts, asked with a token of the user's). */
    private static String serverCounts() {
        try {
            // Asks the message store for the per-type counts of the signed-in LCID.
            HttpURLConnection counts = (HttpURLConnection) new URL(CloudServer.BASE + "mm/user/" + SignedInStart.LCID
                    + "/messages/counts").openConnection();
            // The token comes from the server's own issuer, so the request is authorized without
            // going through the app.
            counts.setRequestProperty("Authorization", server.tokens.issue(SignedInStart.LCID));
            try (InputStream body = counts.getInputStream()) {
                return new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A failure is returned as text rather than thrown, so polling conditions simply see
            // no match and keep waiting.
            return e.toString();
        }
    }

    /** The sign-in after a sign-out, as the start's sign-up stands in for it: the next start reaches the main screen. */
    private void signInAgain(SignedInStart start) throws InterruptedException {
        // The same launcher intent a home screen sends, used for both splash starts.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        NabSplashLogoActivity splash = Robolectric.buildActivity(NabSplashLogoActivity.class, launcher).setup().get();
        // Marks the account as provisioned, so the splash does not route to sign-up.
        splash.mNabUtil.getNabPreferences().edit().putString("lcid", SignedInStart.LCID).putBoolean("needProvision", false).commit();
        // This activity is built only to obtain its injected authentication helper; it is never
        // started.
        ConsentConnectingActivity signIn = new ConsentConnectingActivity();
        ((dagger.android.HasAndroidInjector) app).androidInjector().inject(signIn);
        // Stores credentials for the LCID with the refresh token "refresh-" plus the LCID.
        signIn.authenticationHelper.storeAuthCredentials(SignedInStart.LCID, "refresh-" + SignedInStart.LCID, null);
        // Clears the recorded starts, so next() below sees only what the second launch starts.
        start.started.clear();
        Robolectric.buildActivity(NabSplashLogoActivity.class, launcher).setup();
        start.waitFor(() -> start.next(SplashConnectingActivity.class) != null, 10);
        // Continues from the connecting screen to the main screen, as the first sign-in did.
        start.toTheMainScreen(start.next(SplashConnectingActivity.class));
    }

    /**
     * Idles the main thread until the condition holds (at most the given seconds); the system's part: runs the
     * services the app starts (the backup service, the vault sync).
     */
    private void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // At most seconds × 10 rounds of 100 ms; the condition is checked before each round, so a
        // condition already true, or zero seconds, returns at once.
        for (int wait = 0; wait < seconds * 10 && !condition.getAsBoolean(); wait++) {
            // The real sleep lets background threads progress; idleFor then advances the looper's
            // clock and runs what is due.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric only records startService calls; this loop drains the queue and runs the
            // two sync services itself, and every other started service is dropped.
            for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
                // An intent without a component gets an empty name and so matches neither service.
                String name = service.getComponent() == null ? "" : service.getComponent().getClassName();
                if (SyncService.class.getName().equals(name)) {
                    Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
                } else if (SyncAdapterIntentService.class.getName().equals(name)) {
                    Robolectric.buildService(SyncAdapterIntentService.class, service).create().startCommand(0, 1);
                }
            }
        }
    }

    // Depth-first search returning the first TextView, in child order, whose text equals the given
    // string; contentEquals also accepts styled text.
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backUpNowOnMobileDataSendsTheTextsWhenTheUserAllowsMobileData() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device: a text from Ann, a charging battery, mobile data (no Wi-Fi), and the user allows backing up over mobile data.
        DeviceMessagesProvider.install();
        insert("content://sms", "address", "+15550003", "date", System.currentTimeMillis() - 60000, "type", 1, "body", "On the bus", "read", 1);
        Device.plugCharger(app);
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        // The active network is given cellular capabilities, and each registered callback is told,
        // so the app sees mobile data and not Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), mobile);
        }
        // Allows backups over mobile data; without it the backup would wait for Wi-Fi.
        new HowToBackUpSettingHelper(app).writeSetting(HowToBackUpSetting.WIFI_AND_MOBILE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // The server keeps data from the earlier test, so a baseline is taken; optInt gives 0 when
        // the field is missing.
        int before = new JSONObject(serverCounts()).optInt("sms");

        // Connections: turn on the messages and call logs backups, answering the system's permission requests; then Back up now.
        ConnectionsViewPager connections = Robolectric.buildActivity(ConnectionsViewPager.class,
                new Intent(app, ConnectionsViewPager.class).putExtra("is_stand_alone_version", false)).setup().get();
        waitFor(() -> false, 1);
        for (Fragment tab : connections.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BackupActionFragment && !"CONTACTS".equals(tab.getArguments().getString("adapter_type"))) {
                ((CheckBox) tab.requireView().findViewById(R.id.backup_action_auto_check)).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(connections).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                connections.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                waitFor(() -> false, 1);
            }
        }
        connections.finish();
        main.getSupportFragmentManager().findFragmentByTag("status").requireView().findViewById(R.id.back_up_layout_btn)
                .performClick();
        // The trailing comma keeps a baseline of 1 from matching "sms":2 inside a longer number
        // such as "sms":21.
        waitFor(() -> serverCounts().contains("\"sms\":" + (before + 1) + ","), 30);
        assertEquals("the text reached the server over mobile data", before + 1, new JSONObject(serverCounts()).optInt("sms"));
    }
}
