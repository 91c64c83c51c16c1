/*
 * Serves four authorities from one in-memory SQLite database: call_log maps to calls, mms to pdu,
 * and any other authority to sms. mms-sms answers thread and address lookups. thread() turns
 * addresses into canonical address ids and sorts them into a space-separated recipient key. It
 * then finds or creates the thread with that key, so the same set of addresses yields the same
 * thread id. An sms inserted without a thread_id is filed under the thread of its own address.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stands in for the device's telephony and call-log providers (sms, mms, mms-sms, call_log), which the test host lacks:
 * the text messages, the multimedia messages (none here), their conversation threads (one per set of addresses) and
 * the calls in an SQLite database, with the columns the app reads and writes.
 */
public class DeviceMessagesProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers one provider for the four authorities and returns it. */
    public static DeviceMessagesProvider install() {
        // setupContentProvider registers only "sms". The other three authorities are pointed at
        // the same instance, so they all share one database.
        DeviceMessagesProvider provider = Robolectric.setupContentProvider(DeviceMessagesProvider.class, "sms");
        ShadowContentResolver.registerProviderInternal("mms", provider);
        ShadowContentResolver.registerProviderInternal("mms-sms", provider);
        ShadowContentResolver.registerProviderInternal("call_log", provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, date INTEGER,"
                + " date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, creator TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER,"
                + " new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, msg_box INTEGER, m_type INTEGER)");
        // The UNIQUE columns let INSERT OR IGNORE reuse an existing address or thread row instead
        // of adding a duplicate.
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT UNIQUE)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, recipient_ids TEXT UNIQUE)");
        return true;
    }

    /** The thread of a set of addresses, made on first use as the telephony provider does. */
    private long thread(List<String> addresses) {
        // A TreeSet drops repeated ids and sorts them ascending, so ["b","a"] and ["a","b","a"]
        // give the same key, e.g. "1 2".
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : addresses) {
            db.execSQL("INSERT OR IGNORE INTO canonical_addresses (address) VALUES (?)", new Object[] {address});
            try (Cursor row = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[] {address})) {
                // The row is there because the insert just above either added it or found it
                // already present.
                row.moveToFirst();
                ids.add(row.getLong(0));
            }
        }
        StringBuilder recipients = new StringBuilder();
        for (Long id : ids) {
            recipients.append(recipients.length() == 0 ? "" : " ").append(id);
        }
        // An empty address list gives the empty key, which still gets a thread of its own.
        db.execSQL("INSERT OR IGNORE INTO threads (recipient_ids) VALUES (?)", new Object[] {recipients.toString()});
        try (Cursor row = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] {recipients.toString()})) {
            row.moveToFirst();
            return row.getLong(0);
        }
    }

    private static String table(Uri uri) {
        return "call_log".equals(uri.getAuthority()) ? "calls" : "mms".equals(uri.getAuthority()) ? "pdu" : "sms";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if ("mms-sms".equals(uri.getAuthority())) {
            // threadID?recipient=a&recipient=b returns a one-row cursor with the thread id,
            // creating the thread when it is new.
            if (!path.isEmpty() && "threadID".equals(path.get(0))) {
                MatrixCursor thread = new MatrixCursor(new String[] {"_id"});
                thread.addRow(new Object[] {thread(uri.getQueryParameters("recipient"))});
                return thread;
            }
            // conversations/<id>/<segment> returns the recipient key of thread <id>. The third
            // segment is not read.
            if (path.size() == 3 && "conversations".equals(path.get(0))) {
                return db.rawQuery("SELECT recipient_ids FROM threads WHERE _id = ?", new String[] {path.get(1)});
            }
            // Any other mms-sms URI queries canonical_addresses with the caller's arguments.
            return db.query("canonical_addresses", projection, selection, selectionArgs, null, null, sortOrder);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only sms rows that lack a thread_id get one, built from the single address in the
        // values.
        if ("sms".equals(table(uri)) && values.getAsLong("thread_id") == null) {
            values.put("thread_id", thread(List.of(values.getAsString("address"))));
        }
        // Whatever id SQLite returns is appended as is, -1 included.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete ignore any row id in the path and apply only the caller's selection.
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
