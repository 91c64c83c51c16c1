/*
 * Serves contacts URIs from an in-memory SQLite database that onCreate builds. Each URI is routed
 * to a table by its first path segment. A second segment narrows the selection to that row id.
 * Inserting a data row bumps its raw contact's version and dirty flag, and deleting raw contacts
 * first removes their data rows. The contacts URI is a fixed read-only join of each live raw
 * contact to its structured name. addContact chains three inserts and reads lastId, which each
 * insert sets.
 */
package device;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's contacts provider (com.android.contacts), which the test host lacks: the raw contacts
 * and their data rows in an SQLite database, with the columns the app reads and writes; a raw contact's version goes up
 * as it or its data change, as on a phone.
 */
public class DeviceContactsProvider extends ContentProvider {

    /**
     * Created with a null path, so the database exists only in memory for the life of this
     * provider.
     */
    private SQLiteDatabase db;

    /** Registers the provider on the host and returns it. */
    public static DeviceContactsProvider install() {
        return Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER,"
                + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0");
        // Adds data1 to data15, where only data15 is a BLOB and the other fourteen are TEXT.
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL(data.append(')').toString());
        // Every new raw contact starts with dirty and version set to 1.
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT,"
                + " account_type TEXT, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 1, version INTEGER DEFAULT 1,"
                + " starred INTEGER DEFAULT 0, sourceid TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
        db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER DEFAULT 0,"
                + " should_sync INTEGER DEFAULT 1)");
        return true;
    }

    /** Adds a contact of an account with a given and a family name and a mobile number, as the phone's contacts app would. */
    public long addContact(Account account, String given, String family, String number) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", account.name);
        raw.put("account_type", account.type);
        // insert stores the new row id in lastId. The next data inserts overwrite it, so it must
        // be read now.
        insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        long id = lastId;
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", id);
        values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // data1 holds the full name, e.g. "Ann Lee", which the contacts query returns as
        // display_name. data2 and data3 keep the parts.
        values.put("data1", given + " " + family);
        values.put("data2", given);
        values.put("data3", family);
        // Each data insert calls touch, so a contact added here ends at version 3: 1 on creation
        // plus one for each of its two data rows.
        insert(ContactsContract.Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put("raw_contact_id", id);
        values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put("data1", number);
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        insert(ContactsContract.Data.CONTENT_URI, values);
        return id;
    }

    /**
     * Row id of the most recent insert, or -1 when SQLite rejected it. It is shared by insert and
     * addContact.
     */
    private long lastId;

    private static String table(Uri uri) {
        // A URI with no path segments gets an empty name and so ends in the exception below.
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (first) {
            case "raw_contacts":
            // Both names map to raw_contacts because here each raw contact is its own contact,
            // with contact_id equal to _id.
            case "contacts":
                return "raw_contacts";
            case "data":
                return "data";
            case "settings":
                return "settings";
            default:
                throw new IllegalArgumentException("no such table on this device: " + uri);
        }
    }

    /** The row id a uri such as raw_contacts/7 names, or null. */
    private static String rowSelection(Uri uri, String selection) {
        // With fewer than two segments the URI names a whole table, so the caller's selection is
        // returned unchanged, null included.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String row = "_id=" + ContentUris.parseId(uri);
        // For example, raw_contacts/7 with "deleted=0" becomes "_id=7 AND (deleted=0)". The
        // parentheses keep an OR inside the caller's clause from escaping the row filter.
        return selection == null ? row : row + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // The contacts URI ignores projection, selection, arguments, sort order and any row id,
        // and returns every raw contact whose deleted flag is 0.
        if ("contacts".equals(uri.getPathSegments().get(0))) {
            return db.rawQuery("SELECT contact_id AS _id, (SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id"
                    + " AND mimetype = ?) AS display_name FROM raw_contacts WHERE deleted = 0",
                    new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        }
        return db.query(table, projection, rowSelection(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // The "_id" null-column argument lets an empty ContentValues still insert a row.
        lastId = db.insert(table, "_id", values);
        if ("raw_contacts".equals(table)) {
            // Makes each raw contact its own aggregate by copying its new _id into contact_id.
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {lastId});
        } else if ("data".equals(table)) {
            // getAsLong gives null when raw_contact_id is absent, and touch then does nothing.
            touch(values.getAsLong("raw_contact_id"));
        }
        // SQLite's -1 for a failed insert becomes a null URI. Otherwise the id is appended, e.g.
        // raw_contacts/5.
        return lastId < 0 ? null : ContentUris.withAppendedId(uri, lastId);
    }

    private void touch(Long rawContactId) {
        if (rawContactId != null) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = ?", new Object[] {rawContactId});
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates never call touch, so changing a data row here leaves its raw contact's version
        // as it was.
        return db.update(table(uri), values, rowSelection(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String where = rowSelection(uri, selection);
        if ("raw_contacts".equals(table)) {
            // Data rows of the matching raw contacts are removed first, with the same clause and
            // arguments. With no clause, the data rows of all raw contacts go.
            db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
                    + (where == null ? "" : " WHERE " + where) + ")", selectionArgs == null ? new Object[0] : selectionArgs);
        }
        return db.delete(table, where, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
