/*
 * Implements the story database on top of Room, with four tables: two description tables, each
 * owning a child table of media items keyed by mediaId and linked through storyId with cascading
 * deletes. createOpenHelper passes a delegate to RoomOpenHelper. That helper calls createAllTables
 * on a new file, onValidateSchema after creation or migration, and onOpen on every open, where
 * foreign keys are switched on and change tracking starts. The invalidation tracker watches the
 * same four table names and clearAllTables empties them. The two DAO getters each build one DAO
 * lazily and bind it to this database.
 */
package com.minonia.android.stories.sharalike.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.story.helper.FlashbackDao;
import app.story.helper.FlashbackDaoImpl;
import app.story.helper.StoryDao;
import app.story.helper.StoryDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StoryDb_Impl extends StoryDb {
  /**
   * Cached DAO instance; volatile so a value written under the lock in storyDao() is visible to
   * threads that read it without locking.
   */
  private volatile StoryDao storyDao;

  /**
   * Cached DAO instance, published the same way by flashbackDao().
   */
  private volatile FlashbackDao flashbackDao;

  /**
   * Empties all four tables in one transaction and then compacts the file. assertNotMainThread
   * throws when called on the main thread unless main-thread queries were allowed.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The transaction makes the deletes all-or-nothing: if one throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls everything back.
    try {
      super.beginTransaction();
      // The item tables reference the description tables, so they are emptied first.
      _db.execSQL("DELETE FROM `story_description_item`");
      _db.execSQL("DELETE FROM `flashback_description_item`");
      _db.execSQL("DELETE FROM `story_description`");
      _db.execSQL("DELETE FROM `flashback_description`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction, even when the deletes failed. The FULL checkpoint copies
      // write-ahead log pages into the main file, and the returned cursor is closed at once
      // because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside an open transaction. If the caller had its own outer
      // transaction, it is still open after the nested endTransaction, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Registers the four table names so that writes to any of them notify observers of queries on
   * that table. There are no shadow tables or views, hence the two empty maps.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "story_description","story_description_item","flashback_description","flashback_description_item");
  }

  /**
   * Builds the SQLite open helper. The schema version, creation SQL, open hooks and validation all
   * live in the anonymous delegate given to RoomOpenHelper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      DatabaseConfiguration configuration) {
    // 3 is the current schema version: a file at version 2 runs StoryDbMigration2To3 and is then
    // checked by onValidateSchema. The two strings after the delegate are the identity hash and
    // legacy hash that RoomOpenHelper compares with the value stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates every table and index on a fresh file. Each parent table is created before the
        // item table that references it, and the storyId indexes let lookups by story and
        // cascading deletes avoid scanning the item tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `story_description` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `title` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `story_description_item` (`mediaId` TEXT NOT NULL, `storyId` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`mediaId`), FOREIGN KEY(`storyId`) REFERENCES `story_description`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_story_description_item_storyId` ON `story_description_item` (`storyId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flashback_description` (`year` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `title` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flashback_description_item` (`mediaId` TEXT NOT NULL, `storyId` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`mediaId`), FOREIGN KEY(`storyId`) REFERENCES `flashback_description`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flashback_description_item_storyId` ON `flashback_description_item` (`storyId`)");
        // Row 42 of room_master_table holds the identity hash. It must equal the hash passed to
        // RoomOpenHelper below, or later opens fail Room's integrity check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4776d17cc9d94984337ecc4b8fc4ecf4')");
      }

      // Used when Room falls back to a destructive migration: all four tables are dropped first,
      // and then each registered callback's onDestructiveMigration runs.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `story_description`");
        _db.execSQL("DROP TABLE IF EXISTS `story_description_item`");
        _db.execSQL("DROP TABLE IF EXISTS `flashback_description`");
        _db.execSQL("DROP TABLE IF EXISTS `flashback_description_item`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers the case where no callback list was set; otherwise each callback
        // runs in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, after any creation or migration has finished, and keeps the
        // connection for RoomDatabase to use.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection, so the tables registered in
        // createInvalidationTracker report writes from here on.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // After migrations, removes the triggers Room uses to keep full-text tables in sync; none
        // of the four tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected shape of each table with what TableInfo.read finds in the file. It
      // returns a failing result for the first table that differs, naming the entity and both
      // shapes, and does not check the tables after it. It passes only when all four match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStoryDescription = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, not-null flag, primary key position and default
        // value. id is position 1 of the primary key; the other columns use 0, meaning they are
        // not part of it.
        _columnsStoryDescription.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryDescription.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryDescription.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // title is the only nullable column here, matching the TEXT column declared without NOT
        // NULL in createAllTables.
        _columnsStoryDescription.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryDescription = new TableInfo("story_description", _columnsStoryDescription, _foreignKeysStoryDescription, _indicesStoryDescription);
        final TableInfo _existingStoryDescription = TableInfo.read(_db, "story_description");
        if (! _infoStoryDescription.equals(_existingStoryDescription)) {
          return new RoomOpenHelper.ValidationResult(false, "story_description(com.minonia.android.stories.sharalike.db.model.StoryDescription).\n"
                  + " Expected:\n" + _infoStoryDescription + "\n"
                  + " Found:\n" + _existingStoryDescription);
        }
        final HashMap<String, TableInfo.Column> _columnsStoryDescriptionItem = new HashMap<String, TableInfo.Column>(3);
        _columnsStoryDescriptionItem.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryDescriptionItem.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryDescriptionItem.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryDescriptionItem = new HashSet<TableInfo.ForeignKey>(1);
        // Expected key: parent table, ON DELETE CASCADE, ON UPDATE NO ACTION, and storyId mapped
        // to id. Any change to the CREATE TABLE clause without a matching change here makes
        // validation fail.
        _foreignKeysStoryDescriptionItem.add(new TableInfo.ForeignKey("story_description", "CASCADE", "NO ACTION", Arrays.asList("storyId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStoryDescriptionItem = new HashSet<TableInfo.Index>(1);
        // Non-unique ascending index on storyId, matching the CREATE INDEX statement.
        _indicesStoryDescriptionItem.add(new TableInfo.Index("index_story_description_item_storyId", false, Arrays.asList("storyId"), Arrays.asList("ASC")));
        final TableInfo _infoStoryDescriptionItem = new TableInfo("story_description_item", _columnsStoryDescriptionItem, _foreignKeysStoryDescriptionItem, _indicesStoryDescriptionItem);
        final TableInfo _existingStoryDescriptionItem = TableInfo.read(_db, "story_description_item");
        if (! _infoStoryDescriptionItem.equals(_existingStoryDescriptionItem)) {
          return new RoomOpenHelper.ValidationResult(false, "story_description_item(com.minonia.android.stories.sharalike.db.model.StoryDescriptionItem).\n"
                  + " Expected:\n" + _infoStoryDescriptionItem + "\n"
                  + " Found:\n" + _existingStoryDescriptionItem);
        }
        final HashMap<String, TableInfo.Column> _columnsFlashbackDescription = new HashMap<String, TableInfo.Column>(5);
        // flashback_description repeats the story_description columns and adds a required year
        // column, hence the map sized for five entries.
        _columnsFlashbackDescription.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescription.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescription.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescription.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescription.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlashbackDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlashbackDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlashbackDescription = new TableInfo("flashback_description", _columnsFlashbackDescription, _foreignKeysFlashbackDescription, _indicesFlashbackDescription);
        final TableInfo _existingFlashbackDescription = TableInfo.read(_db, "flashback_description");
        if (! _infoFlashbackDescription.equals(_existingFlashbackDescription)) {
          return new RoomOpenHelper.ValidationResult(false, "flashback_description(com.minonia.android.stories.sharalike.db.model.FlashbackDescription).\n"
                  + " Expected:\n" + _infoFlashbackDescription + "\n"
                  + " Found:\n" + _existingFlashbackDescription);
        }
        final HashMap<String, TableInfo.Column> _columnsFlashbackDescriptionItem = new HashMap<String, TableInfo.Column>(3);
        _columnsFlashbackDescriptionItem.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescriptionItem.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashbackDescriptionItem.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlashbackDescriptionItem = new HashSet<TableInfo.ForeignKey>(1);
        // Same shape as the story item key, but pointing at flashback_description.
        _foreignKeysFlashbackDescriptionItem.add(new TableInfo.ForeignKey("flashback_description", "CASCADE", "NO ACTION", Arrays.asList("storyId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFlashbackDescriptionItem = new HashSet<TableInfo.Index>(1);
        _indicesFlashbackDescriptionItem.add(new TableInfo.Index("index_flashback_description_item_storyId", false, Arrays.asList("storyId"), Arrays.asList("ASC")));
        final TableInfo _infoFlashbackDescriptionItem = new TableInfo("flashback_description_item", _columnsFlashbackDescriptionItem, _foreignKeysFlashbackDescriptionItem, _indicesFlashbackDescriptionItem);
        final TableInfo _existingFlashbackDescriptionItem = TableInfo.read(_db, "flashback_description_item");
        if (! _infoFlashbackDescriptionItem.equals(_existingFlashbackDescriptionItem)) {
          return new RoomOpenHelper.ValidationResult(false, "flashback_description_item(com.minonia.android.stories.sharalike.db.model.FlashbackDescriptionItem).\n"
                  + " Expected:\n" + _infoFlashbackDescriptionItem + "\n"
                  + " Found:\n" + _existingFlashbackDescriptionItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4776d17cc9d94984337ecc4b8fc4ecf4", "5bcedb921d7078de74adad88e7e4ec59");
    // The helper takes its context and file name from the Room configuration, uses the
    // RoomOpenHelper as its callback, and is built by the factory that configuration carries.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the single version 2 to 3 migration on every call; that migration needs no entry from
   * the spec map.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new StoryDbMigration2To3());
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration needs a spec class, so the returned set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs map to empty lists, meaning neither requires a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(FlashbackDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking. The unlocked read serves the common case, and the second null check
   * under the lock stops two threads from each building a DAO, so every caller gets the same
   * instance.
   */
  @Override
  public FlashbackDao flashbackDao() {
    if (flashbackDao != null) {
      return flashbackDao;
    } else {
      synchronized(this) {
        if(flashbackDao == null) {
          flashbackDao = new FlashbackDaoImpl(this);
        }
        return flashbackDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as flashbackDao(), guarded by the same monitor.
   */
  @Override
  public StoryDao storyDao() {
    if (storyDao != null) {
      return storyDao;
    } else {
      synchronized(this) {
        if(storyDao == null) {
          storyDao = new StoryDaoImpl(this);
        }
        return storyDao;
      }
    }
  }
}
