/*
 * SQLite-backed store of client-id/server-id pairs in the message_state table that
 * MessageStateDatabaseHelper creates. Writes use the helper's writable database and reads its
 * readable one. add, addAll, remove, clear and both get-by lookups are synchronized on the
 * instance; listExcluding, queryAll and closeDatabase are not. Write failures are logged and
 * swallowed rather than thrown. No uniqueness is enforced, so the same pair can be stored more
 * than once.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import javax.inject.Provider;
import app.api.model.MessageDto;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class MessageStateStoreImpl implements MessageStateStore {

    protected final Logger logger;
    protected final MessageStateDatabaseHelper dbHelper;
    /**
     * Supplies the ContentValues that each insert fills with client_id and server_id.
     */
    protected final Provider<ContentValues> cvProvider;

    /**
     * Calls settings.init() but keeps no reference to settings.
     */
    public MessageStateStoreImpl(Logger logger, MessageStateDatabaseHelper dbHelper,
            AppSettings settings, Provider<ContentValues> cvProvider) {
        this.logger = logger;
        this.dbHelper = dbHelper;
        settings.init();
        this.cvProvider = cvProvider;
    }

    /**
     * Checks isNull first so a NULL column yields null explicitly instead of depending on the
     * cursor's getString.
     */
    private String getStringOrNull(Cursor cursor, int columnIndex) {
        String item = null;
        if (!cursor.isNull(columnIndex)) {
            item = cursor.getString(columnIndex);
        }
        return item;
    }

    @Override
    public synchronized boolean add(MessageRecord message) {
        SQLiteDatabase db;
        // Starts at -1, the value SQLiteDatabase.insert returns on failure, so an exception before
        // or during the insert also yields false.
        long result = -1;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = cvProvider.get();
            values.put("client_id", message.getClientId());
            values.put("server_id", message.getServerId());
            result = db.insert("message_state", null, values);
        } catch (Exception e) {
            logger.e("MessageStateStoreImpl", "ERROR in add", e, new Object[0]);
        }
        return -1 != result;
    }

    /**
     * All inserts run in one transaction. If any call throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back; for example, three records failing on the second
     * store none. A row rejected by insert returning -1 does not abort the batch.
     */
    @Override
    public synchronized void addAll(ArrayList<MessageRecord> messages) {
        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; i < messages.size(); i++) {
                    MessageRecord m = messages.get(i);
                    ContentValues values = cvProvider.get();
                    values.put("client_id", m.getClientId());
                    values.put("server_id", m.getServerId());
                    db.insert("message_state", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller cannot tell whether the batch was stored.
            logger.e("MessageStateStoreImpl", "Exception during bulk insert to messages state database", e, new Object[0]);
        }
    }

    /**
     * Matches both columns exactly, using IS NULL for a missing id because column=? never matches
     * NULL in SQL. For example, (c1, null) deletes rows with client_id c1 and no server id but
     * leaves (c1, s1). Every duplicate matching row is removed.
     */
    @Override
    public synchronized void remove(MessageRecord message) {
        try {
            String whereClause = null;
            String serverId = message.getServerId();
            String clientId = message.getClientId();
            String[] whereArgs = null;

            if (serverId == null && clientId != null) {
                // only clientId supplied
                whereClause = "client_id=? and server_id IS NULL";
                whereArgs = new String[]{clientId};
            } else if (serverId != null && clientId == null) {
                // only serverId supplied
                whereClause = "client_id IS NULL and server_id=?";
                whereArgs = new String[]{serverId};
            } else if (serverId != null && clientId != null) {
                // both supplied
                whereClause = "client_id=? and server_id=?";
                whereArgs = new String[]{clientId, serverId};
            } else {
                // neither supplied
                whereClause = "client_id IS NULL and server_id IS NULL";
            }

            // whereArgs stays null in the neither-supplied case because that clause has no
            // placeholders.
            dbHelper.getWritableDatabase().delete("message_state", whereClause, whereArgs);
        } catch (Exception e) {
            logger.e("MessageStateStoreImpl", "ERROR in remove", e, new Object[0]);
        }
    }

    /**
     * excludeClientIds is pasted into the SQL as written, so it must already be a parenthesised
     * list such as ('a','b'). Null or empty lists every row. When a list is given, rows with a
     * NULL client_id are dropped too, since NULL NOT IN (...) is never true. Query errors are not
     * caught and reach the caller.
     */
    @Override
    public List<MessageRecord> listExcluding(String excludeClientIds) {
        ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = null;

            if (excludeClientIds != null && excludeClientIds.length() > 0) {
                whereClause = "client_id NOT IN " + excludeClientIds;
            }

            cursor = db.query(
                    "message_state",
                    new String[]{"client_id", "server_id"},
                    whereClause,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    messages.add(new MessageRecord(getStringOrNull(cursor, 0), getStringOrNull(cursor, 1)));
                }
            } else {
                logger.e("MessageStateStoreImpl", "Error occurred checking for message");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    @Override
    public void addExtraInfo(MessageRecord message, MessageDto item) throws MessageException {
        // nothing more to be done
        logger.i("MessageStateStoreImpl", "This doesn't need to add any extra info.");
    }

    /**
     * Returns only the first matching row when a client id is stored more than once. The client id
     * in the result is the argument, not a value read back.
     */
    @Override
    public synchronized MessageRecord getByClientId(String clientId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "client_id=?";
            cursor = db.query(
                    "message_state",
                    new String[]{"server_id"},
                    whereClause,
                    new String[]{clientId},
                    null,
                    null,
                    null);
            // moveToFirst is false when no row matches, which gives the documented null; the
            // finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MessageRecord(clientId, getStringOrNull(cursor, 0));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Retrieve a message record by server id.
     *
     * @param serverId The server message ID
     * @return The message, or null if no such message could be found.
     */
    @Override
    public synchronized MessageRecord getByServerId(String serverId, MessageType.Subtype messageType) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereClause = "server_id=?";
            cursor = db.query(
                    "message_state",
                    new String[]{"client_id"},
                    whereClause,
                    new String[]{serverId},
                    null,
                    null,
                    null);
            // The lookup uses the server_id index. With several matches, only the first row's
            // client_id is returned.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MessageRecord(cursor.getString(0), serverId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Closes the helper's database; SQLiteOpenHelper reopens it on the next get*Database call.
     */
    @Override
    public void closeDatabase() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            db.close();
        }
    }

    /**
     * Returns an open cursor over the client_id of every row. The caller owns the cursor and must
     * close it.
     */
    @Override
    public Cursor queryAll(int searchTime, MessageType.Subtype messageType) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("message_state", new String[]{"client_id"}, null, null, null, null,
                null);
        return cursor;
    }

    /**
     * Deletes every row but keeps the table and its index; errors are logged, not thrown.
     */
    @Override
    public synchronized void clear() {
        logger.d("MessageStateStoreImpl", "clear() : %s", dbHelper.databaseName);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("message_state", null, null);
        } catch (Exception e) {
            logger.e("MessageStateStoreImpl", "ERROR in delete", e, new Object[0]);
        }
    }
}
