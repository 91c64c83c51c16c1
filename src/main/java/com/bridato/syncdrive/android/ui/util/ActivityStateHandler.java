/*
 * Keeps one saved ActivityState in a SQLite table as a serialized blob, so a later launch can
 * restore it. saveState wraps the action name and Bundle, requests cancellation of any previous
 * store task and starts a StoreStateTask, which calls storeState2. getLatestState2 reads the row
 * back, and clear deletes every row. Each database method holds the static lock, opens a
 * connection through openDatabase2 and closes it in finally. Rows always use id 1 and are tagged
 * with a hash of the app version, so a state written under another version is not returned.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import app.logout.Resettable;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.ObjectWriterFactory;
import com.bridato.syncdrive.android.model.util.ReaderFactory;
import com.bridato.syncdrive.android.model.util.StreamReader;
import com.bridato.syncdrive.android.model.util.TrackedObjectOutputStream;
import com.minonia.android.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import app.lazy.ModelHolder;

public class ActivityStateHandler implements Resettable {

    /**
     * The most recently started save; a new saveState call requests its cancellation before
     * replacing it.
     */
    private AsyncTask<ActivityState, Void, Void> storeTask;

    protected SQLiteDatabase database;

    /**
     * Static, so all handler instances share one helper; it is created lazily on the first open.
     */
    private static DatabaseHelper dbHelper;

    private final Context context;

    private final Logger logger;

    private final ObjectWriterFactory outputFactory;

    private final ReaderFactory inputFactory;

    /**
     * Hash of "versionName:versionCode", for example "2.1:21" for versionName 2.1 and versionCode
     * 21, or of "1.0.0:0" when the package info cannot be read. Any change to the name or code
     * changes the hash and hides rows stored earlier.
     */
    private final int appVersionHash;

    /**
     * Static, so database work from every instance is serialized, in the same way the helper is
     * shared.
     */
    private static final Object lock = new Object();

    private ModelHolder taskExecutor;

    public ActivityStateHandler(Context context,
                                Logger logger,
                                ModelHolder modelHolder,
                                ObjectWriterFactory outputFactory,
                                ReaderFactory inputFactory) {
        this.context = context;
        this.logger = logger;
        this.outputFactory = outputFactory;
        this.inputFactory = inputFactory;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("ActivityStateHandler", "Exception in getApplicationVersionHash() method", e);
        }
        String versionStr = packageInfo != null ? String.format("%s:%s", packageInfo.versionName, packageInfo.versionCode) : "1.0.0:0";
        appVersionHash = versionStr.hashCode();
        taskExecutor = modelHolder;
    }

    /**
     * Returns null when the blob cannot be read, the factory returns no reader, or the object read
     * is not an ActivityState. Failures are logged, not thrown.
     */
    private ActivityState readStateFromCursor(Cursor c) {
        ActivityState state = null;
        try {
            byte[] blob = c.getBlob(c.getColumnIndex("actionData"));
            ByteArrayInputStream bis = new ByteArrayInputStream(blob);
            StreamReader reader = inputFactory.createReader(bis);
            if (reader != null) {
                try {
                    Object o = reader.readObject();
                    if (o instanceof ActivityState) {
                        state = (ActivityState) o;
                    }
                } catch (IllegalStateException ise) {
                    logger.e("ActivityStateHandler", "deserialize()", ise);
                }
                reader.close();
            }
            bis.close();
        } catch (Exception e) {
            logger.e("ActivityStateHandler", "getItemFromCursor()", e);
        }
        return state;
    }

    /**
     * Safe to call when nothing is open. Setting the field to null makes the next openDatabase2
     * open a fresh connection.
     */
    protected void closeDatabase() {
        logger.d("ActivityStateHandler", "closeDatabase");
        if (database == null || !database.isOpen()) {
            logger.d("ActivityStateHandler", "closeDatabase: Database is already closed.");
            return;
        }
        database.close();
        database = null;
    }

    protected Cursor queryStates(String selection) {
        return database.query("ActivityState",
                new String[] {"id", "actionName", "appVersionHash", "actionData"},
                selection, null, null, null, null);
    }

    @Override
    public void clear() {
        synchronized(lock) {
            try {
                openDatabase2();
                // A null where clause deletes all rows; the returned count is only logged.
                int deleted = database.delete("ActivityState", null, null);
                logger.d("ActivityStateHandler", "deleted: %d", deleted);
            } catch (SQLiteException sqle) {
                logger.e("ActivityStateHandler", "Exception in clear() method", sqle);
            } finally {
                closeDatabase();
            }
        }
    }

    public ActivityState getLatestState2() {
        synchronized(lock) {
            ActivityState state = null;
            try {
                openDatabase2();
                // With a hash of -12345 this reads "id = 1 AND appVersionHash = -12345", so a row
                // written under another app version matches nothing.
                String selection = String.format("%s = %d AND %s = %d", "id", 1, "appVersionHash", appVersionHash);
                Cursor cursor = queryStates(selection);
                if (cursor == null) {
                    return null;
                }
                // No matching row, whether absent or from another version, gives null.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return null;
                }
                cursor.moveToFirst();
                state = readStateFromCursor(cursor);
                cursor.close();
            } catch (Exception e) {
                logger.e("ActivityStateHandler", "getLatestState()", e);
                // The finally block still closes the database when returning from here.
                return null;
            } finally {
                closeDatabase();
            }
            return state;
        }
    }

    /**
     * Returns true only when a new connection had to be opened.
     */
    protected boolean openDatabase2() {
        logger.d("ActivityStateHandler", "openDatabase");
        // When opening fails, the error is logged, false is returned and database stays unset, so
        // the caller's next query throws into its own catch.
        if (database != null && database.isOpen()) {
            logger.d("ActivityStateHandler", "openDatabase: Database is still open");
            return false;
        }

        logger.d("ActivityStateHandler", "openDatabase: Needed to open the database!");
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }
            database = dbHelper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            logger.e("ActivityStateHandler", "openDatabase()", e);
            return false;
        }
    }

    /**
     * Serializes the state with the output factory and upserts it into row id 1, updating it when
     * the existence query finds the row and inserting it otherwise. Any failure is logged and the
     * row is left as it was.
     */
    protected void storeState2(ActivityState value) {
        synchronized(lock) {
            ContentValues values = new ContentValues();
            Cursor cursor = null;
            try {
                openDatabase2();
                String selection = String.format("%s = %d", "id", 1);
                cursor = database.query("ActivityState", new String[] {"id"}, selection, null, null, null,
                        null);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                TrackedObjectOutputStream out = outputFactory.createWriter(bos);
                out.writeObject(value);
                out.flush();
                // The stream is flushed and closed before toByteArray so the blob holds the
                // complete serialized object.
                out.close();
                values.put("id", 1);
                values.put("actionName", value.getActionName());
                values.put("appVersionHash", appVersionHash);
                values.put("actionData", bos.toByteArray());
                bos.close();
                if (cursor.getCount() > 0) {
                    database.update("ActivityState", values, selection, null);
                } else {
                    database.insert("ActivityState", null, values);
                }
            } catch (Exception e) {
                logger.e("ActivityStateHandler", "storeState(%s) %s", value, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }
        }
    }

    /**
     * A null or empty action name is ignored, and the stored state is left unchanged.
     */
    public void saveState(String actionName, Bundle values) {
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        if (storeTask != null) {
            storeTask.cancel(true);
            storeTask = null;
        }
        storeTask = new StoreStateTask(this, logger, taskExecutor);
        storeTask.execute(new ActivityState(actionName, values));
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising this version number makes onUpgrade drop and recreate the table, which
            // discards any stored state.
            super(context, "state.db", null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Produces "CREATE TABLE ActivityState (id INTEGER PRIMARY KEY, actionName STRING,
            // appVersionHash INTEGER, actionData BLOB)".
            String statement = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, "
                + "%s STRING, %s INTEGER, %s BLOB)", "ActivityState", "id", "actionName",
                    "appVersionHash", "actionData");
            db.execSQL(statement);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.w("ActivityStateHandler",
                    "Upgrading database, this will drop tables and recreate.");

            String drop = String.format("DROP TABLE IF EXISTS %s", "ActivityState");
            db.execSQL(drop);

            onCreate(db);
        }
    }
}
