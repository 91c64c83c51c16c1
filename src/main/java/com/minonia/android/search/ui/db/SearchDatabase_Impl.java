/*
 * Room database implementation for two tables, `tags` and `hints`, at schema version 2. The open
 * helper built in createOpenHelper creates the tables and stores the identity hash that
 * RoomOpenHelper checks on later opens. On open it attaches the invalidation tracker, and during
 * migration it validates the on-disk schema against the expected column definitions. The
 * invalidation tracker watches the same two tables, so observers of DAO queries learn when rows
 * change. The two DAO getters each create their DAO lazily, once, under double-checked locking,
 * and both DAOs share this database object.
 */
package com.minonia.android.search.ui.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.hint.HintDao;
import app.data.hint.SearchHintView;
import app.tags.TagDaoImpl;
import app.tags.TagStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SearchDatabase_Impl extends SearchDatabase {
  /**
   * Lazily created TagStore implementation. It is volatile so the unsynchronized null check in
   * getQueryDao sees a fully published instance.
   */
  private volatile TagStore queryDao;

  /**
   * Holds the SearchHintView returned by getHintDao. It is volatile for the same double-checked
   * locking reason.
   */
  private volatile SearchHintView tagDao;

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, since the deletes, checkpoint and VACUUM below block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `hints`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded. The full checkpoint moves
      // write-ahead log pages into the main file before VACUUM reclaims the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // There are no shadow tables or views, so only the two entity tables are tracked. Their names
    // must match the tables created below, or change notifications never fire.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tags", "hints");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 passed here is compared with the stored version to choose between create,
    // migrate or plain open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`timeStamp` INTEGER NOT NULL, `tagName` TEXT NOT NULL, PRIMARY KEY(`tagName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hints` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to RoomOpenHelper below. On a later
        // open, a stored hash that differs makes Room reject the file as built for another schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee7476108a8fb7db930ec0b542a1f337')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `hints`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before the tracker is initialised and before the registered
        // callbacks run against this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any Room full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds on disk. The first mismatch returns a failure that names the entity and shows both
      // layouts. RoomOpenHelper treats that failure as a broken migration.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(2);
        // Primary-key position 0 means timeStamp is not part of the key. Position 1 makes tagName
        // the sole key column, matching PRIMARY KEY(`tagName`).
        _columnsTags.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tagName", new TableInfo.Column("tagName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (!_infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(com.minonia.android.search.ui.db.recent.TagEntry).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final HashMap<String, TableInfo.Column> _columnsHints = new HashMap<String, TableInfo.Column>(1);
        _columnsHints.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHints = new TableInfo("hints", _columnsHints, _foreignKeysHints, _indicesHints);
        final TableInfo _existingHints = TableInfo.read(_db, "hints");
        if (!_infoHints.equals(_existingHints)) {
          return new RoomOpenHelper.ValidationResult(false, "hints(com.minonia.android.search.ui.db.hint.SearchHintEntry).\n"
                  + " Expected:\n" + _infoHints + "\n"
                  + " Found:\n" + _existingHints);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ee7476108a8fb7db930ec0b542a1f337", "c8b54e80afd8bcba8ae5b08d39466231");
    // The framework open helper gets the database name from the Room configuration and uses the
    // Room callback, so create, upgrade and open events all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to an empty list, meaning neither needs a type converter.
    _typeConverters.put(TagStore.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(SearchHintView.class, Collections.<Class<?>>emptyList());
    return _typeConverters;
  }

  @Override
  public SearchHintView getHintDao() {
    // Fast path without locking once the DAO exists. The synchronized block re-checks the field,
    // so concurrent first callers still create just one HintDao.
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new HintDao(this);
        }
        return tagDao;
      }
    }
  }

  @Override
  public TagStore getQueryDao() {
    // Same double-checked pattern as getHintDao, creating one TagDaoImpl bound to this database.
    if (queryDao != null) {
      return queryDao;
    } else {
      synchronized(this) {
        if(queryDao == null) {
          queryDao = new TagDaoImpl(this);
        }
        return queryDao;
      }
    }
  }
}
