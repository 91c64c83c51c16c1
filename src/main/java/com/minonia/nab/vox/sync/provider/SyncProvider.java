/*
 * Serves a SQLite database of sync bookkeeping tables through a content provider, where each table
 * has a directory URI and a single-row URI that ends in a numeric id. onCreate builds the static
 * URI matcher under an authority taken from the package name and creates the open helper. query,
 * insert, update, delete and getType then switch on the matched code to pick a table, and for id
 * URIs they add an "_id=" condition to the caller's selection. The currentsyncinf resource is not
 * a table: it is one in-memory CurrentSyncInfo held in a static field under a static lock, so it
 * lasts only as long as the process. The static saveLastOperations writes the newest results of a
 * sync into synclastoperation through the content resolver, then trims that table to a limit of
 * successful rows and a limit of failed rows.
 */
package com.minonia.nab.vox.sync.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.ItemMapping;
import com.minonia.nab.vox.sync.engine.engineclient.LastSyncInfos;

import sync.provider.uri.AdditionalFieldColumns;
import sync.provider.uri.CurrentSyncInfoColumns;
import sync.provider.uri.DatabaseHistoryColumns;
import sync.provider.uri.HistoryColumns;
import sync.provider.uri.SyncAccountHistoryColumns;
import sync.provider.uri.SyncIdsColumns;
import sync.provider.uri.SyncInfoColumns;
import sync.provider.uri.SyncLastOperationColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SyncProvider extends ContentProvider {

    /**
     * UriMatcher codes. Each table has a pair: a directory code and an _ID code for a single row.
     * The values only need to be distinct, because every dispatch switch compares them to what
     * uriMatcher.match returns. CURRENTSYNCINF has no _ID partner because it stands for a single
     * in-memory object.
     */
    private static final int DATABASEHISTORY = 5;
    private static final int DATABASEHISTORY_ID = 6;
    private static final String DATABASEHISTORY_TABLE = "databasehistory";
    private static final int HISTORY = 3;
    private static final int HISTORY_ID = 4;
    private static final String HISTORY_TABLE = "history";
    private static final int SYNCINF = 7;
    private static final int SYNCINF_ID = 8;
    private static final String SYNCINF_TABLE = "syncinf";
    private static final int SYNCIDS = 9;
    private static final int SYNCIDS_ID = 10;
    private static final String SYNCIDS_TABLE = "syncids";
    /**
     * Whitelist for the groupby query parameter on syncids, checked by isSyncIdsColumnList. It
     * must list the same columns as the syncids table created in DatabaseHelper.onCreate, or valid
     * groupings will be rejected.
     */
    private static final String[] SYNCIDS_COLUMNS = { "_id", "dbId", "syncId", "itemId", "hashcode", "status",
            "extraLParam", "extraSParam", "syncDate" };
    private static final int SYNCLASTOPERATION = 16;
    private static final int SYNCLASTOPERATION_ID = 17;
    private static final String SYNCLASTOPERATION_TABLE = "synclastoperation";
    private static final int CURRENTSYNCINF = 15;
    private static final int ADDITIONALFIELD = 20;
    private static final int ADDITIONALFIELD_ID = 21; 
    private static final String ADDITIONALFIELD_TABLE = "additionalfield";
    private static final int SYNCACCOUNTHISTORY = 22;
    private static final int SYNCACCOUNTHISTORY_ID = 23; 
    private static final String SYNCACCOUNTHISTORY_TABLE = "syncaccounthistory";

    /**
     * Null until a currentsyncinf insert, and set back to null by a currentsyncinf delete. It is
     * static, so every provider instance and thread shares it, and each read or write below
     * happens inside synchronized (lock).
     */
    private static CurrentSyncInfo currentSyncInfo;
    /**
     * Guards every access to currentSyncInfo in query, insert, update and delete.
     */
    private static Object lock = new Object();
    
    /**
     * Name of the authority used by the current application
     */
    public static String authority;

    /**
     * The authority of this app's provider (its package name + ".sync.core.provider"), for the
     * content URIs that are built before the provider starts.
     */
    public static final String AUTHORITY = "com.minonia.syncdrive.btcloud.sync.core.provider";

    /**
     * Record a SyncLastOperation
     */
    public static class SyncLastOperation {

        /**
         * contains the command return code for a sync
         */
        public long retCmdCode;


        /**
         * the item information
         */
        public String info;

        /**
         * The local id
         */
        public String localId;

        /**
         * the remote id
         */
        public String remoteId;

        /**
         * the database id
         */
        public long dbId;

        /**
         * the storage date
         */
        public long storageDate;

        /**
         * the sync date
         */
        public long syncDate;

        /**
         * Command
         */
        public long cmd;

        /**
         * operator sync type
         */
        public long operatorType;

        /**
         * Default constructor
         */
        public SyncLastOperation() {
        }

        /**
         * Constructor with parameters
         * 
         * @param id
         *            row id (not used)
         * @param dbId
         *            the database id
         * @param cmd
         *            the command used to synchronize
         * @param info
         *            the item information
         * @param localId
         *            the local id
         * @param operator
         *            operator sync type
         * @param remoteId
         *            the remote id (not used, always stored as null)
         * @param retCmdCode
         *            contains the command return code for a sync
         * @param simulatingSyncTime
         *            the storage date
         * @param syncDate
         *            the sync date
         */
        public SyncLastOperation(final long id, final long dbId, final long cmd, final String info, final String localId,
                final long operator, final String remoteId, final long retCmdCode, final long simulatingSyncTime,
                final long syncDate) {
            // The id argument is dropped, operator becomes operatorType, and simulatingSyncTime
            // becomes storageDate. saveLastOperations overwrites storageDate with the wall clock
            // just before it inserts the row.
            this.dbId = dbId;
            this.cmd = cmd;
            this.info = info;
            this.localId = localId;
            this.operatorType = operator;
            this.remoteId = null;
            this.retCmdCode = retCmdCode;
            this.storageDate = simulatingSyncTime;
            this.syncDate = syncDate;
        }
    }

    /**
     * Record the last generic information to synchronize
     */
    public static class DatabaseHistory {

        /**
         * Sync id
         */
        public long syncId;


        /**
         * Database name
         */
        public String database;

        /**
         * Device database id
         */
        public int databaseId;

        /**
         * Last status sync
         */
        public long status;
        
        /**
         * is a first synchro (BLastSyncInfos carries the last sync's type in it)
         */
        public int first;

        /**
         * Synchronization mode
         */
        public int syncMode;

        /**
         * Number of items added by the device
         */
        public long clientAdded;

        /**
         * Number of items deleted by the device (BLastSyncInfos carries the automatic-sync flag in it)
         */
        public boolean clientDeleted;

        /**
         * Number of items updated by the device
         */
        public int clientUpdated;

        /**
         * Information about each operation in the database
         */
        public ArrayList<LastSyncInfos> engineItems;
    }

    /**
     * Class to represent the current synchronization information
     */
    public class CurrentSyncInfo {

        /**
         * database id
         */
        public int dbId;

        /** synchronization mode */
        public int syncMode;

        /**
         * CurrentSyncInfo clone
         * 
         * @return a copy of this CurrentSyncInfo
         */
        @Override
        public Object clone() {
            // The copy is a new inner instance bound to the same enclosing provider. query hands
            // this copy to its cursor, so a later update of the shared object does not change a
            // cursor that is already open.
            CurrentSyncInfo obj = new CurrentSyncInfo();
            obj.dbId = this.dbId;
            obj.syncMode = this.syncMode;
            return obj;
        }
    }

    // Fields
    private SQLiteOpenHelper dbHelper;
    /**
     * Static, but only built in onCreate, so every provider instance shares the matcher that the
     * latest onCreate registered. Until it is built, every CRUD method would fail when it calls
     * match.
     */
    private static UriMatcher uriMatcher;

    /**
     * Delete the oldest last operations beyond the number of operations to keep
     * 
     * @param context
     *            Application context
     * @param logger
     *            Device Logger
     * @param numberOperationsToKeep
     *            number of operations to keep
     * @param successMessage
     *            true to clean the successful operations, false for the failed ones
     * @return always 0
     */
    private static int cleanSyncLastOperations(final Context context, final Logger logger,
            final int numberOperationsToKeep, final boolean successMessage) {
        // No limit defined
        if (numberOperationsToKeep <= 0) {
            // A limit of zero or less means keep everything, so no row is deleted in that case.
            logger.debug("NabCoreServices",
                    "SYNC - SyncProvider - cleanSyncLastOperations no limit defined");
            return 0;

        }

        // The two filters split rows by retCmdCode. The first keeps codes from 200 to 299
        // inclusive, and the second keeps every code outside that range. Both take the same two
        // placeholders in the same order, so the argument array below serves either filter.
        StringBuilder selectionBuilder = null;
        if (successMessage) { // Successful sync
            selectionBuilder = new StringBuilder("(? <=retCmdCode AND retCmdCode <= ?)");
        } else { // Unsuccessful message
            selectionBuilder = new StringBuilder("(? > retCmdCode OR  retCmdCode > ?)");
        }

        // Lists only the ids in the chosen class, with the highest _id first. Because
        // saveLastOperations inserts oldest first, a higher _id marks a more recent operation.
        Cursor cursor = context.getContentResolver().query(SyncLastOperationColumns.CONTENT_URI,
                new String[] { "_id" }, selectionBuilder.toString(), new String[] { Integer.toString(200),
                        Integer.toString(299) }, "_id DESC");

        if (cursor != null) {

            // The cursor starts before the first row, so move(n) lands on position n-1, the oldest
            // row to keep. Example: limit 3 and matching ids 9,7,6,4,2 gives position 2 and id 6;
            // rows 4 and 2 are then deleted. If the count does not exceed the limit, nothing is
            // deleted.
            if (cursor.getCount() > numberOperationsToKeep && cursor.move(numberOperationsToKeep)) {
                int indexTmp = cursor.getInt(cursor.getColumnIndex("_id"));
                // Delete every operation older than the last one to keep
                selectionBuilder.append(" AND ? > _id");
                // The third argument fills the placeholder just appended, after the two range
                // bounds that the filter already uses.
                String[] selectionArgs = new String[] { Integer.toString(200), Integer.toString(299),
                                                        Integer.toString(indexTmp) };

                // Builds a readable dump of the arguments, used only by the debug log line.
                StringBuilder log = new StringBuilder("{");
                for (int i = 0; i < selectionArgs.length; i++) {
                    log.append(selectionArgs[i]);
                    log.append(' ');
                }
                log.append("}");
                logger.debug("NabCoreServices", "SYNC - SyncProvider - cleanSyncLastOperations selection:"
                                + selectionBuilder.toString() + " | " + log.toString());
                // Goes through the content resolver, so it reaches this provider's delete on the
                // plain synclastoperation URI with the extended selection.
                context.getContentResolver().delete(SyncLastOperationColumns.CONTENT_URI,
                        selectionBuilder.toString(), selectionArgs);
            } else {
                logger.debug("NabCoreServices",
                        "SYNC - SyncProvider - cleanSyncLastOperations nothing to remove");
            }
            // Closed on both branches of the count test.
            cursor.close();
        } else {
            logger.debug("NabCoreServices", "SYNC - SyncProvider - cleanSyncLastOperations cursor null");
        }
        return 0;
    }

    /**
     * Splits on commas with limit -1, so trailing empty terms are kept, and an empty term fails
     * the check. Each trimmed term must equal a syncids column, ignoring case. Example: "dbId,
     * syncId" passes, "dbId," fails on its empty last term, and "count(*)" fails as an unknown
     * name. Any failure returns false at once.
     */
    private static boolean isSyncIdsColumnList(String columns) {
        for (String term : columns.split(",", -1)) {
            String name = term.trim();
            boolean known = false;
            for (String column : SYNCIDS_COLUMNS) {
                if (column.equalsIgnoreCase(name)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                return false;
            }
        }
        return true;
    }

    private static SyncLastOperation toSyncLastOperation(ItemMapping item, long index, long now) {
        // Maps the engine result onto a row: value becomes info, key becomes localId, start
        // becomes operatorType and end becomes retCmdCode. The index argument becomes dbId and now
        // becomes syncDate. cmd and storageDate start at zero.
        return new SyncLastOperation(0, index, 0, item.value, item.key, item.start, null, item.end, 0, now);
    }

    /**
     * Save the operations of the last sync
     * 
     * @param context
     *            Application context
     * @param logger
     *            Device Logger
     * @param dbId
     *            database Id
     * @param now
     *            time
     * @param results
     *            result given
     * @param numberOperationKept
     *            numberOperationToKeep
     */
    public static void saveLastOperations(Context context, Logger logger, long dbId, long now, LinkedHashMap<String, ItemMapping> results, int numberOperationKept) {
        // Only logs the limit and the result count before the work starts.
        String logMessage = "SYNC - SyncProvider - saveLastOperations with limit ";
        if (results != null) {
            logger.debug("NabCoreServices",
                    logMessage + numberOperationKept + "a_SyncResult size = " + results.size());
        } else {
            logger.debug("NabCoreServices",
                    logMessage + numberOperationKept);
        }
        // Keep in memory
        List<SyncLastOperation> ops = new ArrayList<SyncLastOperation>();

        // Save information, for the step
        if (results == null || results.isEmpty()) {
            logger.debug("NabCoreServices", "SYNC - SyncProvider - saveLastOperations: Nothing to save");
        } else {
            // Walks the entries from last to first. LinkedHashMap keeps insertion order, so the
            // most recently added results are seen first. The loop stops when both quotas are full
            // or the entries run out. Example with limit 2 and [A ok, B fail, C ok, D ok]: D and C
            // fill the ok quota, B counts as nok 1, A is skipped, and ops becomes [D, C, B].
            int i = results.size() - 1;
            int ok = 0;
            int nok = 0;
            // A snapshot of the keys, taken so the entries can be reached by index from the end.
            Object[] keys = results.keySet().toArray();
            // With numberOperationKept at zero or below, this condition is false at once, so no
            // result is collected, and the later cleanup calls also return without deleting.
            while (i > -1 && (ok < numberOperationKept || nok < numberOperationKept)) {
                ItemMapping item = results.get(keys[i]);
                logger.debug("NabCoreServices",
                            "SYNC - SyncProvider - syncResult " + item.value + " " + item.key + " "
                                    + item.end + " " + item.start);

                // The range test here must match the one in cleanSyncLastOperations. Otherwise a
                // row saved as a success would be trimmed as a failure, or the other way round.
                if ((item.end < 200 || item.end > 299)) {
                    if (nok < numberOperationKept) {
                        logger.debug("NabCoreServices",
                                "SYNC - SyncProvider - syncResult added to NOK");
                        ops.add(toSyncLastOperation(item, dbId, now));
                        nok++;
                    }
                } else {
                    if (ok < numberOperationKept) {
                        logger.debug("NabCoreServices",
                                "SYNC - SyncProvider - syncResult added to OK");
                        ops.add(toSyncLastOperation(item, dbId, now));
                        ok++;
                    }
                }
                i--;
            }

            // Insert the kept operations, oldest first
            if (ops.size() > 0) {
                int length = ops.size();
                if (length > 0) {
                    for (int j = length - 1; j > -1; j--) {
                        SyncLastOperation op = ops.get(j);
                        // Each row gets the wall clock at its own insert, while syncDate stays the
                        // now value passed in for the whole batch.
                        op.storageDate = System.currentTimeMillis();
                        logger.debug("NabCoreServices", "TSyncLastOperation - create");
                        // The keys must match the synclastoperation columns created in
                        // DatabaseHelper.onCreate.
                        ContentValues values = new ContentValues(9);
                        values.put("dbId", op.dbId);
                        values.put("cmd", op.cmd);
                        values.put("info", op.info);
                        values.put("localID", op.localId);
                        values.put("operatorType", op.operatorType);
                        values.put("remoteID", op.remoteId);
                        values.put("retCmdCode", op.retCmdCode);
                        values.put("storageDate", op.storageDate);
                        values.put("syncDate", op.syncDate);
                        // Goes through the content resolver, so it reaches this provider's insert.
                        // A failed row makes that insert throw SQLException.
                        Uri newUri = context.getContentResolver().insert(SyncLastOperationColumns.CONTENT_URI,
                                values);
                        if (newUri != null) {
                            Long.parseLong(newUri.getLastPathSegment());
                        }
                    }
                }
            }
            // Update the history to save the last number of operations
            cleanSyncLastOperations(context, logger, numberOperationKept, true);
            cleanSyncLastOperations(context, logger, numberOperationKept, false);
        }

    }

    /**
     * Each id case puts "_id=<segment>" first and wraps any caller selection in parentheses after
     * AND. An OR in that selection therefore stays inside the one row. The segment is always
     * numeric, because the matcher's "#" pattern only matches digits. selectionArgs only fill
     * placeholders in the caller's selection, since the id is written into the SQL directly.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case HISTORY:
                count = db.delete(HISTORY_TABLE, selection, selectionArgs);
                break;

            case HISTORY_ID:
                String segment = uri.getLastPathSegment();
                StringBuilder sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(HISTORY_TABLE, sb.toString(), selectionArgs);
                break;

            case DATABASEHISTORY:
                count = db.delete(DATABASEHISTORY_TABLE, selection, selectionArgs);
                break;

            case DATABASEHISTORY_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(DATABASEHISTORY_TABLE, sb.toString(), selectionArgs);
                break;

            case SYNCINF:
                count = db.delete(SYNCINF_TABLE, selection, selectionArgs);
                break;

            case SYNCINF_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(SYNCINF_TABLE, sb.toString(), selectionArgs);
                break;

            case SYNCIDS:
                count = db.delete(SYNCIDS_TABLE, selection, selectionArgs);
                break;

            case SYNCIDS_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(SYNCIDS_TABLE, sb.toString(), selectionArgs);
                break;

            // Ignores the selection and clears the in-memory object. It returns 1 if one was held
            // and 0 if none was.
            case CURRENTSYNCINF:
                synchronized (lock) {
                    if (currentSyncInfo != null) {
                        currentSyncInfo = null;
                        count = 1;
                    } else {
                        count = 0;
                    }
                }
                break;

            case SYNCLASTOPERATION:
                count = db.delete(SYNCLASTOPERATION_TABLE, selection, selectionArgs);
                break;

            case SYNCLASTOPERATION_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(SYNCLASTOPERATION_TABLE, sb.toString(), selectionArgs);
                break;

            case ADDITIONALFIELD:
                count = db.delete(ADDITIONALFIELD_TABLE, selection, selectionArgs);
                break;

            case ADDITIONALFIELD_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(ADDITIONALFIELD_TABLE, sb.toString(), selectionArgs);
                break;
                
            case SYNCACCOUNTHISTORY:
                count = db.delete(SYNCACCOUNTHISTORY_TABLE, selection, selectionArgs);
                break;

            case SYNCACCOUNTHISTORY_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.delete(SYNCACCOUNTHISTORY_TABLE, sb.toString(), selectionArgs);
                break;
                
            default:
                // Any URI that onCreate did not register lands here, including one with a
                // different authority.
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return count;
    }

    /**
     * Directory URIs report the dir type and id URIs the item type. currentsyncinf reports an item
     * type because it only ever holds one object.
     */
    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
            case HISTORY:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.history";
                break;

            case HISTORY_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.history";
                break;

            case DATABASEHISTORY:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.databasehistory";
                break;

            case DATABASEHISTORY_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.databasehistory";
                break;

            case SYNCINF:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.syncinf";
                break;

            case SYNCINF_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.syncinf";
                break;

            case SYNCIDS:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.syncids";
                break;

            case SYNCIDS_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.syncids";
                break;

            case CURRENTSYNCINF:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.currentsyncinf";
                break;

            // The directory URI reports the directory type and the single-row URI the item type,
            // like the other tables.
            case SYNCLASTOPERATION:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.synclastoperation";
                break;

            case SYNCLASTOPERATION_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.synclastoperation";
                break;

            case ADDITIONALFIELD:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.additionalfield";
                break;

            case ADDITIONALFIELD_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.additionalfield";
                break;
                
            case SYNCACCOUNTHISTORY:
                type = "vnd.voxmobili.cursor.dir/vnd.voxsync.syncaccounthistory";
                break;
                
            case SYNCACCOUNTHISTORY_ID:
                type = "vnd.voxmobili.cursor.item/vnd.voxsync.syncaccounthistory";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return type;
    }

    /**
     * Only directory URIs are accepted here. An id URI matches none of the branches and throws
     * IllegalArgumentException, as an unknown URI does.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri result;
        ContentValues values;
        if (initialValues != null) {
            // Works on a copy, so the caller's ContentValues is left as it was.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        long index = -1;
        if (uriMatcher.match(uri) == HISTORY) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(HISTORY_TABLE, HISTORY_TABLE, values);
            result = HistoryColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == DATABASEHISTORY) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(DATABASEHISTORY_TABLE, DATABASEHISTORY_TABLE, values);
            result = DatabaseHistoryColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == SYNCINF) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(SYNCINF_TABLE, SYNCINF_TABLE, values);
            result = SyncInfoColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == SYNCIDS) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(SYNCIDS_TABLE, SYNCIDS_TABLE, values);
            result = SyncIdsColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == SYNCLASTOPERATION) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(SYNCLASTOPERATION_TABLE, SYNCLASTOPERATION_TABLE, values);
            result = SyncLastOperationColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == CURRENTSYNCINF) {
            // Replaces any held object with a new one. getAsInteger returns null for a missing
            // key, so unboxing it throws NullPointerException; both dbId and syncMode must be
            // present.
            synchronized (lock) {
                currentSyncInfo = new CurrentSyncInfo();
                currentSyncInfo.dbId = values.getAsInteger("dbId");
                currentSyncInfo.syncMode = values.getAsInteger("syncMode");
            }
            // A fixed index, so the URI returned for currentsyncinf always ends in /1, and the
            // check below always passes for it.
            index = 1;
            result = CurrentSyncInfoColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == ADDITIONALFIELD) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(ADDITIONALFIELD_TABLE, ADDITIONALFIELD_TABLE, values);
            result = AdditionalFieldColumns.CONTENT_URI;
        } else if (uriMatcher.match(uri) == SYNCACCOUNTHISTORY) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            index = db.insert(SYNCACCOUNTHISTORY_TABLE, SYNCACCOUNTHISTORY_TABLE, values);
            result = SyncAccountHistoryColumns.CONTENT_URI;
        } else {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException. On success
        // the new row id is added to the table's content URI; for example, row 42 in
        // synclastoperation gives its CONTENT_URI plus "/42".
        if (index > 0) {
            uri = Uri.withAppendedPath(result, Long.toString(index));
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
        return uri;
    }

    /**
     * Registers each table as a plain path and as "path/#". The "#" wildcard matches one all-digit
     * segment, which is why the id cases can write the segment straight into SQL. The helper is
     * built here, but the database file is opened only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    @Override
    public boolean onCreate() {
        // The matcher is keyed to this runtime authority, so URIs must carry this package's name
        // to be matched.
        authority = getContext().getPackageName() + ".sync.core.provider";
        dbHelper = new DatabaseHelper(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "history", HISTORY);
        uriMatcher.addURI(authority, "history/#", HISTORY_ID);
        uriMatcher.addURI(authority, "databasehistory", DATABASEHISTORY);
        uriMatcher.addURI(authority, "databasehistory/#", DATABASEHISTORY_ID);
        uriMatcher.addURI(authority, "syncinf", SYNCINF);
        uriMatcher.addURI(authority, "syncinf/#", SYNCINF_ID);
        uriMatcher.addURI(authority, "syncids", SYNCIDS);
        uriMatcher.addURI(authority, "syncids/#", SYNCIDS_ID);
        uriMatcher.addURI(authority, "synclastoperation", SYNCLASTOPERATION);
        uriMatcher.addURI(authority, "synclastoperation/#", SYNCLASTOPERATION_ID);
        uriMatcher.addURI(authority, "currentsyncinf", CURRENTSYNCINF);
        uriMatcher.addURI(authority, "additionalfield", ADDITIONALFIELD);
        uriMatcher.addURI(authority, "additionalfield/#", ADDITIONALFIELD_ID);
        uriMatcher.addURI(authority, "syncaccounthistory", SYNCACCOUNTHISTORY);
        uriMatcher.addURI(authority, "syncaccounthistory/#", SYNCACCOUNTHISTORY_ID);
        return true;
    }

    /**
     * Chooses the table with SQLiteQueryBuilder. For id URIs, appendWhere adds the _id condition,
     * which the builder ANDs with the caller's selection. maxImportance carries the GROUP BY
     * clause, and only the syncids directory case ever sets it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String maxImportance = null;
        switch (uriMatcher.match(uri)) {
            case HISTORY:

                qb.setTables(HISTORY_TABLE);
                break;

            case HISTORY_ID:
                qb.setTables(HISTORY_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;

            case DATABASEHISTORY:
                qb.setTables(DATABASEHISTORY_TABLE);
                break;

            case DATABASEHISTORY_ID:
                qb.setTables(DATABASEHISTORY_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;

            case SYNCINF:
                qb.setTables(SYNCINF_TABLE);
                break;

            case SYNCINF_ID:
                qb.setTables(SYNCINF_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;

            case SYNCIDS:
                qb.setTables(SYNCIDS_TABLE);
                // For example, syncids?groupby=dbId groups the rows by dbId. The value goes into
                // the SQL as written, so it has to pass the column whitelist first; an empty value
                // means no grouping.
                String groupby = uri.getQueryParameter("groupby");
                if (groupby != null && groupby.length() > 0) {
                    if (!isSyncIdsColumnList(groupby)) {
                        throw new IllegalArgumentException("Unknown groupby " + groupby);
                    }
                    maxImportance = groupby;
                }
                break;

            case SYNCIDS_ID:
                qb.setTables(SYNCIDS_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;

            // Returns at once without touching the database. With no object held, the cursor gets
            // null; otherwise it gets a clone taken under the lock, so a later update or delete
            // does not change what the cursor holds.
            case CURRENTSYNCINF:
                synchronized (lock) {
                    if (currentSyncInfo == null) {
                        return new SyncStatusCursor(null);
                    }
                    return new SyncStatusCursor((CurrentSyncInfo) currentSyncInfo.clone());
                }

            case SYNCLASTOPERATION:
                qb.setTables(SYNCLASTOPERATION_TABLE);
                break;

            case SYNCLASTOPERATION_ID:
                qb.setTables(SYNCLASTOPERATION_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;

            case ADDITIONALFIELD:
                qb.setTables(ADDITIONALFIELD_TABLE);
                break;

            case ADDITIONALFIELD_ID:
                qb.setTables(ADDITIONALFIELD_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;
                
            case SYNCACCOUNTHISTORY:
                qb.setTables(SYNCACCOUNTHISTORY_TABLE);
                break;

            case SYNCACCOUNTHISTORY_ID:
                qb.setTables(SYNCACCOUNTHISTORY_TABLE);
                qb.appendWhere(new StringBuilder().append("_id").append("=")
                        .append(uri.getLastPathSegment()).toString());
                break;
                
            default:
                throw new IllegalArgumentException(new StringBuilder().append("Unknown URL ").append(uri).toString());
        }

        // A null or empty sort order becomes "", which SQLiteQueryBuilder treats as no ORDER BY,
        // so rows come in the database's own order.
        String orderBy;
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        } else {
            orderBy = "";
        }

        // Opening the database here is what runs DatabaseHelper.onCreate on first use, if nothing
        // has opened it before.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return qb.query(db, projection, selection, selectionArgs, maxImportance, null, orderBy);
    }

    /**
     * Builds the selection for each id URI the same way delete does: the _id condition first, then
     * the caller's selection in parentheses after AND.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        StringBuilder sb;
        switch (uriMatcher.match(uri)) {
            case HISTORY:
                count = db.update(HISTORY_TABLE, values, selection, selectionArgs);
                break;

            case HISTORY_ID:
                String segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(HISTORY_TABLE, values, sb.toString(), selectionArgs);
                break;

            case DATABASEHISTORY:
                count = db.update(DATABASEHISTORY_TABLE, values, selection, selectionArgs);
                break;

            case DATABASEHISTORY_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(DATABASEHISTORY_TABLE, values, sb.toString(), selectionArgs);
                break;

            case SYNCINF:
                count = db.update(SYNCINF_TABLE, values, selection, selectionArgs);
                break;

            case SYNCINF_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(SYNCINF_TABLE, values, sb.toString(), selectionArgs);
                break;

            case SYNCIDS:
                count = db.update(SYNCIDS_TABLE, values, selection, selectionArgs);
                break;

            case SYNCIDS_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(SYNCIDS_TABLE, values, sb.toString(), selectionArgs);
                break;

            case SYNCLASTOPERATION:
                count = db.update(SYNCLASTOPERATION_TABLE, values, selection, selectionArgs);
                break;

            case SYNCLASTOPERATION_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(SYNCLASTOPERATION_TABLE, values, sb.toString(), selectionArgs);
                break;

            // Changes the held object in place, and only if one exists; otherwise it returns 0 and
            // creates nothing, because only insert creates one. Both dbId and syncMode must be in
            // values, or unboxing throws. The selection is ignored.
            case CURRENTSYNCINF:
                synchronized (lock) {
                    if (currentSyncInfo != null) {
                        currentSyncInfo.dbId = values.getAsInteger("dbId");
                        currentSyncInfo.syncMode = values.getAsInteger("syncMode");
                        count = 1;
                    } else
                        count = 0;
                }
                break;

            case ADDITIONALFIELD:
                count = db.update(ADDITIONALFIELD_TABLE, values, selection, selectionArgs);
                break;

            case ADDITIONALFIELD_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(ADDITIONALFIELD_TABLE, values, sb.toString(), selectionArgs);
                break;
                
            case SYNCACCOUNTHISTORY:
                count = db.update(SYNCACCOUNTHISTORY_TABLE, values, selection, selectionArgs);
                break;

            case SYNCACCOUNTHISTORY_ID:
                segment = uri.getLastPathSegment();
                sb = new StringBuilder().append("_id").append("=").append(segment);
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(')');
                }
                count = db.update(SYNCACCOUNTHISTORY_TABLE, values, sb.toString(), selectionArgs);
                break;
                
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return count;
    }

    /**
     * Class to manage the database change
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * File name of the database that holds all the tables below. Version 1 is the only one the
         * helper knows, so onCreate builds the whole schema in one pass.
         */
        private static final String DATABASE_NAME = "voxsync.db";
        private static final int DATABASE_VERSION = 1;

        private final Context context;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs only when the database file does not exist yet. It first removes a leftover
         * syncsample.db and its journal from the app's databases directory, then creates the
         * tables. Each CREATE uses IF NOT EXISTS, so a table that is already there is kept as it
         * is.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            File database;
            File journalFile;
            // To suppress the sample file databases/syncsample.db

            Context context = this.context;
            // The parent of the cache directory is the app's private data directory, and the
            // databases folder is searched for among its children.
            final File databaseFile = context.getCacheDir();

            final File databaseFile2 = new File(databaseFile.getParent());

            if (databaseFile2.exists()) {

                final String[] files = databaseFile2.list();

                for (final String name : files) {

                    // Compares names exactly and stops at the first match, so at most one
                    // databases folder is cleaned.
                    if (name.equals("databases")) {

                        database = new File(databaseFile2, name);

                        if (database.exists()) {
                            final File sampleFile = new File(database, "syncsample.db");
                            // The journal is removed along with the sample file, so SQLite does
                            // not find a stale journal beside a missing database.
                            journalFile = new File(database, "syncsample.db-journal");
                            if (sampleFile.exists()) {
                                sampleFile.delete();
                            }
                            if (journalFile.exists()) {
                                journalFile.delete();
                            }
                        }
                        break;
                    }
                }
            }

            // Create the tables
            String sql = "CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY,dbId INTEGER,status INTEGER,date INTEGER,duration INTEGER,size INTEGER,type INTEGER,itemaction INTEGER,itemname TEXT,auto INTEGER);";
            // Each statement runs on its own; a failure throws SQLException out of onCreate, and
            // tables created before it remain.
            db.execSQL(sql);

            // first defaults to 1 and numberItemsInSyncTotal to 0 when an insert leaves them out;
            // the other counters stay null.
            sql = "CREATE TABLE IF NOT EXISTS databasehistory (_id INTEGER PRIMARY KEY,syncId INTEGER,database TEXT,databaseId INTEGER,syncMode INTEGER,status INTEGER,first INTEGER default '1',clientAdded INTEGER,clientUpdated INTEGER,clientDeleted INTEGER,serverAdded INTEGER,serverUpdated INTEGER,serverDeleted INTEGER,clientAddedTotal INTEGER,clientUpdatedTotal INTEGER,clientDeletedTotal INTEGER,serverAddedTotal INTEGER,serverUpdatedTotal INTEGER,serverDeletedTotal INTEGER,numberItemsInSyncTotal INTEGER default '0');";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS syncinf (_id INTEGER PRIMARY KEY,dbId INTEGER,lastStartSync INTEGER,lastEndSync INTEGER);";
            db.execSQL(sql);

            // This column list must match SYNCIDS_COLUMNS, which query uses to check the groupby
            // parameter. status defaults to 0.
            sql = "CREATE TABLE IF NOT EXISTS syncids (_id INTEGER PRIMARY KEY,dbId INTEGER,syncId TEXT,itemId TEXT,hashcode INTEGER,status INTEGER default '0',extraLParam INTEGER,extraSParam TEXT,syncDate INTEGER);";
            db.execSQL(sql);

            // The keys written by saveLastOperations must match these columns, and
            // cleanSyncLastOperations sorts and filters on _id and retCmdCode.
            sql = "CREATE TABLE IF NOT EXISTS synclastoperation (_id INTEGER PRIMARY KEY,dbId INTEGER,cmd INTEGER,info TEXT,localID TEXT,operatorType INTEGER,remoteID TEXT,retCmdCode INTEGER,storageDate INTEGER,syncDate INTEGER);";
            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS additionalfield (_id INTEGER PRIMARY KEY,itemid TEXT,dbId INTEGER,version INTEGER,hashcode TEXT, lastmodified INTEGER);";
            db.execSQL(sql);
            
            // Links an account row to a databasehistory row through databaseHistoryId, with
            // numberItemsInSource starting at 0.
            sql = "CREATE TABLE IF NOT EXISTS syncaccounthistory (_id INTEGER PRIMARY KEY,databaseHistoryId INTEGER,accountId INTEGER,numberItemsInSource INTEGER default '0', syncId INTEGER);";
            db.execSQL(sql);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
