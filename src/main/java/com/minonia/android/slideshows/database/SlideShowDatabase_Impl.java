package com.minonia.android.slideshows.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import slideshowdata.SlideShowItemDao;
import app.slideshow.data.SlideShowItemDaoImpl;

import h1.e_2;

import i1.d_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Room database for the single slideShowItems table; schema version 1 is passed to the open-helper
 * delegate.
 */
public final class SlideShowDatabase_Impl extends SlideShowDatabase {
    /**
     * volatile so the unsynchronized fast-path read in slideShowDao() sees a fully published DAO.
     */
    private volatile SlideShowItemDao dao;

    @Override
    protected final InvalidationTracker e() {
        // Only slideShowItems is tracked for invalidation; no shadow tables or views are
        // registered.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "slideShowItems");
    }

    @Override
    protected final d_2 f(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            protected void c(i1.b_2 db) {
                if (((RoomDatabase) SlideShowDatabase_Impl.this).f != null) {
                    int size = ((RoomDatabase) SlideShowDatabase_Impl.this).f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(((RoomDatabase) SlideShowDatabase_Impl.this).f.get(i));
                    }
                }
            }

            @Override
            public final void a(i1.b_2 db) {
                // identifier is the primary key and, with uri, NOT NULL; type may be null.
                db.n("CREATE TABLE IF NOT EXISTS `slideShowItems` (`type` TEXT, `uri` TEXT NOT NULL, `identifier` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
                db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the one passed to RoomOpenHelper below, or Room
                // treats the schema as changed on the next open.
                db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0c293e0242e6cb7d23eab389d935de5')");
            }

            @Override
            public final void b(i1.b_2 db) {
                // Dropping discards all slideshow items; the table is recreated through the create
                // step.
                db.n("DROP TABLE IF EXISTS `slideShowItems`");
                if (((RoomDatabase) SlideShowDatabase_Impl.this).f != null) {
                    int size = ((RoomDatabase) SlideShowDatabase_Impl.this).f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(((RoomDatabase) SlideShowDatabase_Impl.this).f.get(i));
                    }
                }
            }

            @Override
            public final void d(i1.b_2 db) {
                ((RoomDatabase) SlideShowDatabase_Impl.this).a = db;
                SlideShowDatabase_Impl.this.r(db);
                if (((RoomDatabase) SlideShowDatabase_Impl.this).f != null) {
                    int size = ((RoomDatabase) SlideShowDatabase_Impl.this).f.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ((RoomDatabase) SlideShowDatabase_Impl.this).f.get(i)).a(db);
                    }
                }
            }

            @Override
            public final void e(i1.b_2 db) {
            }

            @Override
            public final void f(i1.b_2 db) {
                // Delegates the pre-migration step to h1.c_2.a for this connection.
                h1.c_2.a(db);
            }

            // Compares the live table with the expected columns; any difference in name, type,
            // nullability or primary-key position fails validation.
            @Override
            protected final RoomOpenHelper.ValidationResult g(i1.b_2 db) {
                HashMap hashMap = new HashMap(3);
                hashMap.put("type", new e_2.a_2("type", "TEXT", false, 0, null, 1));
                hashMap.put("uri", new e_2.a_2("uri", "TEXT", true, 0, null, 1));
                // Primary-key position 1 marks identifier as the sole key column, matching the
                // CREATE TABLE statement.
                hashMap.put("identifier", new e_2.a_2("identifier", "TEXT", true, 1, null, 1));
                e_2 expected = new e_2("slideShowItems", hashMap, new HashSet(0), new HashSet(0));
                e_2 existing = e_2.a(db, "slideShowItems");
                if (!expected.equals(existing)) {
                    // The message lists both expected and found schemas so a mismatch can be
                    // diagnosed from logs.
                    return new RoomOpenHelper.ValidationResult(false, "slideShowItems(com.minonia.android.slideshows.model.SlideshowItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f0c293e0242e6cb7d23eab389d935de5", "961c724390cd4f2c202bbfa4d75c5f17");
        // Wraps the open helper in a configuration built from the database config fields and opens
        // it through the configured factory.
        d_2.b_2.a_2 builder = d_2.b_2.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public final SlideShowItemDao slideShowDao() {
        SlideShowItemDao result;
        // Fast path without locking once the DAO exists; the synchronized block only runs on first
        // use or a race.
        if (this.dao != null) {
            return this.dao;
        }
        // lazily created once, guarded by this database instance
        synchronized (this) {
            // Rechecked inside the lock so two threads racing here still share one DAO.
            if (this.dao == null) {
                this.dao = new SlideShowItemDaoImpl(this);
            }
            result = this.dao;
        }
        return result;
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> m() {
        HashMap hashMap = new HashMap();
        // SlideShowItemDao needs no type converters.
        hashMap.put(SlideShowItemDao.class, Collections.emptyList());
        return hashMap;
    }
}
