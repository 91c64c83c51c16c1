/*
 * Remembers thumbnail fetch failures per URL, keyed by the hex CRC32 of the URL with the error
 * code as value. Entries live in a LinkedHashMap of at most 30 recent errors and, unless flagged
 * permanent, also in the retryHash table of the SQLite file thumbnail.db. containsErrorCode checks
 * memory first and queries the table only on a miss. Every public method that reaches memory or
 * the table locks the static LOCK, and the database opens on demand and closes 30 seconds after
 * its last use through a task posted to a Handler.
 */
package com.bridato.syncdrive.android.model.thumbnails;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;
import com.minonia.android.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/*
 * A thumbnail retry cache that stores the url hash of a media item as a key and the
 * error code (on thumbnail fetch) as a value. It checks first its recent cache and make
 * at maximum one SQLite access.
 */
public class ThumbnailRetryHash {
    /**
     * Static, so all instances, which also share the static dbHelper, serialize on one monitor; it
     * also guards the shared crc field.
     */
    private static final Object LOCK = new Object();
    private static DatabaseHelper dbHelper;
    private final CRC32 crc;
    private final Context context;
    private final Logger logger;
    private final Map<String, RetryEntry> recentErrors;
    private SQLiteDatabase database;
    private final Handler handler;
    private final Runnable closeDatabaseTask = new Runnable() {

        @Override
        public void run() {
            synchronized (LOCK) {
                closeDatabase();
            }
        }
    };

    public ThumbnailRetryHash(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
        crc = new CRC32();
        // Binds to the looper of the constructing thread, where closeDatabaseTask later runs;
        // android.os.Handler throws if that thread has no looper.
        handler = new Handler();
        recentErrors = new LinkedHashMap<String, RetryEntry>() {

            private static final long serialVersionUID = 1L;
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, RetryEntry> entry) {
                // Insertion order: putting the 31st distinct hash drops the eldest one, and
                // reading or re-putting a hash does not move it.
                return 30 < size();
            }
        };
    }

    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            logger.d("ThumbnailRetryHash", "closeDatabase. close");
            database.close();
            database = null;
        }
    }

    private boolean openDatabase() {
        boolean success = false;
        // Returns true only when it had to open the database; either way the pending close is
        // pushed back to 30 seconds from now.
        if (database == null || !database.isOpen()) {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }

            database = dbHelper.getWritableDatabase();
            success = true;
        }
        handler.removeCallbacks(closeDatabaseTask);
        handler.postDelayed(closeDatabaseTask, 30000);
        return success;
    }

    private String hashUrl(String url) {
        crc.reset();
        // getBytes uses the platform default charset, and Long.toHexString drops leading zeros,
        // e.g. a checksum of 0x00ab12cd becomes "ab12cd"; distinct URLs with the same 32-bit
        // checksum share one entry.
        crc.update(url.getBytes());
        String s = Long.toHexString(crc.getValue());
        crc.reset();
        return s;
    }

    public long insertErrorCode(String url, int errorCode, boolean isPermanent) {
        long rowId = -1;
        if (TextUtils.isEmpty(url)) {
            return rowId;
        }
        logger.d("ThumbnailRetryHash", "insertUrlErrCode(%s): %d", url, errorCode);

        synchronized (LOCK) {
            final String hashUrl = hashUrl(url);
            // Permanent errors are kept only in memory and never written to the table;
            // Long.MAX_VALUE is returned as their row id.
            if (isPermanent) {
                rowId = Long.MAX_VALUE;
                recentErrors.put(hashUrl, new RetryEntry(errorCode, System.currentTimeMillis(), true));
                return rowId;
            }
            // Called outside the try, so a failure to open the database reaches the caller.
            openDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put("urlHash", hashUrl(url));
                values.put("errCode", errorCode);
                // SQLiteDatabase.insert returns -1 instead of throwing when urlHash already
                // exists, so a repeat keeps the first code in the table while the memory entry
                // below is still replaced.
                rowId = database.insert("retryHash", null, values);
                recentErrors.put(hashUrl, new RetryEntry(errorCode, System.currentTimeMillis(), false));
            } catch (Exception e) {
                logger.e("ThumbnailRetryHash", "insertItemHash(%s): %s", url, e);
                rowId = -1;
            }
        }
        return rowId;
    }

    public boolean containsErrorCode(String url, int errorCode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        synchronized (LOCK) {
            Cursor cursor = null;
            final String hashUrl = hashUrl(url);
            RetryEntry recentError = recentErrors.get(hashUrl);
            // A memory entry counts only when its code matches; a different code falls through to
            // the table query.
            if (recentError != null && recentError.errCode == errorCode) {
                if (recentError.permanent) {
                    // Example: a permanent entry stored at time t answers true until t + 900000
                    // ms; checked later, it is removed and false is returned without querying the
                    // table. Math.abs also accepts a clock that moved backwards.
                    long threshold = 15 *  60 * 1000; // 15 minutes
                    if (threshold >= Math.abs(System.currentTimeMillis() - recentError.timestamp)) {
                        return true;
                    }
                    recentErrors.remove(hashUrl);
                    return false;
                }
                // Non-permanent memory entries match with no time limit.
                return true;
            }
            openDatabase();

            try {
                String[] projection = new String[] { "urlHash", "errCode" };
                String selection = "urlHash" + " = ?" + " AND " + "errCode" + " = ?";
                String[] selectionArgs = new String[] { hashUrl(url), String.valueOf(errorCode) };
                cursor = database.query("retryHash", projection, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // A table hit is cached as a non-permanent entry, so the next check for this
                    // URL skips SQLite.
                    recentErrors.put(hashUrl, new RetryEntry(errorCode, System.currentTimeMillis(), false));
                    logger.d("ThumbnailRetryHash", "%s doesn't have a thumbnail", url);
                    return true;
                }
            } catch (Exception e) {
                logger.e("ThumbnailRetryHash", "containsUrl(%s): %s", url, e);
            } finally {
                closeCursor(cursor);
            }
            return false;
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    public void clear() {
        synchronized (LOCK) {
            recentErrors.clear();
            try {
                openDatabase();
                int rows = database.delete("retryHash", null, null);
                logger.d("ThumbnailRetryHash", "deleted: %d", rows);
            } catch (Exception e) {
                logger.e("ThumbnailRetryHash", "clearDb, e: %s", e, new Object[0]);
            } finally {
                // Closes at once instead of waiting for the delayed task, which later finds no
                // open database and does nothing.
                closeDatabase();
            }
        }
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1; raising it makes onUpgrade drop the table and every stored error.
            super(context, "thumbnail.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT UNIQUE, %s INTEGER)",
                    "retryHash",
                    "id",
                    "urlHash",
                    "errCode"));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            logger.w("ThumbnailRetryHash", "Upgrading database, this will drop tables and recreate.");
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "retryHash"));
            onCreate(db);
        }
    }

    private static class RetryEntry {
        int errCode;
        /**
         * Read only to expire permanent entries.
         */
        long timestamp;
        boolean permanent;

        public RetryEntry(int errCode, long timestamp, boolean permanent) {
            this.errCode = errCode;
            this.timestamp = timestamp;
            this.permanent = permanent;
        }
    }
}
