/*
 * Owns the SQLite schema of the vault database and the upgrade path from older schema versions up
 * to 26. onCreate builds seven tables plus indexes on file. onUpgrade takes one of two paths: if
 * the UpgradeHandler asks for it, it drops everything and calls onCreate; otherwise it applies
 * version-gated steps in ascending order and then hands off to UpgradeHandler.migrate. Foreign
 * keys are switched on in onConfigure, so clearData and the table rebuilds must touch child and
 * parent tables in a fixed order. The PreferenceManager2 sync flags are reset whenever the schema
 * is wiped.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

public class VaultDatabase extends SQLiteOpenHelper {
    /**
     * CREATE INDEX statements, one per listed column of file; createIndexSql("name") yields
     * "CREATE INDEX nameIndex ON file(name);". They run in onCreate and again after the version-22
     * rebuild of file.
     */
    static final String[] indexColumns = new String[]{createIndexSql("timelineDate"), createIndexSql("favorite"), createIndexSql("versionCreated"), createIndexSql("mediaType"), createIndexSql("name"), createIndexSql("extension"), createIndexSql("size"), createIndexSql("userDetailsId")};
    /**
     * Column names whose "<name>Index" indexes are dropped on a full reset. It lists two more
     * names than indexColumns, and DROP INDEX IF EXISTS turns a name without an index into a
     * no-op.
     */
    protected static final String[] indexedColumns = new String[]{"timelineDate", "favorite", "versionCreated", "mediaType", "name", "extension", "size", "contentPermissions", "contentPermissionsDetail", "userDetailsId"};
    private final Logger logger;
    private final PreferenceManager2 settings;
    /**
     * Tables dropped on a full reset. Several of them (file_gs, artist, album, genre) are not
     * created by onCreate, so the IF EXISTS in each drop keeps absent tables from failing.
     */
    protected static final String[] tableNames = new String[]{"file", "repository", "file_gs", "artist", "album", "genre", "print_folder", "screenshots", "user_details", "repository_client_attributes", "scan_path_albums"};
    /**
     * Triggers removed on a full reset; none of them is created in this class, and each drop uses
     * IF EXISTS.
     */
    protected static final String[] triggerNames = new String[]{"update_artist", "delete_zero_artist", "update_album", "update_album_content_token", "insert_album_content_token", "delete_zero_album", "update_genre", "delete_zero_genre"};
    /**
     * Decides whether an upgrade wipes the schema, and runs any extra migration after the built-in
     * steps.
     */
    private final UpgradeHandler upgradeHandler;
    protected static final String[] viewNames = new String[]{"album_artist_view"};

    /**
     * Hook used by onUpgrade. shouldDropOldData is consulted first; migrate runs only on the
     * non-wiping path, after every built-in version step.
     */
    public interface UpgradeHandler {
        void migrate(SQLiteDatabase db, int oldVersion, int newVersion);

        boolean shouldDropOldData(int oldVersion, int newVersion);
    }

    public VaultDatabase(Context context, PreferenceManager2 settings, Logger logger, UpgradeHandler upgradeHandler) {
        // 26 is the current schema version. SQLiteOpenHelper calls onCreate for a new database and
        // onUpgrade when the stored version is lower.
        super(context, "vault.db", null, 26);
        this.logger = logger;
        this.settings = settings;
        this.upgradeHandler = upgradeHandler;
    }

    /**
     * Same as the constructor above, but with a caller-chosen database file name instead of
     * "vault.db".
     */
    public VaultDatabase(Context context, String name, PreferenceManager2 settings, Logger logger, UpgradeHandler upgradeHandler) {
        super(context, name, null, 26);
        this.logger = logger;
        this.settings = settings;
        this.upgradeHandler = upgradeHandler;
    }

    /**
     * Example: "size" gives "CREATE INDEX sizeIndex ON file(size);". The "Index" suffix must stay
     * in step with the DROP INDEX format in onUpgrade.
     */
    private static String createIndexSql(String columnName) {
        return "CREATE INDEX " + columnName + "Index ON " + "file" + "(" + columnName + ");";
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Runs on every open before onCreate or onUpgrade. Write-ahead logging lets readers work
        // alongside a writer. With foreign keys enforced, non-null references in file,
        // print_folder, screenshots, scan_path_albums and repository_client_attributes must match
        // existing parent rows.
        db.enableWriteAheadLogging();
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the version-26 schema directly. SQLite does not check a foreign key's parent
        // table at CREATE time, which is why file can reference user_details before that table
        // exists.
        db.execSQL("CREATE TABLE repository (_id  INTEGER PRIMARY KEY,name INTEGER,version TEXT,usage INTEGER,isProtected BOOL,syncVersion INTEGER,UNIQUE (name))");
        db.execSQL("CREATE TABLE file (_id  INTEGER PRIMARY KEY,repository TEXT NOT NULL,parentPath TEXT,name TEXT NOT NULL,extension TEXT,file INTEGER NOT NULL,contentToken TEXT,checksum TEXT,size INTEGER,width INTEGER,height INTEGER,mimeType TEXT,versionCreated INTEGER,timelineDate INTEGER,favorite INTEGER,album TEXT,artist TEXT,title TEXT,track INTEGER,genre TEXT,duration TEXT,mediaType INTEGER,contentPermissions INTEGER,contentPermissionsDetail INTEGER,databaseVersion INTEGER NOT NULL,latitude REAL,longitude REAL,imageInfo BLOB,reverseGeo BLOB,said TEXT,orientation INTEGER,metaType TEXT,userDetailsId TEXT,localFilePath TEXT,nodeId TEXT, FOREIGN KEY(userDetailsId) REFERENCES user_details(_id),UNIQUE (repository,parentPath,name))");
        db.execSQL("CREATE TABLE print_folder (_id  INTEGER PRIMARY KEY,file_id INTEGER,print_folder_date INTEGER,FOREIGN KEY (file_id) REFERENCES file(_id),UNIQUE (_id))");
        db.execSQL("CREATE TABLE screenshots (_id  INTEGER PRIMARY KEY,file_Id  INTEGER,state INTEGER, FOREIGN KEY(file_Id) REFERENCES file(_id), UNIQUE (_id))");
        db.execSQL("CREATE TABLE user_details (_id  INTEGER PRIMARY KEY,lcid  TEXT,firstName TEXT,lastName TEXT,phone TEXT,email TEXT,UNIQUE (_id,lcid))");
        db.execSQL("CREATE TABLE repository_client_attributes (_id  INTEGER PRIMARY KEY,repositoryId  INTEGER,attributeName TEXT,content TEXT, FOREIGN KEY(repositoryId) REFERENCES repository(_id), UNIQUE (_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS scan_path_albums (_id  INTEGER PRIMARY KEY,file_Id  INTEGER,source_path TEXT, FOREIGN KEY(file_Id) REFERENCES file(_id), UNIQUE (_id))");
        // Indexes come last because they need the file table to exist.
        for (String index : indexColumns) {
            db.execSQL(index);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.logger.debug("VaultDatabase", "onUpgrade(), oldVersion: %s, newVersion: %s ", oldVersion, newVersion);
        // Full reset path. The handler alone decides, so any version pair can be wiped, and
        // migrate is not called on this path.
        if (this.upgradeHandler.shouldDropOldData(oldVersion, newVersion)) {
            // Drop every index, trigger, table and view, then rebuild the schema from scratch
            for (String index : indexedColumns) {
                this.logger.debug("VaultDatabase", "dropOldData(), drop index : %s ", index);
                // Produces names such as "timelineDateIndex", matching createIndexSql's naming.
                db.execSQL(String.format("DROP INDEX IF EXISTS %sIndex;", index));
            }
            for (String triggerName : triggerNames) {
                this.logger.debug("VaultDatabase", "dropOldData(), drop trigger : %s ", triggerName);
                db.execSQL(String.format("DROP TRIGGER IF EXISTS %s", triggerName));
            }
            for (String tableName : tableNames) {
                this.logger.debug("VaultDatabase", "dropOldData(), drop table : %s ", tableName);
                db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
            }
            for (String viewName : viewNames) {
                this.logger.debug("VaultDatabase", "dropOldData(), drop view : %s ", viewName);
                db.execSQL(String.format("DROP VIEW IF EXISTS %s", viewName));
            }
            // Recreates the schema on the now empty database, then marks the initial and partial
            // sync as not finished, since every synced row is gone.
            onCreate(db);
            this.settings.saveInitialSyncFinished2(false);
            this.settings.savePartiallySyncStatus2(false);
            this.logger.debug("VaultDatabase", "onUpgrade(), drop all");
            return;
        }
        // Incremental path: each block runs when oldVersion is below its target, so steps apply
        // cumulatively in ascending order. Example: from oldVersion 21 the blocks for 22 through
        // 26 all run, then migrate. Version numbers without a block add no built-in step.
        if (2 > oldVersion) {
            // Adding a NOT NULL column in SQLite needs a default, so every existing row gets 1.
            db.execSQL("ALTER TABLE file ADD COLUMN databaseVersion INTEGER NOT NULL DEFAULT 1;");
        }
        if (3 > oldVersion) {
            db.execSQL("ALTER TABLE file ADD COLUMN latitude REAL;");
            db.execSQL("ALTER TABLE file ADD COLUMN longitude REAL;");
            db.execSQL("ALTER TABLE file ADD COLUMN imageInfo BLOB;");
            db.execSQL("ALTER TABLE file ADD COLUMN reverseGeo BLOB;");
            db.execSQL("ALTER TABLE file ADD COLUMN said TEXT;");
        }
        if (4 > oldVersion) {
            db.execSQL("ALTER TABLE file ADD COLUMN orientation INTEGER;");
        }
        if (5 > oldVersion) {
            db.execSQL("ALTER TABLE file ADD COLUMN metaType TEXT;");
        }
        // Below 18, print_folder is simply discarded. The version-22 block then finds no table to
        // rename and creates an empty one.
        if (18 > oldVersion) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "print_folder"));
        }
        if (21 > oldVersion) {
            db.execSQL("ALTER TABLE repository ADD COLUMN usage INTEGER;");
        }
        // Rebuilds file to carry the foreign key to user_details, since SQLite cannot add a
        // constraint to an existing table. One try covers the whole block, so if any statement
        // fails, for example because user_details already exists, the remaining steps are skipped
        // and the failure is only logged.
        if (22 > oldVersion) {
            try {
                this.logger.debug("VaultDatabase", "createUserDetailsTable");
                db.execSQL("CREATE TABLE user_details (_id  INTEGER PRIMARY KEY,lcid  TEXT,firstName TEXT,lastName TEXT,phone TEXT,email TEXT,UNIQUE (_id,lcid))");
                // Added to the old table first so that copyOldFileData can select a.userDetailsId
                // from the renamed copy.
                db.execSQL("ALTER TABLE file ADD COLUMN userDetailsId TEXT");
                String tempTableName = renameTable(db, "file");
                // The new file table already has localFilePath and nodeId. So when starting below
                // 22, the later ALTERs for 25 and 26 throw on those columns and are caught.
                db.execSQL("CREATE TABLE file (_id  INTEGER PRIMARY KEY,repository TEXT NOT NULL,parentPath TEXT,name TEXT NOT NULL,extension TEXT,file INTEGER NOT NULL,contentToken TEXT,checksum TEXT,size INTEGER,width INTEGER,height INTEGER,mimeType TEXT,versionCreated INTEGER,timelineDate INTEGER,favorite INTEGER,album TEXT,artist TEXT,title TEXT,track INTEGER,genre TEXT,duration TEXT,mediaType INTEGER,contentPermissions INTEGER,contentPermissionsDetail INTEGER,databaseVersion INTEGER NOT NULL,latitude REAL,longitude REAL,imageInfo BLOB,reverseGeo BLOB,said TEXT,orientation INTEGER,metaType TEXT,userDetailsId TEXT,localFilePath TEXT,nodeId TEXT, FOREIGN KEY(userDetailsId) REFERENCES user_details(_id),UNIQUE (repository,parentPath,name))");
                // Must run before the print_folder rebuild, whose copy joins on the new file
                // table's _id.
                copyOldFileData(db, tempTableName);
                recreateSelveTroTable(db);
                recreateScreenshotsTable(db);
                // file_tmp is dropped before the indexes are created. A renamed table keeps its
                // indexes under the same names, so CREATE INDEX would fail while file_tmp still
                // exists.
                db.execSQL(String.format("DROP TABLE IF EXISTS %s", tempTableName));
                for (String index : indexColumns) {
                    db.execSQL(index);
                }
            } catch (SQLiteException e) {
                this.logger.error("VaultDatabase", "user_details table may already exists.", e, new Object[0]);
            }
        }
        if (23 > oldVersion) {
            try {
                this.logger.debug("VaultDatabase", "createRepositoryClientAttributesTable");
                // Caught separately, so an existing table does not stop the later blocks.
                db.execSQL("CREATE TABLE repository_client_attributes (_id  INTEGER PRIMARY KEY,repositoryId  INTEGER,attributeName TEXT,content TEXT, FOREIGN KEY(repositoryId) REFERENCES repository(_id), UNIQUE (_id))");
            } catch (SQLiteException e2) {
                this.logger.error("VaultDatabase", "repository_client_attributes table may already exists.", e2, new Object[0]);
            }
        }
        if (24 > oldVersion) {
            // IF NOT EXISTS makes this step repeatable without a try.
            db.execSQL("CREATE TABLE IF NOT EXISTS scan_path_albums (_id  INTEGER PRIMARY KEY,file_Id  INTEGER,source_path TEXT, FOREIGN KEY(file_Id) REFERENCES file(_id), UNIQUE (_id))");
        }
        // Each ALTER has its own try, so a column that already exists (for example localFilePath
        // from the version-22 rebuild) does not stop the next one.
        if (25 > oldVersion) {
            try {
                db.execSQL("ALTER TABLE file ADD COLUMN localFilePath TEXT;");
            } catch (SQLiteException e22) {
                this.logger.error("VaultDatabase", "column %s may already exists.", e22, "localFilePath");
            }
            try {
                db.execSQL("ALTER TABLE repository ADD COLUMN isProtected BOOL;");
            } catch (SQLiteException e222) {
                this.logger.error("VaultDatabase", "column %s may already exists.", e222, "isProtected");
            }
        }
        if (26 > oldVersion) {
            try {
                db.execSQL("ALTER TABLE file ADD COLUMN nodeId TEXT;");
            } catch (SQLiteException e2222) {
                this.logger.error("VaultDatabase", "column %s may already exists.", e2222, "nodeId");
            }
            try {
                // NOT NULL with DEFAULT 0 fills in the column for existing repository rows.
                db.execSQL("ALTER TABLE repository ADD COLUMN syncVersion INTEGER NOT NULL DEFAULT 0;");
            } catch (SQLiteException e22222) {
                this.logger.error("VaultDatabase", "column %s may already exists.", e22222, "syncVersion");
            }
        }
        // Runs once, after all built-in steps, with the original version pair.
        this.upgradeHandler.migrate(db, oldVersion, newVersion);
    }

    // Copies all rows of the renamed old file table into the newly created file table
    protected void copyOldFileData(SQLiteDatabase db, String oldTableName) {
        // _id is copied so that print_folder and screenshots file ids still match. localFilePath
        // and nodeId are not listed, so they stay NULL. The old table must have every selected
        // column, which the earlier ALTER steps and the userDetailsId addition supply.
        String sql = "INSERT INTO file (_id,repository,parentPath,name,extension,file,contentToken,checksum,size,width,height,mimeType,versionCreated,timelineDate,favorite,album,artist,title,track,genre,duration,mediaType,contentPermissions,contentPermissionsDetail,databaseVersion,latitude,longitude,imageInfo,reverseGeo,said,orientation,metaType,userDetailsId)  SELECT a._id,a.repository,a.parentPath,a.name,a.extension,a.file,a.contentToken,a.checksum,a.size,a.width,a.height,a.mimeType,a.versionCreated,a.timelineDate,a.favorite,a.album,a.artist,a.title,a.track,a.genre,a.duration,a.mediaType,a.contentPermissions,a.contentPermissionsDetail,a.databaseVersion,a.latitude,a.longitude,a.imageInfo,a.reverseGeo,a.said,a.orientation,a.metaType,a.userDetailsId FROM " + oldTableName + " a";
        this.logger.debug("VaultDatabase", "sql for copyOldSelveTroData is: %s", sql);
        db.execSQL(sql);
    }

    /**
     * Moves print_folder aside, recreates it against the new file table, and copies back only rows
     * with a matching file. _id is not copied, so copied rows get new ids. If the rename fails,
     * for instance because print_folder was dropped at version 18, the table is created empty.
     */
    void recreateSelveTroTable(SQLiteDatabase db) {
        String selveTroOldTableName;
        try {
            selveTroOldTableName = renameTable(db, "print_folder");
        } catch (SQLException se) {
            this.logger.info("VaultDatabase", "failed to rename print folder table", se);
            selveTroOldTableName = null;
        }
        db.execSQL("CREATE TABLE print_folder (_id  INTEGER PRIMARY KEY,file_id INTEGER,print_folder_date INTEGER,FOREIGN KEY (file_id) REFERENCES file(_id),UNIQUE (_id))");
        if (selveTroOldTableName != null) {
            // Only rows whose file still exists in the new file table are copied
            StringBuilder b = new StringBuilder("INSERT INTO print_folder (file_id, print_folder_date)  SELECT a.file_id, a.print_folder_date FROM ").append(selveTroOldTableName).append(" a, ").append("file");
            b.append(" b WHERE a.");
            b.append("file_id");
            b.append(" = b.");
            b.append("_id");
            // The finished SQL ends in "FROM print_folder_tmp a, file b WHERE a.file_id = b._id",
            // an inner join that filters out rows without a file.
            String sql = b.toString();
            this.logger.debug("VaultDatabase", "sql for copyOldSelveTroData is: %s", sql);
            // If the copy throws, the error is logged and the old table is still dropped below.
            try {
                db.execSQL(sql);
            } catch (SQLException se2) {
                this.logger.error("VaultDatabase", "Exception while copying data from old table in copyOldSelveTroData", se2, new Object[0]);
            }
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", selveTroOldTableName));
        }
    }

    /**
     * Same rename, create and copy sequence for screenshots, but every row is copied with no join
     * on file and _id is reassigned. A failing copy is not caught here, so it propagates to the
     * caller.
     */
    void recreateScreenshotsTable(SQLiteDatabase db) {
        String screenshotsTableOldTableName;
        try {
            screenshotsTableOldTableName = renameTable(db, "screenshots");
        } catch (SQLException se) {
            this.logger.info("VaultDatabase", "failed to rename screenshots folder table", se);
            screenshotsTableOldTableName = null;
        }
        db.execSQL("CREATE TABLE screenshots (_id  INTEGER PRIMARY KEY,file_Id  INTEGER,state INTEGER, FOREIGN KEY(file_Id) REFERENCES file(_id), UNIQUE (_id))");
        if (screenshotsTableOldTableName != null) {
            String sql = "INSERT INTO screenshots (file_Id, state)  SELECT a.file_Id, a.state FROM " + screenshotsTableOldTableName + " a";
            this.logger.debug("VaultDatabase", "sql for copyOldSelveTroData is: %s", sql);
            db.execSQL(sql);
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", screenshotsTableOldTableName));
        }
    }

    private String renameTable(SQLiteDatabase db, String oldTableName) {
        // Example: "file" becomes "file_tmp". If a table by that name already exists, the ALTER
        // throws.
        String tempTableName = oldTableName + "_tmp";
        db.execSQL("ALTER TABLE " + oldTableName + " RENAME TO " + tempTableName);
        return tempTableName;
    }

    private String deleteRowsSql(String tableName) {
        return String.format("DELETE FROM %s", tableName);
    }

    /**
     * Deletes every row from the seven schema tables in one transaction, children before parents
     * so the enforced foreign keys hold. print_folder, screenshots and scan_path_albums go before
     * file, repository_client_attributes before repository, and file before user_details. Any
     * failure rolls the whole delete back, and nothing is rethrown, so callers see success and
     * failure only through the log.
     */
    public void clearData() {
        try {
            this.logger.debug("VaultDatabase", "clear db started");
            // Opening may itself run onCreate or onUpgrade; a failure there lands in the outer
            // catch.
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                db.execSQL(deleteRowsSql("print_folder"));
                db.execSQL(deleteRowsSql("screenshots"));
                db.execSQL(deleteRowsSql("scan_path_albums"));
                db.execSQL(deleteRowsSql("file"));
                db.execSQL(deleteRowsSql("repository_client_attributes"));
                db.execSQL(deleteRowsSql("repository"));
                db.execSQL(deleteRowsSql("user_details"));
                // Without this call, endTransaction rolls back every delete above.
                db.setTransactionSuccessful();
                this.logger.debug("VaultDatabase", "clear db succeed");
            } catch (Exception e) {
                this.logger.debug("VaultDatabase", "clearData, 1,  exc: %s ", e);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e2) {
            this.logger.debug("VaultDatabase", "clearData, 2, exc: %s", e2);
        }
    }
}
