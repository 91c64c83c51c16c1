package app.sync.history;

import java.util.Map;

/**
 * One stored sync (a row of the sync provider's history table) with, per synchronized database,
 * the number of items each source account held.
 */
public class SyncHistory {
    public long syncId;
    public long date;
    public DatabaseHistory[] histories;

    /** A synchronized database of the sync (databasehistory) and its source counts (syncaccounthistory). */
    public static class DatabaseHistory {
        public int databaseId;
        public Map<HistoryAccount, Integer> counts;
    }
}
