/*
 * Room database implementation backed by a single table, slideShowItems, whose primary key is a
 * required identifier. createOpenHelper wires a version 1 delegate that creates, drops, opens and
 * validates that table. The delegate also stores an identity hash in room_master_table that must
 * equal the hash handed to RoomOpenHelper. slideShowStore() lazily creates one DAO per database
 * instance, and clearAllTables() empties the table and compacts the file.
 */
package com.minonia.android.slideshows.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import app.slideshow.data.SlideShowStore;
import app.slideshow.data.SlideShowItemDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SlideShowDatabase_Impl extends SlideShowDatabase {
    /**
     * volatile so the unsynchronized fast-path read in slideShowStore() sees a fully published DAO.
     */
    private volatile SlideShowStore dao;

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so change notifications
        // are tracked for slideShowItems alone.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "slideShowItems");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 1. The first hash string must match the value
        // inserted into room_master_table, or Room rejects the opened file as having a different
        // schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (SlideShowDatabase_Impl.this.mCallbacks != null) {
                    int size = SlideShowDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(SlideShowDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `slideShowItems` (`type` TEXT, `uri` TEXT NOT NULL, `identifier` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0c293e0242e6cb7d23eab389d935de5')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `slideShowItems`");
                if (SlideShowDatabase_Impl.this.mCallbacks != null) {
                    int size = SlideShowDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(SlideShowDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored and the invalidation tracker is initialised before
                // any registered callback's onOpen runs, so those callbacks get a database whose
                // change tracking is already set up.
                SlideShowDatabase_Impl.this.mDatabase = db;
                SlideShowDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (SlideShowDatabase_Impl.this.mCallbacks != null) {
                    int size = SlideShowDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) SlideShowDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops the FTS sync triggers before a migration.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(3);
                // Column arguments begin with name, type, not-null flag and primary key position.
                // identifier is key position 1 and the others are 0, which mirrors the CREATE
                // TABLE statement above.
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                hashMap.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
                // The empty sets say the table has no foreign keys and no indices, so adding
                // either to createAllTables needs matching entries here.
                TableInfo expected = new TableInfo("slideShowItems", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "slideShowItems");
                // Any difference from the table actually on disk gives a failed result that
                // carries both descriptions, and Room reports it as an error when opening.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "slideShowItems(com.minonia.android.slideshows.model.SlideshowItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f0c293e0242e6cb7d23eab389d935de5", "961c724390cd4f2c202bbfa4d75c5f17");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        // The configured SQLite helper factory does the actual file opening, using the
        // configuration's database name and this RoomOpenHelper as its callback.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final SlideShowStore slideShowStore() {
        SlideShowStore result;
        if (this.dao != null) {
            return this.dao;
        }
        // lazily created once, guarded by this database instance
        synchronized (this) {
            // Re-checked under the lock because another thread may have created the DAO after the
            // unlocked check; without this check two DAO instances could be built.
            if (this.dao == null) {
                this.dao = new SlideShowItemDaoImpl(this);
            }
            result = this.dao;
        }
        return result;
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(SlideShowStore.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed,
        // because everything below blocks on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `slideShowItems`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves pending pages into the main
            // file, and its cursor is closed at once. VACUUM then reclaims space, but SQLite
            // refuses it inside a transaction, so it is skipped when this call is nested in a
            // caller's transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
