/*
 * Content provider over three SQLite tables: data-class names, per-data-class settings and sync
 * stats. Each table is reachable through a collection URI and a single-row URI. Dependencies are
 * injected and URI patterns registered lazily by initUriMatcher, which every entry point calls
 * first because onCreate does nothing. Writes go through the database helper and then notify the
 * content resolver, and query cursors register for notification on their URI, so observers see
 * changes. PermissionUtils.enforcePermission runs before delete and insert. Update instead lets
 * callers without the cloud permission through, but strips name columns and forces the dirty flag.
 * A stats query with refresh_data=true also hands the requested data-class name to an injected
 * callback.
 */
package com.minonia.android.settings.provider.dataclasses;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import callbacks2.StringCallback;

import com.minonia.android.common.injection.InjectingContentProvider;
import android.text.TextUtils;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import dagger.android.AndroidInjection;

import app.permission2.PermissionUtils;

public class DataclassesProvider extends InjectingContentProvider {

    /**
     * Shared by all instances. The -1 root code is what match returns for an unregistered URI,
     * which sends each switch to its default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    /**
     * Each table has a collection code and a single-row code. The single-row key is the name for
     * dataclasses and the numeric _id for settings and stats. STATS_NAME is the stats collection
     * code and STATS_ID the single-row one.
     */
    private static final int ALL_DATACLASSES = 1;
    private static final int DATACLASS_NAME = 2;
    private static final String DATACLASS_NAME_TABLE = "dataclasses";
    private static final int SETTINGS = 3;
    private static final int SETTINGS_ID = 4;
    private static final String SETTINGS_TABLE = "dataclass_settings";
    private static final int STATS_ID = 6;
    private static final int STATS_NAME = 5;
    private static final String STATS_TABLE = "dataclass_stats";

    /**
     * Per-instance flag recording whether injection and URI registration have run.
     */
    private boolean initialized;
    /**
     * Receives the data-class name from stats queries that ask for a refresh. It is set by
     * injection.
     */
    StringCallback dataClassRefresher;
    DataclassesDatabaseHelper databaseHelper;
    Logger util;

    /**
     * Runs AndroidInjection once and registers six patterns under the authority string. Locking on
     * the shared matcher keeps concurrent first calls from registering twice. In the patterns, "*"
     * matches any one path segment and "#" matches only digits.
     */
    private void initUriMatcher() {
        synchronized (uriMatcher) {
            if (!initialized) {
                AndroidInjection.inject(this);
                String authority = getContext().getString(R.string.chdataclasses_authority);
                uriMatcher.addURI(authority, DATACLASS_NAME_TABLE, ALL_DATACLASSES);
                uriMatcher.addURI(authority, DATACLASS_NAME_TABLE + "/*", DATACLASS_NAME);
                uriMatcher.addURI(authority, "settings", SETTINGS);
                uriMatcher.addURI(authority, "settings/#", SETTINGS_ID);
                uriMatcher.addURI(authority, "stats", STATS_NAME);
                uriMatcher.addURI(authority, "stats/#", STATS_ID);
                initialized = true;
            }
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        initUriMatcher();
        PermissionUtils.enforcePermission(getContext(), PermissionUtils.getCloudPermission(getContext()));
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String table;
        switch (uriMatcher.match(uri)) {
            case ALL_DATACLASSES:
                table = DATACLASS_NAME_TABLE;
                break;
            // The caller's where clause is ANDed in parentheses after the key test, so "enabled=1"
            // becomes "name=? AND(enabled=1)".
            case DATACLASS_NAME:
                table = DATACLASS_NAME_TABLE;
                where = "name=?"
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                // Segment 0 is the table name and segment 1 the row key, so dataclasses/contacts
                // gives "contacts". The key goes first in the arguments because its placeholder
                // leads the clause.
                whereArgs = prependArg(uri.getPathSegments().get(1), whereArgs);
                break;
            case SETTINGS:
                table = SETTINGS_TABLE;
                break;
            case SETTINGS_ID:
                // The "#" pattern guarantees segment 1 is all digits before it is placed into the
                // clause.
                table = SETTINGS_TABLE;
                where = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                break;
            case STATS_NAME:
                table = STATS_TABLE;
                break;
            case STATS_ID:
                table = STATS_TABLE;
                where = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }

        // The request URI is notified after the delete even when no row matched.
        int count = db.delete(table, where, whereArgs);
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        initUriMatcher();
        // Collection URIs map to a cursor.dir type and single-row URIs to a cursor.item type, per
        // table.
        switch (uriMatcher.match(uri)) {
            case ALL_DATACLASSES:
                return "vnd.fusionone.cursor.dir/dataclasses";
            case DATACLASS_NAME:
                return "vnd.fusionone.cursor.item/dataclasses";
            case SETTINGS:
                return "vnd.fusionone.cursor.dir/dataclass_settings";
            case SETTINGS_ID:
                return "vnd.fusionone.cursor.item/dataclass_settings";
            case STATS_NAME:
                return "vnd.fusionone.cursor.dir/dataclass_stats";
            case STATS_ID:
                return "vnd.fusionone.cursor.item/dataclass_stats";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        initUriMatcher();
        PermissionUtils.enforcePermission(getContext(), PermissionUtils.getCloudPermission(getContext()));
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Kept in a local because the second switch below picks the base URI from the same code.
        int match = uriMatcher.match(uri);
        String table;
        // Only collection URIs accept inserts; single-row URIs fall to the exception.
        switch (match) {
            case ALL_DATACLASSES:
                table = DATACLASS_NAME_TABLE;
                break;
            case SETTINGS:
                table = SETTINGS_TABLE;
                break;
            case STATS_NAME:
                table = STATS_TABLE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // insert returns -1 on failure, so only a positive row id produces a notification and a
        // returned URI.
        long rowId = db.insert(table, "", initialValues);
        if (rowId > 0) {
            Context context = getContext();
            Uri baseUri = null;
            switch (match) {
                case ALL_DATACLASSES:
                    baseUri = context != null
                            ? Uri.parse("content://" + DataclassesContract.buildAuthorityUri(context, DATACLASS_NAME_TABLE))
                            : null;
                    break;
                case SETTINGS:
                    baseUri = context != null
                            ? Uri.parse("content://" + DataclassesContract.buildAuthorityUri(context, "settings"))
                            : null;
                    break;
                case STATS_NAME:
                    baseUri = DataclassesContract.DataclassStatsEntry.getStatsUri(context);
                    break;
            }

            Uri newUri = ContentUris.withAppendedId(baseUri, rowId);
            context.getContentResolver().notifyChange(newUri, null);
            return newUri;
        } else {
            return null;
        }
    }

    /**
     * Returns true without opening anything. Injection and URI setup wait for the first call
     * through initUriMatcher.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Puts arg ahead of any existing arguments: ("contacts", ["1"]) gives ["contacts", "1"], and
     * null or empty args give a one-element array.
     */
    private static String[] prependArg(String arg, String[] args) {
        if (args == null || args.length == 0) {
            return new String[]{arg};
        }
        String[] result = new String[args.length + 1];
        result[0] = arg;
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] targetProjection;
        initUriMatcher();
        // Single-row cases add their key through appendWhere, which the builder ANDs with the
        // caller's selection.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        switch(uriMatcher.match(uri)) {
            case ALL_DATACLASSES:
                builder.setTables("dataclasses");
                targetProjection = DataclassesContract.DataclassNameColumns.NAME_PROJECTION;
                break;
            case DATACLASS_NAME:
                builder.setTables("dataclasses");
                builder.appendWhere("name=");
                // appendWhereEscapeString quotes the name as an SQL string literal, escaping any
                // quotes inside it.
                builder.appendWhereEscapeString(uri.getPathSegments().get(1));
                targetProjection = DataclassesContract.DataclassNameColumns.NAME_PROJECTION;
                break;
            case SETTINGS:
                builder.setTables("dataclass_settings");
                targetProjection = DataclassesContract.DataclassSettingsColumns.SETTINGS_PROJECTION;
                break;
            case SETTINGS_ID:
                builder.setTables("dataclass_settings");
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                targetProjection = DataclassesContract.DataclassSettingsColumns.SETTINGS_PROJECTION;
                break;
            case STATS_NAME:
                builder.setTables(STATS_TABLE);
                targetProjection = DataclassesContract.DataclassStatsEntry.STATS_PROJECTION;
                // if refresh_data is true, pass the requested dataclass to observers so they refresh their data
                if(Boolean.parseBoolean(uri.getQueryParameter("refresh_data"))) {
                    String dataClass = null;
                    // A data-class name is taken only when exactly one selection argument is
                    // given; otherwise null is delivered.
                    if(selectionArgs!=null && 1 == selectionArgs.length) {
                        dataClass = selectionArgs[0];
                    }
                    dataClassRefresher.deliver(dataClass);
                }
                break;
            case STATS_ID:
                builder.setTables(STATS_TABLE);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                targetProjection = DataclassesContract.DataclassStatsEntry.STATS_PROJECTION;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }

        // The caller's projection wins when given, else the table's default applies. A null or
        // empty sort order falls back to _id.
        Cursor c = builder.query(db, projection != null ? projection : targetProjection, selection,
                selectionArgs, null, null, sortOrder != null && !sortOrder.isEmpty() ? sortOrder : "_id");
        if (c != null) {
            Context context = getContext();
            // Registers the cursor on the request URI so the notifyChange calls in delete, insert
            // and update reach it.
            c.setNotificationUri(context.getContentResolver(), uri);
        }
        return c;
    }


    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        initUriMatcher();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String table = null;
        // dataclass_name is stripped for every URI, and name only for the dataclasses URIs, where
        // that column holds the name.
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) { //Restricted
            // we need to ensure the Dataclass name doesnt change in the Dataclasses table
            values.remove("dataclass_name");
            int nameMatch = uriMatcher.match(uri);
            if (nameMatch == ALL_DATACLASSES || nameMatch == DATACLASS_NAME) {
                values.remove("name");
            }
        }
        switch (uriMatcher.match(uri)) {
            case ALL_DATACLASSES:
                table = DATACLASS_NAME_TABLE;
                break;
            case DATACLASS_NAME:
                table = DATACLASS_NAME_TABLE;
                where = "name=?"
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                whereArgs = prependArg(uri.getPathSegments().get(1), whereArgs);
                break;
            case SETTINGS:
                table = SETTINGS_TABLE;
                // Restricted callers always get dirty=1, overriding any value they sent. Permitted
                // callers keep their own dirty value and get 1 only when they sent none.
                if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) { //Restricted
                    values.put("dirty", 1);
                }else if(!values.containsKey("dirty")){ //caller did not set the dirty flag, so mark the row dirty
                    values.put("dirty", 1);
                }
                break;
            case SETTINGS_ID:
                table = SETTINGS_TABLE;
                if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.getCloudPermission(getContext()))) { //Restricted
                    values.put("dirty", 1);
                }else if(!values.containsKey("dirty")){ //caller did not set the dirty flag, so mark the row dirty
                    values.put("dirty", 1);
                }
                where = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                break;
            case STATS_NAME:
                table = STATS_TABLE;
                // Every stats update stamps last_update_time with the current wall-clock time in
                // milliseconds, replacing any caller value.
                values.put("last_update_time", System.currentTimeMillis());
                break;
            case STATS_ID:
                table = STATS_TABLE;
                values.put("last_update_time", System.currentTimeMillis());
                where = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND(" + where + ')');
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }

        // Returns the number of rows changed. The request URI is notified regardless of that
        // count.
        int count = db.update(table, values, where, whereArgs);
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }
}
