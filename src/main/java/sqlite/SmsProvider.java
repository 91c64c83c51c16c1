package sqlite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.util.Log;

/**
 * Calls into the SMS provider that survive the provider's storage errors: a full or failing disk
 * is logged and the call answers as if nothing matched; any other SQLite error goes on to the
 * caller.
 */
public final class SmsProvider {

    private static final String TAG = "SmsProvider";

    private SmsProvider() {
    }

    public static Cursor query(final Context context, final ContentResolver resolver, final Uri uri,
                               final String[] projection, final String selection,
                               final String[] selectionArgs, final String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (final SQLiteException e) {
            handleSQLiteException(e);
            return null;
        }
    }

    public static int update(final Context context, final ContentResolver resolver, final Uri uri,
                             final ContentValues values, final String where, final String[] selectionArgs) {
        try {
            return resolver.update(uri, values, where, selectionArgs);
        } catch (final SQLiteException e) {
            handleSQLiteException(e);
            return -1;
        }
    }

    /** Swallows storage errors after logging them; rethrows the others. */
    public static void handleSQLiteException(final SQLiteException e) {
        if (e instanceof SQLiteFullException || e instanceof SQLiteDiskIOException) {
            Log.e(TAG, "SMS storage error", e);
            return;
        }
        throw e;
    }
}
