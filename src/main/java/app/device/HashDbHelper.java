/*
 * Opens the cache SQLite database through SQLiteOpenHelper and, when the framework first creates
 * the file, builds the cache table with its two indexes. In that same step it copies hash values
 * out of a legacy database file, named by a string resource, and then deletes that file.
 * LocalFileHashCache reads and writes the table through this helper and closes its cursors with
 * closeCursor.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;

class HashDbHelper extends SQLiteOpenHelper {
    /**
     * Used by onCreate to resolve the legacy database name and its path.
     */
    final Context context;
    private final Logger log;

    public HashDbHelper(Context context, String dbName, Logger logger) {
        // The null CursorFactory gives default cursors, and 6 is the schema version the framework
        // records for the file.
        super(context, dbName, (SQLiteDatabase.CursorFactory) null, 6);
        this.context = context;
        this.log = logger;
    }

    /**
     * Accepts null, so callers can pass a cursor whose query returned nothing without checking it
     * first.
     */
    void closeCursor(Cursor cursor) {
        this.log.debug(HashDbHelper.class.getSimpleName(), "closeCursor");
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase dataBase) {
        // The primary key on (type, key, value) is what lets saveFile replace a row with the same
        // triple.
        dataBase.execSQL("create table if not exists cache(key text, value text, timestamp integer, type text, size integer default 0, hash text, deleted integer not null default 0, primary key(type, key, value));");
        // The (value, size) index serves exact lookups such as getDescriptionItems, and hash_index
        // serves the hash IN and hash=? lookups in LocalFileHashCache.
        dataBase.execSQL("create index size_path_index on cache(value, size);");
        dataBase.execSQL("create index hash_index on cache(hash);");
        String name = this.context.getResources().getString(R.string.hash_db_name);
        File oldFile = this.context.getDatabasePath(name);
        // The legacy copy runs only when that file exists, and only inside onCreate, which means
        // only when this database is first created.
        if (oldFile.exists()) {
            // copy the hashes of the legacy database, then delete it
            String dbPath = oldFile.getAbsolutePath();
            // Flag 0 opens the legacy file read-write.
            SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(dbPath, null, 0);
            ContentValues values = new ContentValues();
            Cursor cursor = oldDb.query("Uploaded", new String[]{"id", "hash"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The reused ContentValues only ever holds hash, so each legacy row becomes a
                    // cache row with just its hash set; size and deleted take their default of 0.
                    values.put("hash", cursor.getString(1));
                    dataBase.insert("cache", null, values);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
            oldFile.delete();
            oldDb.close();
        }
    }

    /**
     * Empty, so an existing file at a lower version keeps its tables unchanged.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
