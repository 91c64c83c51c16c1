/*
 * Rebuilds the stored sync histories from three provider tables with nested queries: the history
 * rows newest first, then the databasehistory rows of each sync by syncId, then the
 * syncaccounthistory rows of each of those by databaseHistoryId. The device's contact accounts are
 * read once per call and passed down. Each account row is matched against that same list and
 * turned into a HistoryAccount marked as backed up with its item count. loadLastAccounts instead
 * lists the accounts chosen for sync, without touching the history tables.
 */
package app.sync.history;

import android.content.Context;
import android.database.Cursor;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.account.ContactAccountParserConfig;
import com.minonia.nab.vox.sync.tools.account.ContactAccountTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sync.provider.uri.DatabaseHistoryColumns;
import sync.provider.uri.HistoryColumns;
import sync.provider.uri.SyncAccountHistoryColumns;
import text.TextUtils2;

/**
 * Reads the sync histories the engine stores (BLastSyncInfos writes them to the sync provider) and
 * maps their source account ids (an account's hash code, as ContactAccountTools.findAccountByClientId
 * matches it) to the device's contact accounts.
 */
public class SyncHistoryTools {
    /**
     * The preferences file name that both loaders hand to ContactAccountTools.
     */
    private static final String ACCOUNT_PREFS = "accountstoolsprefsfile";

    private final Logger logger;
    private final TextUtils2 textUtils;

    public SyncHistoryTools(Logger logger, TextUtils2 textUtils) {
        this.logger = logger;
        this.textUtils = textUtils;
    }

    /** The stored syncs, newest first; sources no longer on the device are left out. */
    public List<SyncHistory> loadHistories(Context context, ContactAccountParserConfig config, boolean useNoneAccount) {
        List<ContactAccount> accounts = ContactAccountTools.getContactAccounts(context, logger, textUtils, ACCOUNT_PREFS,
                useNoneAccount, config.getAccounts(), config.getMode());
        List<SyncHistory> histories = new ArrayList<>();
        // ContentResolver.query may return null, hence the null check in the loop;
        // try-with-resources skips closing a null cursor.
        try (Cursor cursor = context.getContentResolver().query(HistoryColumns.CONTENT_URI, null, null, null, "date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                SyncHistory history = new SyncHistory();
                history.syncId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                history.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                // Runs one query per sync and one more per database of it, so loading costs 1 + S
                // + D queries: 3 syncs of 2 databases each take 1 + 3 + 6 = 10.
                history.histories = loadDatabases(context, history.syncId, accounts);
                histories.add(history);
            }
        }
        logger.d("SyncHistoryTools", "loadHistories, histories: %d", histories.size());
        return histories;
    }

    /** The accounts chosen for the last sync of the database, with no history count. */
    public List<HistoryAccount> loadLastAccounts(Context context, ContactAccountParserConfig config, int databaseId, boolean useNoneAccount) {
        // Calls getSyncContactsAccounts, not getContactAccounts as loadHistories does; databaseId
        // appears only in the log line.
        List<ContactAccount> accounts = ContactAccountTools.getSyncContactsAccounts(context, logger, textUtils, ACCOUNT_PREFS,
                useNoneAccount, config.getAccounts(), config.getMode());
        List<HistoryAccount> result = new ArrayList<>();
        for (ContactAccount account : accounts) {
            if (account.isSelected()) {
                // Not read from any history, so backedUp is false and the count is 0.
                result.add(toHistoryAccount(account, false, 0));
            }
        }
        logger.d("SyncHistoryTools", "loadLastAccounts(%d), accounts: %d", databaseId, result.size());
        return result;
    }

    private SyncHistory.DatabaseHistory[] loadDatabases(Context context, long syncId, List<ContactAccount> accounts) {
        List<SyncHistory.DatabaseHistory> databases = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(DatabaseHistoryColumns.CONTENT_URI, null, "syncId=?",
                new String[] {Long.toString(syncId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                SyncHistory.DatabaseHistory database = new SyncHistory.DatabaseHistory();
                database.databaseId = cursor.getInt(cursor.getColumnIndexOrThrow("databaseId"));
                database.counts = loadCounts(context, cursor.getLong(cursor.getColumnIndexOrThrow("_id")), accounts);
                databases.add(database);
            }
        }
        // Gives an empty array, not null, when the sync has no database rows.
        return databases.toArray(new SyncHistory.DatabaseHistory[0]);
    }

    private Map<HistoryAccount, Integer> loadCounts(Context context, long databaseHistoryId, List<ContactAccount> accounts) {
        // LinkedHashMap keeps the provider's row order. HistoryAccount does not override equals or
        // hashCode, so every row adds its own key, even two rows for the same account.
        Map<HistoryAccount, Integer> counts = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(SyncAccountHistoryColumns.CONTENT_URI, null, "databaseHistoryId=?",
                new String[] {Long.toString(databaseHistoryId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("accountId"));
                ContactAccount account = ContactAccountTools.findAccountByClientId(logger, accounts, accountId);
                // Rows whose account id matches no device account are dropped before their count
                // is read.
                if (account != null) {
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow("numberItemsInSource"));
                    counts.put(toHistoryAccount(account, true, count), count);
                }
            }
        }
        return counts;
    }

    private static HistoryAccount toHistoryAccount(ContactAccount account, boolean backedUp, int count) {
        // readWrite is the inverse of the account's readOnly flag.
        return new HistoryAccount(account.getDisplayName(), account.name, account.type, account.isDefault(),
                !account.readOnly, backedUp, count);
    }
}
