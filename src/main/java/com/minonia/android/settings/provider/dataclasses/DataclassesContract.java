/*
 * Helpers and column lists for reading the data-class content provider. It builds the provider's
 * URIs from the authority string resource and reads cursor columns with a -1 fallback for missing
 * columns. It also holds fixed projections for the names, settings and stats tables.
 * DataclassStatsEntry reads the first stats row for a data-class name, optionally narrowed by
 * account, into an object that keeps only the last success sync time and the pending item count.
 * The provider in the same package uses these projections as defaults and builds its insert URIs
 * with buildAuthorityUri.
 */
package com.minonia.android.settings.provider.dataclasses;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.minonia.syncdrive.btcloud.R;

public final class DataclassesContract {

    static String buildAuthorityUri(Context context, String aUriPathToAppend) {
        return context.getString(R.string.chdataclasses_authority).concat("/").concat(aUriPathToAppend);
    }

    /**
     * getColumnIndex returns -1 for a column absent from the cursor. That case yields -1L instead
     * of reading at an invalid index.
     */
    static long getLongOrDefault(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return -1 == columnIndex ? -1L : cursor.getLong(columnIndex);
    }

    /**
     * Same -1 fallback as getLongOrDefault, for int columns.
     */
    static int getIntOrDefault(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return -1 == columnIndex ? -1 : cursor.getInt(columnIndex);

    }

    public static final class DataclassSettingsColumns implements BaseColumns {

        /**
         * Default projection the provider applies to settings queries when the caller passes none.
         */
        public static final String[] SETTINGS_PROJECTION = {
                "_id",
                "dataclass_name",
                "sync_schedule_rule",
                "sync_url",
                "sync_auto",
                "enabled",
        };
    }

    public static final class DataclassStatsEntry implements BaseColumns {

        /**
         * Default projection for stats queries, also used by the two lookup methods below.
         */
        public static final String[] STATS_PROJECTION = {
                _ID,
                "dataclass_name",
                "last_sync_time",
                "last_sync_status",
                "last_success_sync_time",
                "total_items_count",
                "synced_items_count",
                "pending_items_count",
                "synced_items_count",
                "last_update_time",
                "account_name"
        };
        /**
         * Read from last_success_sync_time, or -1 when the cursor lacks that column.
         */
        private long lastSuccessSyncTime;

        /**
         * Private, so instances come only from the query methods below.
         */
        private DataclassStatsEntry() {}

        /**
         * Read from pending_items_count, or -1 when that column is absent.
         */
        private int pendingItemsCount;

        public long getLastSuccessSyncTime() {
            return lastSuccessSyncTime;
        }

        public int getPendingItemsCount() {
            return pendingItemsCount;
        }

        /**
         * Reads only the first returned row. It returns null when the query gives no cursor or no
         * rows, and the finally block closes the cursor on every path, including exceptions.
         */
        public static DataclassStatsEntry queryFirst(ContentResolver cr, Uri uri, String dataClassName, String aAccountName) {
            String selection;
            String[] selectionArgs;
            // With a null account the filter is on dataclass_name alone, so whichever matching row
            // comes first is used.
            if (aAccountName != null) {
                selection = "dataclass_name=? and account_name=?";
                selectionArgs = new String[]{dataClassName, aAccountName};
            } else {
                selection = "dataclass_name=? ";
                selectionArgs = new String[]{dataClassName};
            }

            Cursor c = cr.query(uri, STATS_PROJECTION, selection, selectionArgs, null);
            try {
                if (null != c && c.moveToFirst()) {
                    DataclassStatsEntry stats = new DataclassStatsEntry();
                    // only the success time and pending count are kept; the other reads have no stored result
                    getLongOrDefault(c, _ID);
                    int iName = c.getColumnIndex("dataclass_name");
                    if (-1 != iName) {
                        c.getString(iName);
                    }
                    getIntOrDefault(c, "last_sync_status");
                    stats.lastSuccessSyncTime = DataclassesContract.getLongOrDefault(c, "last_success_sync_time");
                    stats.pendingItemsCount = DataclassesContract.getIntOrDefault(c, "pending_items_count");
                    getIntOrDefault(c, "synced_items_count");
                    DataclassStatsEntry.countRawContacts(cr);
                    return stats;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }

        /**
         * Works like queryFirst without an account filter, but resolves the stats URI from the
         * context itself.
         */
        public static DataclassStatsEntry queryByDataclassName(String dataclassName, Context context) {
            ContentResolver cr = context.getContentResolver();

            Uri dataclassStatsUri = DataclassesContract.DataclassStatsEntry.getStatsUri(context);
            Cursor cursor = cr.query(dataclassStatsUri,
                    STATS_PROJECTION,
                    "dataclass_name=?",
                    new String[]{dataclassName},
                    null);

            try {// pick the head part of the result
                if (cursor != null && cursor.moveToFirst()) {
                    DataclassStatsEntry stats = new DataclassStatsEntry();
                    DataclassesContract.getLongOrDefault(cursor, "_id");

                    int nameColumnIndex = cursor.getColumnIndex("dataclass_name");
                    if (-1 != nameColumnIndex) {
                        cursor.getString(nameColumnIndex);
                    }

                    DataclassesContract.getIntOrDefault(cursor, "last_sync_status");
                    stats.lastSuccessSyncTime = DataclassesContract.getLongOrDefault(cursor, "last_success_sync_time");
                    stats.pendingItemsCount = DataclassesContract.getIntOrDefault(cursor, "pending_items_count");
                    return stats;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }


        /**
         * Counts non-deleted raw contacts for one fixed account name and type through the contacts
         * provider's _count column. It returns 0 when no cursor or no row comes back.
         */
        private static int countRawContacts(ContentResolver cr) {
            Cursor c = cr.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{"_count"},
                    "account_name=? AND account_type=? AND deleted=?",
                    new String[]{"Cloud", "com.vcast.mediamanager.account", "0"},
                    null);
            try {
                // The getCount check guards moveToFirst, so getInt(0) only reads a row that
                // exists.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    return c.getInt(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return 0;
        }

        public static Uri getStatsUri(Context context) {
            if (context != null) {
                return Uri.parse("content://" + buildAuthorityUri(context, "stats"));
            } else {
                return null;
            }
        }
    }

    public static final class DataclassNameColumns implements BaseColumns {

        /**
         * Default projection for queries on the dataclasses table.
         */
        public static final String[] NAME_PROJECTION = {
                "_id",
                "name"
        };
    }

}
