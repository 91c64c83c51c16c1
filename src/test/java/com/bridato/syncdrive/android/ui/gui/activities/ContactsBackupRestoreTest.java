package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts2.ContactBackupFragment;
import app.settings3.SettingsContract;
import com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import device.DeviceContactsProvider;
import device.Device;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import server.AddressBookService;
import server.CloudServer;
import server.SignedInStart;

/**
 * Contacts backup and restore (J09) through the address book's stand-in: with contacts backup turned on in Connections,
 * "Back up now" sends the device's contacts; once they are deleted on the device, the next "Back up now" finds the
 * address book empty and restores them (the contacts connector's refresh-if-empty: a slow sync in which the server
 * sends back what it keeps). The server keeps each contact's vCard with its display name as the formatted name, and
 * Connections opened again afterwards draws the contacts tab's list: the contacts' source, the app's account (where the
 * restored contacts are written back), with its count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class ContactsBackupRestoreTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void backUpNowSendsTheContactsAndRestoresThemOnceDeletedOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: the app's account (what the sign-up's account creation adds) with its contacts sync adapter
        // (the manifest's), two contacts in it, and Wi-Fi.
        String type = app.getString(R.string.nab_account_type);
        Account account = new Account(app.getString(R.string.nab_account_name), type);
        shadowOf(AccountManager.get(app)).addAccount(account);
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType(ContactsContract.AUTHORITY, type, true, true)});
        DeviceContactsProvider contacts = DeviceContactsProvider.install();
        contacts.addContact(account, "Ann", "Lee", "+15550001");
        contacts.addContact(account, "Bob", "Ray", "+15550002");
        AddressBookService addressBook = new AddressBookService(server.tokens); // the server's address book, read below
        server.route("/nab/", addressBook);
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        Device.joinWifi(app);

        // Connections (the drawer's entry), the contacts tab: back them up, answering the system's permission request.
        ConnectionsViewPager connections = Robolectric.buildActivity(ConnectionsViewPager.class,
                new Intent(app, ConnectionsViewPager.class).putExtra("is_stand_alone_version", false)).setup().get();
        start.waitFor(() -> false, 1);
        for (Fragment tab : connections.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BackupActionFragment && "CONTACTS".equals(tab.getArguments().getString("adapter_type"))) {
                ((CheckBox) tab.requireView().findViewById(R.id.backup_action_auto_check)).performClick();
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(connections).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        connections.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        start.waitFor(() -> false, 1); // the app's settings follow their table's change on the main thread
        assertEquals(Integer.valueOf(1), SettingsContract.getValue("contacts.sync", app));
        connections.finish();

        backUpNow(start, main);
        // The vCards the server keeps: the formatted name is the display name (the name's parts go in N).
        List<String> formattedNames = new ArrayList<>();
        for (String card : addressBook.contacts(SignedInStart.LCID)) {
            formattedNames.add(card.replaceAll("(?s).*\r\nFN:([^\r]*)\r\n.*", "$1"));
        }
        assertEquals(List.of("Ann Lee", "Bob Ray"), formattedNames);
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        assertEquals(List.of(), contacts(app));

        backUpNow(start, main);
        assertEquals(List.of("Ann Lee +15550001", "Bob Ray +15550002"), contacts(app));

        // Connections reopened after the backups: the contacts tab's list draws each of its rows, with its text.
        connections = Robolectric.buildActivity(ConnectionsViewPager.class,
                new Intent(app, ConnectionsViewPager.class).putExtra("is_stand_alone_version", false)).setup().get();
        RecyclerView list = null;
        for (Fragment tab : connections.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ContactBackupFragment) {
                list = tab.requireView().findViewById(R.id.nabaccountlist);
            }
        }
        RecyclerView contactList = list;
        start.waitFor(() -> contactList.getAdapter() != null && contactList.getChildCount() > 0, 10);
        assertEquals(contactList.getAdapter().getItemCount(), contactList.getChildCount());
        for (int i = 0; i < contactList.getChildCount(); i++) {
            assertTrue("row " + i + " is drawn with its text", drawsText(contactList.getChildAt(i)));
        }
        // The header, the one source the backups came from and the footer: the source is named, with its count.
        assertEquals(3, contactList.getChildCount());
        View source = contactList.getChildAt(1);
        assertEquals(account.name, ((TextView) source.findViewById(R.id.account_name)).getText().toString());
        assertEquals("2", ((TextView) source.findViewById(R.id.account_count)).getText().toString());
    }

    /** A view shown with a size that shows some text (itself or a view inside it). */
    private static boolean drawsText(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (drawsText(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The main screen's backup status (the action bar's status pop-up): Back up now, then waits for the contacts. */
    private static void backUpNow(SignedInStart start, MainMenuActivity main) throws InterruptedException {
        SharedPreferences status = main.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        AtomicBoolean started = new AtomicBoolean();
        SharedPreferences.OnSharedPreferenceChangeListener running = (preferences, key) ->
                started.compareAndSet(false, "contacts_backup_status".equals(key) && preferences.getInt(key, 0) == 1);
        status.registerOnSharedPreferenceChangeListener(running);
        main.getSupportFragmentManager().findFragmentByTag("status").requireView().findViewById(R.id.back_up_layout_btn)
                .performClick();
        start.waitFor(() -> started.get() && status.getInt("contacts_backup_status", 0) != 1, 30);
        status.unregisterOnSharedPreferenceChangeListener(running);
        assertTrue("the contacts backup ran", started.get());
        assertEquals("the contacts backup succeeded", 2, status.getInt("contacts_backup_status", 0));
    }

    /** Each contact on the device: its name and its number. */
    private static List<String> contacts(Context context) {
        List<String> found = new ArrayList<>();
        try (Cursor raw = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, "_id")) {
            while (raw.moveToNext()) {
                String name = null;
                String number = null;
                try (Cursor data = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                        "raw_contact_id=?", new String[] {raw.getString(raw.getColumnIndexOrThrow("_id"))}, null)) {
                    while (data.moveToNext()) {
                        String value = data.getString(data.getColumnIndexOrThrow("data1"));
                        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(data.getString(data.getColumnIndexOrThrow("mimetype")))) {
                            number = value;
                        } else {
                            name = value;
                        }
                    }
                }
                found.add(name + " " + number);
            }
        }
        return found;
    }
}
