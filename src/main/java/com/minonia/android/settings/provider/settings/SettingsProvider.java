/*
 * Exposes the settings table of settings.db through two URI shapes under an authority read from
 * resources: the whole table (match 1) and a single row by _id (match 2). Every entry point first
 * calls initialize(), which injects members, registers the URI patterns and fetches the shared
 * SettingsDatabaseHelper. getDatabase() then supplies an open writable database. insert and delete
 * do nothing without the cloud permission, update still writes but restricts what a caller without
 * it may change, and query is not gated. Changes are announced through the ContentResolver.
 */
package com.minonia.android.settings.provider.settings;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import analytics.StringConcatenator;

import app.permission2.PermissionUtils;
import app.settings3.SettingsContract;

import com.minonia.android.common.injection.InjectingContentProvider;
import android.text.TextUtils;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import dagger.android.AndroidInjection;

public class SettingsProvider extends InjectingContentProvider {

    protected Logger logger;

    private static final String TAG = "SettingsProvider";

    /**
     * Static, so the patterns registered in initialize() are shared by every instance of this
     * provider in the process.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private SettingsDatabaseHelper databaseHelper;

    private SQLiteDatabase database;

    private boolean initialized;

    /**
     * Takes the shared helper directly rather than the databaseHelper field, and reopens the
     * database when the cached handle was closed.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = SettingsDatabaseHelper.getInstance(getContext(), logger).getWritableDatabase();
        }
        return database;
    }

    /**
     * Setup waits until here because onCreate does no work. The logger is used right after
     * injection, so that order must stay. If getInstance throws, the failure is only logged and
     * initialized is still set, so setup is not retried.
     */
    private synchronized void initialize() {
        if (!initialized) {
            AndroidInjection.inject(this);
            String authority = getContext().getString(R.string.chsettings_authority);
            uriMatcher.addURI(authority, "settings", 1);
            uriMatcher.addURI(authority, "settings/#", 2);
            try {
                logger.debug(TAG, "initializeSettingsDatabaseHelper");
                databaseHelper = SettingsDatabaseHelper.getInstance(getContext(), logger);
            } catch (RuntimeException e) {
                logger.debug(TAG, "Cannot initializeSettingsDatabaseHelper");
            }
            initialized = true;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        initialize();
        int numberRowsDeleted = 0;
        String myselection = selection;
        if (PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) {
            SQLiteDatabase myDatabase = getDatabase();
            switch (uriMatcher.match(uri)) {
                case 1:
                    numberRowsDeleted = myDatabase.delete("settings", selection, selectionArgs);
                    break;
                // Row URIs have the form settings/<id>. Segment 1 is the id, and it is combined
                // with the caller's selection so both conditions must hold.
                case 2:
                    String id = uri.getPathSegments().get(1);
                    StringBuilder builder = new StringBuilder();
                    builder.append("_id=").append(id);
                    builder.append(TextUtils.isEmpty(selection) ? "" :
                            StringConcatenator.concat(" AND(", selection, ')'));
                    myselection = builder.toString();
                    numberRowsDeleted = myDatabase.delete("settings", myselection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

            // Once all settings are deleted (no selection), the default values are inserted again.
            if (TextUtils.isEmpty(myselection)) {
                databaseHelper.insertDefaults(myDatabase);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // This notification runs whether or not the permission check passed, and repeats the one
        // above when it did.
        getContext().getContentResolver().notifyChange(uri, null);
        return numberRowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        initialize();
        switch (uriMatcher.match(uri)) {
            case 2:
                return "vnd.fusionone.cursor.item/settings";
            case 1:
                return "vnd.fusionone.cursor.dir/settings";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        initialize();
        long id = 0;

        // Without the permission nothing is written and null is returned. The URI is not matched
        // in that case, so an unknown URI returns null instead of throwing.
        if (PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) {
            SQLiteDatabase myDatabase = getDatabase();
            switch (uriMatcher.match(uri)) {
                case 1:
                    // SQLiteDatabase.insert returns -1 on failure, which fails the 0 < id test and
                    // leads to the null return. The returned URI is built from SettingsContract,
                    // not from the URI passed in. Inserting an existing name replaces that row
                    // under a new _id.
                    id = myDatabase.insert("settings", "", values);
                    if (0 < id) {
                        Uri dest = ContentUris.withAppendedId(SettingsContract.buildSettingsUri(getContext()), id);
                        getContext().getContentResolver().notifyChange(dest, null);
                        return dest;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initialize();
        // A null projection falls back to SettingsContract.PROJECTION, and both URI forms sort by
        // name unless the caller supplies an order. For a row URI, the builder combines "_id=<id>"
        // with the caller's selection using AND.
        String[] myprojection = projection == null ? SettingsContract.PROJECTION : projection;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase myDatabase = getDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("settings");
                if (sortOrder == null || sortOrder.isEmpty()) {
                    sortOrder = "name";
                }
                break;
            case 2:
                qb.setTables("settings");
                String id = uri.getPathSegments().get(1);
                qb.appendWhere("_id=" + id);
                if (sortOrder == null || sortOrder.isEmpty()) {
                    sortOrder = "name";
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = qb.query(myDatabase, myprojection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Ties the cursor to the requested URI, so notifyChange calls on it make observers
            // re-query.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        initialize();
        int updateCount = 0;
        // A null uri or null values returns 0 with no write and no notification.
        if (uri != null && values != null) {
            try {
                SQLiteDatabase myDatabase = getDatabase();

                // Without the cloud permission, the name column is dropped and dirty is forced to
                // "1". With it, dirty defaults to "1" unless the caller supplies a value, so a
                // permitted caller can write dirty=0. For example, {name:"a", value:"x"} without
                // permission becomes {value:"x", dirty:"1"}.
                if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) {
                    values.remove("name");
                    values.put("dirty", "1");
                } else {
                    if (!values.containsKey("dirty")) {
                        values.put("dirty", "1");
                    }
                }
                if (values.size() == 0) {
                    return updateCount;
                }

                switch (uriMatcher.match(uri)) {
                    case 1:
                        // Repeats the same adjustment; running it a second time leaves values
                        // unchanged.
                        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) {
                            values.remove("name");
                            values.put("dirty", "1");
                        } else {
                            if (!values.containsKey("dirty")) {
                                values.put("dirty", "1");
                            }
                        }
                        if (values.size() == 0) {
                            return updateCount;
                        }
                        updateCount = myDatabase.update("settings", values, selection, selectionArgs);
                        break;
                    case 2:
                        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) {
                            values.remove("name");
                            values.put("dirty", "1");
                        } else {
                            if (!values.containsKey("dirty")) {
                                values.put("dirty", "1");
                            }
                        }

                        if (values.size() == 0) {
                            return updateCount;
                        }
                        StringBuilder builder = new StringBuilder();
                        String id = uri.getPathSegments().get(1);
                        // For settings/7 with selection "name=?", this gives "_id=7 AND(name=?)";
                        // with no selection it is just "_id=7".
                        builder.append("_id=").append(id).append(!TextUtils.isEmpty(selection) ? " AND(" + selection + ")" : "");
                        selection = builder.toString();
                        updateCount = myDatabase.update("settings", values, selection, selectionArgs);
                        break;

                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            } catch (RuntimeException e) {
                logger.debug(TAG, "Exception while writing into settings.db...");
                throw e;
            }
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return updateCount;
    }
}
