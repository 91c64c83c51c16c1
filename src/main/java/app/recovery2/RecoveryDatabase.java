package app.recovery2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.dv.config.ClientConfig;
import app.io.FileInputOpener;
import app.io.FileOutputOpener;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Helper class to read the vault database through a recovery copy.
 *
 * After a WAL checkpoint on the main database (obtained from the {@link VaultDatabase} helper), the
 * main database file is copied to a recovery database, and the cursors are opened over that copy so
 * that all the reading is done without touching the main database.
 */
public class RecoveryDatabase {

    public static final String[] FILE_COLUMNS =
            { "name", "size", "checksum", "contentToken", "parentPath" };

    private final FileOutputOpener outputStreamOpener;
    private final FileInputOpener inputStreamOpener;
    private final ClientConfig settings;
    private final VaultDatabase dbHelper;
    private final Context context;
    private final Logger logger;

    public RecoveryDatabase(FileOutputOpener outputStreamOpener, FileInputOpener inputStreamOpener,
                            ClientConfig settings, VaultDatabase dbHelper,
                            Context context, Logger logger) {
        this.outputStreamOpener = outputStreamOpener;
        this.inputStreamOpener = inputStreamOpener;
        this.settings = settings;
        this.dbHelper = dbHelper;
        this.context = context;
        this.logger = logger;
    }

    /**
     * Makes a copy of the database file at the databasePath(databaseName) path so we can work onto
     * that copy instead of using the official database.
     *
     * @param databaseName name of the database to copy
     */
    private void createRecoveryCopy(String databaseName) throws IOException {
        // The copy is made only once; an existing recovery file is reused as is, even if the main
        // database has changed since.
        File recoveryDb = context.getDatabasePath(recoveryDatabaseName(databaseName));
        if (!recoveryDb.exists()) {
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            // This closes the transaction getWritableDatabase left open on this handle, so the
            // checkpoint below can run.
            database.setTransactionSuccessful();
            database.endTransaction();
            // The checkpoint flushes the WAL into the main file, so that a byte copy of that file
            // holds the committed rows.
            Cursor cursor = database.rawQuery("PRAGMA wal_checkpoint;", null);
            // The three columns are SQLite's checkpoint result: busy flag, WAL frames, and frames
            // checkpointed.
            if (cursor.moveToFirst()) {
                logger.d("d", "PRAGMA wal_checkpoint column 0: " + cursor.getInt(0));
                logger.d("d", "PRAGMA wal_checkpoint column 1: " + cursor.getInt(1));
                logger.d("d", "PRAGMA wal_checkpoint column 2: " + cursor.getInt(2));
            }
            cursor.close();
            File official = context.getDatabasePath(databaseName);
            try (InputStream in = inputStreamOpener.open(official);
                    OutputStream out = outputStreamOpener.open(recoveryDb)) {
                byte[] buffer = new byte[1024];
                int currentNumberOfReadBytes = 0;
                // A read of 0 or -1 ends the copy.
                while ((currentNumberOfReadBytes = in.read(buffer)) > 0) {
                    out.write(buffer, 0, currentNumberOfReadBytes);
                }
                out.flush();
                logger.d("d", "recoveryDatabaseCreated:");
            } catch (IOException e) {
                logger.e("d", "error", e);
                logger.e("d", "removing recovery copy db...");
                // A partial copy is deleted so that the exists() check does not reuse it on the
                // next attempt.
                boolean removed = recoveryDb.delete();
                logger.e("d", "recovery copy db removed : " + removed);
                throw e;
            }
        }
    }

    /**
     * For example, "vault.db" gives "recovery-vault.db", located in the same database directory.
     */
    private static String recoveryDatabaseName(String databaseName) {
        return "recovery-" + databaseName;
    }

    private static Cursor queryRepositories(SQLiteDatabase db) {
        return db.query("repository", new String[]{"_id",
                        "name", "version"}, null, null, null,
                null, null);
    }

    /**
     * Close database.
     *
     * @param db database to be closed.
     */
    public void closeDatabase(final SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            logger.d("d", "closeRecoveryDatabase:");

            db.close();
        }
    }

    /**
     * Delete database.
     *
     * @param db database to be deleted.
     */
    public void deleteDatabase(SQLiteDatabase db) {
        if (db != null) {
            logger.d("d", "deleteDatabase:");
            // Closes the handle, then removes the database file by its full path through the
            // Context, so the handle should not be used afterwards.
            closeDatabase(db);
            context.deleteDatabase(db.getPath());
        }
    }

    /**
     * Method deletes a {@link FileNode} from the database.
     *
     * @see VaultDatabase
     * @param db the database.
     * @param fileNode the item of the VaultDatabase.
     */
    public void deleteFileFromDatabase(SQLiteDatabase db, FileNode fileNode) {
        logger.d("d", "deleteFileFromDatabase: %s", fileNode.getName());
        // Every row with a matching content token is deleted, not only the first.
        db.delete("file", "contentToken=?",
                new String[] {fileNode.getContentToken()});
    }

    /**
     * Method deletes the recovery copy of the vault database, if it exists.
     */
    public void deleteVaultDatabase() {
        final File file = context.getDatabasePath(recoveryDatabaseName("vault.db"));
        if(file != null && file.exists()) {
            // This opens the copy only in order to pass its path to deleteDatabase, which closes
            // the handle before the file is deleted.
            deleteDatabase(openRecoveryDatabase("vault.db"));
        }
    }

    /**
     * Method opens the file table of the given database and removes the FileNode with the
     * selected content token.
     *
     * @param fileNode the file to remove.
     * @param dateBaseName the name of the VaultDatabase.
     */
    public void removeFileFromVault(FileNode fileNode, String dateBaseName) {
        logger.d("d", "openVaultDatabase:");
        SQLiteDatabase db = null;
        try {
            final File file = context.getDatabasePath(dateBaseName);
            // This opens the main database, not the recovery copy; if the open fails, the error is
            // logged and nothing is removed.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            logger.e("d", "openVaultDatabase:", e);
        }
        if (db != null) {
            deleteFileFromDatabase(db, fileNode);
            db.close();
        }
    }

    /**
     * Gets {@link Files} from the recovery copy of the given database with the given repository name.
     * The number of loaded items is limited by {@link ClientConfig}. For each file the following
     * meta info is extracted: <br>
     * name String<br>
     * size long<br>
     * checkSum String<br>
     * contentToken String<br>
     * parentPath String<br>
     *
     * @param databaseName name of the database to read
     * @param repositoryName name of the repository
     * @return {@link Files} object list to be processed, or null if the recovery copy couldn't be created
     */
    public Files loadFiles(String databaseName, String repositoryName) {
        // If the recovery copy cannot be opened, this empty Files is returned rather than null.
        Files files = new Files();
        try {
            createRecoveryCopy(databaseName);
        } catch (final IOException e) {
            logger.e("d", "error creating recovery copy database: ", e);
            return null;
        }
        SQLiteDatabase db = openRecoveryDatabase(databaseName);
        if (db != null) {
            Cursor cursor;
            String whereClause = "repository=? AND file=?";
            cursor = db.query("file", FILE_COLUMNS, whereClause,
                    new String[] { repositoryName, "1" }, null, null,
                    "versionCreated ASC", null);
            if (cursor != null) {
                files = new Files();
                int count = 0;
                // getRetryCount() caps how many nodes are loaded; rows that fail to parse do not
                // count toward the cap.
                while (cursor.moveToNext() && settings.getRetryCount() > count) {
                    try {
                        final FileNode fileNode = new FileNode();
                        fileNode.setName(cursor.getString(cursor.getColumnIndex("name")));
                        fileNode.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                        fileNode.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
                        fileNode.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
                        fileNode.setParentPath(new Path(cursor.getString(cursor.getColumnIndex("parentPath"))));
                        files.addFileNode(fileNode);
                        count++;
                    } catch (Exception e) {
                        logger.d("d", "exception reading the recovery cursor, continuing to next: " + e);
                    }
                }
                cursor.close();
                final List<FileNode> fileList = files.getFileList();
                if (fileList != null && !fileList.isEmpty()) {
                    logger.d("d", "getFilesObjectAndCleanUpDatabase - items Loaded:" + fileList.size());
                    closeDatabase(db);
                } else {
                    logger.d("d", "getFilesObjectAndCleanUpDatabase - No item Loaded");
                    logger.d("d", "deleteRepositoryDatabase: " + repositoryName);
                    // When nothing is left to recover, the repository row is removed from the
                    // copy; if no repositories remain at all, the whole copy is deleted.
                    db.delete("repository", "name=?", new String[] { repositoryName });
                    // The repository cursor is closed once its count has been read.
                    Cursor repositories = queryRepositories(db);
                    boolean noRepositories = repositories != null && repositories.getCount() == 0;
                    if (repositories != null) {
                        repositories.close();
                    }
                    if (noRepositories) {
                        deleteDatabase(db);
                    } else {
                        closeDatabase(db);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Open database.
     *
     * @param databaseName name of the database whose recovery copy is opened
     * @return SQLiteDatabase object which will be used for reading operations.
     */
    public SQLiteDatabase openRecoveryDatabase(final String databaseName) {
        logger.d("d", "openRecoveryDatabase:");
        try {
            final File recoveryDb = context.getDatabasePath(recoveryDatabaseName(databaseName));
            // Read-write is required because loadFiles deletes repository rows through this
            // handle; a failed open returns null.
            return SQLiteDatabase.openDatabase(recoveryDb.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            logger.e("d", "openRecoveryDatabase:", e);
            return null;
        }
    }
}
