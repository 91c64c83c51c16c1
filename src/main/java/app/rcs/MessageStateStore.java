/*
 * Keeps, in the SQLite table message_state, the link between a message's client id, its server id
 * and two attachment tokens, on top of a shared message-state store base class. Writes go through
 * insertOrUpdateState, which add and addAll call under the object lock, and addExtraInfo fills the
 * token values that those writes later copy from a record. Reads look a record up by server id,
 * list client ids, or fetch the tokens for a numeric message id; the file-transfer subtype narrows
 * lookups to rows that have both tokens.
 */
package app.rcs;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageRecord;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStoreImpl;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import app.api.model.ContentDto;
import app.api.model.MessageDto;
import settings.AppSettings;

import java.util.ArrayList;

public class MessageStateStore extends MessageStateStoreImpl {

    public MessageStateStore(Logger logger, com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper dbHelper, AppSettings appSettings, javax.inject.Provider<ContentValues> contentValuesProvider) {
        super(logger, dbHelper, appSettings, contentValuesProvider);
    }

    @SuppressLint("Recycle")
    private long insertOrUpdateState(SQLiteDatabase db, MessageRecord message) {
        // Holds the new row id from insert, or the _id of an existing row with this server id.
        long _id;
        // A record without a server id is not stored, and gives the -1 result.
        if (message.getServerId() == null) {
            return -1;
        }
        // An existing row is found by server id; the cursor is closed when the block ends.
        try (Cursor cursor = db.query("message_state", new String[]{"_id"}, "server_id=?", new String[]{message.getServerId()}, null, null, null)) {
            // Each call takes its ContentValues from the provider and fills it with the record's
            // own values, such as the attachment tokens set by addExtraInfo.
            ContentValues contentValues = cvProvider.get();
            contentValues.putAll(message.getValues());
            // No matching row: the ids are added so the new row can be found by server id later;
            // insert gives -1 if SQLite rejects the row, which add reports as failure.
            if (cursor.getCount() == 0) {
                contentValues.put("client_id", message.getClientId());
                contentValues.put("server_id", message.getServerId());
                _id = db.insert("message_state", null, contentValues);
            } else {
                // Existing row: an update with no values would have nothing to set, so it is
                // skipped; rows are matched by the record's client id, while the _id returned is
                // that of the first row found by server id.
                if (contentValues.size() > 0) {
                    db.update("message_state", contentValues, "client_id=?", new String[]{message.getClientId()});
                }
                // The cursor starts before the first row, so one move positions it on the first
                // match.
                cursor.moveToNext();
                _id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            return _id;
        }
    }

    @Override
    public void addExtraInfo(MessageRecord messageRecord, MessageDto message) throws MessageException {
        // Collects the tokens into one ContentValues that replaces the record's attachments, even
        // when it stays empty.
        ContentValues attachments = cvProvider.get();
        for (ContentDto attachment : message.getAttachments()) {
            String type = attachment.getType();
            // Attachments with no type are skipped; for a repeated type the later label overwrites
            // the earlier one, so two thumbnails leave only the last label.
            if (type != null) {
                if (type.equals("thumbnail")) {
                    attachments.put("content_token_thumbnail", attachment.getLabel());
                } else if (type.equals("original")) {
                    attachments.put("content_token_original_file", attachment.getLabel());
                } else {
                    // Any type other than these two aborts the whole call, and the record's
                    // attachments are left unchanged.
                    throw new MessageException("This kind of attachment is not valid: " + type);
                }
            }
        }
        messageRecord.setAttachments(attachments);
    }

    @Override
    public android.database.Cursor queryAll(int i, MessageType.Subtype subtype) {
        // Mode 1 lists the client id of every row, mode 2 lists them with the file-transfer
        // filter, and any other mode returns null; the caller owns and closes the returned cursor.
        if (i != 1) {
            if (i != 2) {
                return null;
            }
            return dbHelper.getReadableDatabase().query("message_state", new String[]{"client_id"}, subtype.equals(MessageType.Subtype.FT) ? "content_token_original_file IS NOT NULL AND content_token_thumbnail IS NOT NULL" : "", null, null, null, null);
        }
        return dbHelper.getReadableDatabase().query("message_state", new String[]{"client_id"}, null, null, null, null, null);
    }

    @SuppressLint("Recycle")
    @Override
    public synchronized MessageRecord getByServerId(String serverId, MessageType.Subtype subtype) {
        try (SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase()) {
            // For the file-transfer subtype a row only counts once both tokens are stored, so a
            // transfer whose tokens are still missing reads as not found.
            String selection = "server_id=?" + (subtype.equals(MessageType.Subtype.FT) ? " AND content_token_original_file IS NOT NULL AND content_token_thumbnail IS NOT NULL" : "");
            String[] selectionArgs = {serverId};
            try (Cursor cursor = readableDatabase.query("message_state", new String[]{"client_id"}, selection, selectionArgs, null, null, null)) {
                // Only the first matching row is used; null means no row matched.
                if (cursor.moveToFirst()) {
                    return new MessageRecord(cursor.getString(0), serverId);
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void addAll(ArrayList<MessageRecord> records) {
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                for (int i = 0; i < records.size(); i++) {
                    insertOrUpdateState(writableDatabase, records.get(i));
                }
                // Marked successful only after the loop, so endTransaction commits solely when
                // every record went through.
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            logger.error("n", "Exception during bulk insert to messages state database", e);
        }
    }

    @Override
    public synchronized boolean add(MessageRecord messageRecord) {
        long id;
        try {
            id = insertOrUpdateState(dbHelper.getWritableDatabase(), messageRecord);
        } catch (Exception e) {
            logger.error("n", "There was a problem inserting the state of the message: ", e);
            id = -1;
        }
        return -1 != id;
    }

    @SuppressLint("Recycle")
    public synchronized MessageRecord findByServerId(String serverId) {
        try (final SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase()) {
            String[] columns = {"client_id", "content_token_original_file", "content_token_thumbnail"};
            try (Cursor cursor = readableDatabase.query("message_state", columns, "server_id=?", new String[]{serverId}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    MessageRecord messageRecord = new MessageRecord(cursor.getString(cursor.getColumnIndex("client_id")), serverId);
                    ContentValues contentValues = cvProvider.get();
                    contentValues.put("content_token_original_file", cursor.getString(cursor.getColumnIndex("content_token_original_file")));
                    contentValues.put("content_token_thumbnail", cursor.getString(cursor.getColumnIndex("content_token_thumbnail")));
                    messageRecord.setAttachments(contentValues);
                    return messageRecord;
                }
            }

        }
        return null;
    }

    public Cursor getAttachmentTokens(Long msgId) {
        // The client id is built by prefixing the message id for the file-transfer subtype; a null
        // msgId throws NullPointerException, and the caller closes the returned cursor.
        return dbHelper.getReadableDatabase().query("message_state", new String[]{"content_token_original_file", "content_token_thumbnail"}, "client_id=?", new String[]{MessageType.RCS.addPrefix(msgId.toString(), MessageType.Subtype.FT)}, null, null, null);
    }

}
