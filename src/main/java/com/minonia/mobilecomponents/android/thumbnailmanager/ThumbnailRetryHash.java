/*
 * Remembers which URLs recently failed to produce a thumbnail with a given error code, so callers
 * can skip retrying them. Each URL is reduced to a CRC32 hex key, and a 30-entry in-memory map
 * holds recent entries. Non-persistent failures are also written to a SQLite table that outlives
 * the process, while persistent ones live only in memory and expire after 15 minutes. All public
 * methods run under one static lock. The database opens on demand and closes 30 seconds after its
 * last use, through a callback on the constructing thread's Handler.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.minonia.android.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class ThumbnailRetryHash {
    /**
     * Static, so every instance locks on it, matching the static dbHelper they share.
     */
    private final static Object lock = new Object();
    private final Context context;
    private SQLiteDatabase database;
    private static ThumbnailDbHelper dbHelper;
    private final Logger logger;
    private final CRC32 crc;
    private final Handler handler;
    /**
     * Takes the lock before closing, so a delayed close waits for any query or insert in progress.
     */
    private final Runnable closeDbRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                closeDatabase();
            }
        }
    };

    private static class RetryEntry {
        int errCode;
        long time;
        /**
         * True for entries kept only in memory with a 15-minute lifetime. False for entries backed
         * by a database row, which containsUrl accepts without an age check.
         */
        boolean persistent;

        public RetryEntry(int errCode, long t, boolean b) {
            this.errCode = errCode;
            time = t;
            persistent = b;
        }
    }

    private final Map<String, RetryEntry> entries;

    public ThumbnailRetryHash(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
        crc = new CRC32();
        // Binds to the constructing thread's Looper, so building this object on a thread without
        // one throws, and the delayed close runs on that thread.
        handler = new Handler();
        entries = new LinkedHashMap<String, RetryEntry>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, RetryEntry> eldest) {
                // The map keeps insertion order, so adding a 31st key evicts the earliest inserted
                // one regardless of later reads.
                return 30 < size();
            }
        };
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            logger.d("ThumbnailRetryHash", "closeDatabase. close");
            database.close();
            database = null;
        }
    }

    private String hashUrl(String url) {
        crc.reset();
        // getBytes uses the platform default charset. The hex has no leading zeros, so a CRC of
        // 0x0000abcd becomes "abcd", and different URLs with the same CRC share one entry. The
        // shared crc is only used inside the lock.
        crc.update(url.getBytes());
        String encryptedUrl = Long.toHexString(crc.getValue());
        crc.reset();
        return encryptedUrl;
    }

    private boolean openDatabase() {
        boolean newlyOpened = false;
        // An open handle is reused. dbHelper is static, so the first instance's context serves all
        // instances.
        if (database == null || !database.isOpen()) {
            if (dbHelper == null) {
                dbHelper = new ThumbnailDbHelper(context);
            }
            database = dbHelper.getWritableDatabase();
            newlyOpened = true;
        }
        // Every use pushes the close back by 30 seconds, so the handle stays open while the cache
        // is busy.
        handler.removeCallbacks(closeDbRunnable);
        handler.postDelayed(closeDbRunnable, 30 * 1000);
        return newlyOpened;
    }

    public void clear() {
        synchronized (lock) {
            entries.clear();
            try {
                // Memory entries are dropped first, and finally closes the database at once
                // instead of waiting for the timer.
                openDatabase();
                int deleted = database.delete("retryHash", null, null);
                logger.d("ThumbnailRetryHash", "deleted: %d", deleted);
            } catch (Exception e) {
                logger.e("ThumbnailRetryHash", "clearDb, e: %s", e, new Object[0]);
            } finally {
                closeDatabase();
            }
        }
    }

    public boolean containsUrl(String url, int errCode) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        synchronized (lock) {
            String key = hashUrl(url);

            RetryEntry entry = entries.get(key);
            // A missing entry, or one for another error code, falls through to the database. A
            // matching row refills memory as a non-persistent entry and returns true; no row or a
            // query error returns false.
            if (entry == null || entry.errCode != errCode) {

                openDatabase();

                Cursor cursor = null;
                try {
                    cursor = database.query("retryHash",
                            new String[] { "urlHash", "errCode" }, "urlHash = ? AND errCode = ?",
                            new String[] { hashUrl(url), String.valueOf(errCode) }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        entries.put(key, new RetryEntry(errCode, System.currentTimeMillis(), false));
                        logger.d("ThumbnailRetryHash", "%s doesn't have a thumbnail", url);
                        return true;
                    }
                } catch (Exception e) {
                    logger.e("ThumbnailRetryHash", "containsUrl(%s): %s", url, e);
                } finally {
                    closeCursor(cursor);
                }

                return false;

            } else if (!entry.persistent) {
                return true;
            }

            // Persistent entries expire after 15 minutes: one added 16 minutes ago has an age of
            // 960000 ms, above 900000, so it is removed and reported absent. abs turns a negative
            // difference from a clock set backward into a positive age.
            final long ageMillis = Math.abs(System.currentTimeMillis() - entry.time);
            if (DateUtils.MINUTE_IN_MILLIS * 15 < ageMillis) {
                entries.remove(key);
                return false;
            }

            return true;
        }

    }

    public long insertUrlErrCode(String url, int errCode, boolean persistent) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        logger.d("ThumbnailRetryHash", "insertUrlErrCode(%s): %d", url, errCode);

        synchronized (lock) {
            String key = hashUrl(url);

            // Persistent failures skip the database and return Long.MAX_VALUE instead of a row id.
            if (persistent) {
                entries.put(key, new RetryEntry(errCode, System.currentTimeMillis(), true));
                return Long.MAX_VALUE;
            }

            openDatabase();

            ContentValues values = new ContentValues();

            try {
                values.put("urlHash", hashUrl(url));
                values.put("errCode", errCode);
                // urlHash is UNIQUE, so inserting a URL that is already stored fails and
                // SQLiteDatabase.insert returns -1, while the memory entry below is still
                // replaced.
                long id = database.insert("retryHash", null, values);
                entries.put(key, new RetryEntry(errCode, System.currentTimeMillis(), false));
                return id;
            } catch (Exception e) {
                logger.e("ThumbnailRetryHash", "insertItemHash(%s): %s", url, e);
                return -1;
            }
        }

    }

    private class ThumbnailDbHelper extends SQLiteOpenHelper {

        ThumbnailDbHelper(Context context) {
            // Version 1 of thumbnail.db; raising the version makes onUpgrade discard all stored
            // failures.
            super(context, "thumbnail.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createSql = String.format(
                    "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT UNIQUE, %s INTEGER)",
                    "retryHash", "id", "urlHash", "errCode");
            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.w("ThumbnailRetryHash", "Upgrading database, this will drop tables and recreate.");
            String dropSql = String.format("DROP TABLE IF EXISTS %s",
                    "retryHash");
            db.execSQL(dropSql);
            onCreate(db);
        }
    }

}
