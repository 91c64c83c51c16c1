/*
 * Stores and reads search hint names in the Room `hints` table. showHints writes a list in one
 * transaction, getHints reads every row back as entries, and clearHints deletes every row. The
 * insertion adapter and the shared delete statement are built once in the constructor against the
 * same database and reused on each call. Each public method first asserts that it is not running
 * inside a suspending transaction.
 */
package app.data.hint;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class HintDao implements SearchHintView {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SearchHintEntry> insertAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public HintDao(RoomDatabase database) {
        this.database = database;
        // Only column 1, the name, is bound, and a null name is stored as SQL NULL rather than as
        // a string.
        this.insertAdapter = new EntityInsertionAdapter<SearchHintEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchHintEntry searchHintEntry) {
                if (searchHintEntry.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, searchHintEntry.getName());
                }
            }

            @Override
            public String createQuery() {
                // Under SQLite's OR REPLACE rule, an insert that conflicts with a table constraint
                // replaces the existing row instead of failing.
                return "INSERT OR REPLACE INTO `hints` (`name`) VALUES (?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM hints";
            }
        };
    }

    @Override
    public void showHints(List<SearchHintEntry> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // The whole list is inserted under one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the entire batch.
        try {
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<SearchHintEntry> getHints() {
        RoomSQLiteQuery temp = RoomSQLiteQuery.acquire("SELECT * FROM hints", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, temp, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            // The list is sized to the cursor's row count, so it never has to grow while rows are
            // read.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // A NULL column becomes an entry with a null name, the reverse of how bind stores
                // it.
                arrayList.add(new SearchHintEntry(query.isNull(columnIndex) ? null : query.getString(columnIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query is released even when reading throws.
            query.close();
            temp.release();
        }
    }

    @Override
    public void clearHints() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after
        // endTransaction, so it is returned on both success and failure.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }
}
