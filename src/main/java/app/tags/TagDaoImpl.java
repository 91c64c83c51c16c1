/*
 * Stores and reads tag names with timestamps in the tags table through Room. The constructor
 * prepares one insert adapter and three reusable statements. Each write acquires its statement,
 * binds arguments, runs it inside a transaction and releases it afterwards. getTagNames returns
 * all names, newest first. Every method first checks that it is not called inside a suspending
 * transaction.
 */
package app.tags;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TagDaoImpl implements TagStore {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TagEntry> insertionAdapter;
    private final SharedSQLiteStatement updateAdapter;
    private final SharedSQLiteStatement deleteAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public TagDaoImpl(RoomDatabase database) {
        this.database = database;

        // With INSERT OR REPLACE, SQLite deletes any existing row that clashes on a unique or
        // primary key and inserts the new one, so adding a clashing entry does not fail.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<TagEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tags` (`timeStamp`,`tagName`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TagEntry tag) {
                statement.bindLong(1, tag.getTimeStamp());
                // A null tag name is stored as SQL NULL instead of being passed to bindString.
                if (tag.getTagName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tag.getTagName());
                }
            }
        };

        // Shared statements are compiled once and then reused; acquire and release must pair
        // around each run.
        this.updateAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE tags SET timeStamp =? WHERE tagName =?";
            }
        };

        this.deleteAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tags WHERE tagName = ?";
            }
        };

        this.deleteAllAdapter = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tags";
            }
        };
    }

    /**
     * Runs the insert in a transaction. endTransaction in the finally block commits only when
     * setTransactionSuccessful was reached, so a throwing insert is rolled back.
     */
    @Override
    public void addTagEntry(TagEntry tagEntry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(tagEntry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The query is acquired with zero bind arguments because it has no placeholders. Rows come
     * back with the newest timeStamp first, and a NULL name becomes a null list entry. An empty
     * table yields an empty list. The cursor and query are released in finally even when reading
     * fails.
     */
    @Override
    public List<String> getTagNames() {
        final String sql = "SELECT tagName FROM tags ORDER BY timeStamp DESC";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();

        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String item;
                if (cursor.isNull(0)) {
                    item = null;
                } else {
                    item = cursor.getString(0);
                }
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the UPDATE statement, not an insert: only rows whose tagName equals the argument get
     * the new timeStamp, and when none match, no row is added.
     */
    @Override
    public void insertTag(long time, String tagName) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = updateAdapter.acquire();
        statement.bindLong(1, time);
        statement.bindString(2, tagName);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends so that later calls can reuse
            // it.
            updateAdapter.release(statement);
        }
    }

    @Override
    public void clearTags() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(statement);
        }
    }

    /**
     * A null key binds SQL NULL, and since "tagName = NULL" is never true in SQL, such a call
     * deletes nothing.
     */
    @Override
    public void removeTag(String key) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteAdapter.acquire();
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(statement);
        }
    }
}
