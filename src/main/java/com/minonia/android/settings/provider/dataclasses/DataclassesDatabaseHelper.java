/*
 * Manages the "dataclasses.db" SQLite file at schema version 3. When the file is first created, it
 * builds a table of dataclass names, plus settings and sync-statistics tables whose rows refer
 * back to a name in that table. On any version change it only logs, then passes the open database
 * and the stored Context to the injected DatabaseConfigurer, which handles every schema migration.
 */
package com.minonia.android.settings.provider.dataclasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.DatabaseConfigurer;

import com.minonia.android.util.Logger;

class DataclassesDatabaseHelper extends SQLiteOpenHelper {
    protected Logger logger;
    private Context context;
    private static final String TAG = DataclassesDatabaseHelper.class.getSimpleName();
    private DatabaseConfigurer upgrader;

    DataclassesDatabaseHelper(Context context, Logger logger, DatabaseConfigurer upgrader) {
        // The database is not opened here. SQLiteOpenHelper opens it on the first
        // getReadableDatabase or getWritableDatabase call, and only then runs onCreate for a new
        // file, or onUpgrade when the stored version is below 3.
        super(context, "dataclasses.db", null, 3);
        this.context = context;
        this.logger = logger;
        this.upgrader = upgrader;
        logger.debug(TAG, "DataclassesDatabaseHelper constructor called");
    }

    /**
     * Creates the dataclasses, dataclass_settings and dataclass_stats tables.
     * The settings and stats tables reference dataclasses(name).
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.debug(TAG, "Dataclasses DatabaseHelper onCreate called");
        // ON CONFLICT REPLACE means inserting a name that already exists deletes the old row and
        // writes a new one, so under AUTOINCREMENT that name gets a fresh, larger _id.
        db.execSQL("CREATE TABLE dataclasses (" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'name' TEXT NOT NULL UNIQUE ON CONFLICT REPLACE" + ");");

        // SQLite checks these REFERENCES clauses only when foreign-key enforcement is switched on
        // for the connection, and this class does not switch it on. dirty defaults to 1, so rows
        // inserted without it start out marked dirty.
        db.execSQL("CREATE TABLE dataclass_settings (" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "dataclass_name TEXT NOT NULL," +
                "'account_name' TEXT," +
                "'sync_schedule_rule' TEXT," +
                "'sync_url' TEXT," +
                "sync_auto INTEGER," +
                "enabled INTEGER," +
                "dirty INTEGER NOT NULL DEFAULT 1, " +
                "FOREIGN KEY(dataclass_name) REFERENCES dataclasses(name)" + ");");

        db.execSQL("CREATE TABLE dataclass_stats (" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "dataclass_name TEXT NOT NULL," +
                "'account_name' TEXT," +
                "last_sync_time INTEGER," +
                "last_sync_status INTEGER," +
                "last_success_sync_time INTEGER," +
                "total_items_count INTEGER," +
                "synced_items_count INTEGER," +
                "pending_items_count INTEGER," +
                "last_update_time INTEGER," +
                "FOREIGN KEY(dataclass_name) REFERENCES dataclasses(name)" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.debug(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        logger.debug(TAG, " Altering the Table to add AccountName");
        // oldVersion and newVersion are not passed on, so the configurer receives the same call
        // whichever versions are involved.
        this.upgrader.configure(context, db);
    }
}
