/*
 * Stores SlideshowItem rows in the slideShowItems table through Room: replaceItems writes a list,
 * clear empties the table and getItems reads every row back. The item caption is kept in the type
 * column, next to uri and identifier, and getItems maps it back the same way. Writes run inside a
 * transaction that commits only once setTransactionSuccessful is reached. The shared delete
 * statement and the read query and cursor are released in finally blocks, so a thrown exception
 * still returns them.
 */
package app.slideshow.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.slideshow2.SlideshowItem;

public final class SlideShowItemDaoImpl implements SlideShowStore {
    private final RoomDatabase __db;
    /**
     * INSERT OR REPLACE makes a row that conflicts with an existing key or unique constraint
     * replace that row instead of failing the insert.
     */
    private final EntityInsertionAdapter<SlideshowItem> __insertionAdapterOfSlideshowItem;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public SlideShowItemDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSlideshowItem = new EntityInsertionAdapter<SlideshowItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `slideShowItems` (`type`,`uri`,`identifier`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final SlideshowItem slideshowItem) {
                // Parameters are bound by position: 1 is the type column, filled from the caption,
                // 2 is uri and 3 is identifier; a null field is bound as SQL NULL because
                // bindString is not given null.
                if (slideshowItem.getCaption() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, slideshowItem.getCaption());
                }
                if (slideshowItem.getUri() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, slideshowItem.getUri());
                }
                if (slideshowItem.getIdentifier() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, slideshowItem.getIdentifier());
                }
            }
        };
        // One compiled DELETE statement, reused across clear() calls through acquire and release.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM slideShowItems";
            }
        };
    }

    @Override
    public void replaceItems(final List<SlideshowItem> list) {
        this.__db.assertNotSuspendingTransaction();
        // All items go in under one transaction, so if any insert throws, endTransaction runs
        // without the success mark and none of the list is kept. Rows already in the table that do
        // not conflict with the list stay; an empty list commits with no change.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSlideshowItem.insert((Iterable)list);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction, so the statement
        // is returned even when the delete throws.
        final SupportSQLiteStatement statement = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(statement);
        }
    }

    @Override
    public List<SlideshowItem> getItems() {
        // Zero bind arguments; the query is released back to Room in the finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM slideShowItems", 0);
        this.__db.assertNotSuspendingTransaction();
        // The false and null arguments read without copying the cursor and without a cancellation
        // signal.
        final Cursor cursor = androidx.room.util.DBUtil.query(this.__db, query, false, null);
        try {
            // Indexes are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong data.
            final int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int uriIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int identifierIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            // Presized to the row count; an empty table yields an empty list, not null.
            final ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String uri;
                if (cursor.isNull(uriIndex)) {
                    uri = null;
                } else {
                    uri = cursor.getString(uriIndex);
                }
                String identifier;
                if (cursor.isNull(identifierIndex)) {
                    identifier = null;
                } else {
                    identifier = cursor.getString(identifierIndex);
                }
                // The constructor takes uri and identifier; the caption is set afterwards from the
                // type column, the reverse of how bind writes it.
                final SlideshowItem slideshowItem = new SlideshowItem(uri, identifier);
                String caption;
                if (cursor.isNull(typeIndex)) {
                    caption = null;
                } else {
                    caption = cursor.getString(typeIndex);
                }
                slideshowItem.setCaption(caption);
                list.add(slideshowItem);
            }
            return (List<SlideshowItem>)list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
}
