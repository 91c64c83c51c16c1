/*
 * Maps call log rows at a given content URI to and from MessageDto objects. exportAttachment
 * inserts a message as a new row built by createContentValues and returns an id built from c and
 * the row id. getMessageIds finds existing rows matching a message on number, date, duration and
 * type, and readMessage turns a cursor row back into a DTO. The type and new attributes are
 * carried through ATTRIBUTES on both paths, and the insert and the lookup share one rule that
 * stores out-of-range call types as 1.
 */
package call.messages;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.mobilecomponents.android.messageminder.MessageDirection;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.api.model.ContentDto;
import app.api.model.MessageDto;

import app.util2.PathUtils;

import app.rcs.RcsSettings;

import settings.AppSettings;

import uri.UriUtils;

public class CallClientMessageStore extends AbstractMessageStore {

    public final Uri uri;
    /**
     * Its key also names the attribute that getMessageIds reads to match a message's call type.
     */
    public static final AttributeDescription TYPE = new AttributeDescription("type", AttributeDescription.DBType.INT, 8, "a");
    /**
     * readMessage reads both attributes from each row, and createContentValues writes them through
     * descriptionsByName.
     */
    static final AttributeDescription[] ATTRIBUTES = new AttributeDescription[]{
            TYPE,
            new AttributeDescription("new", AttributeDescription.DBType.INT, 8, "b")
    };
    /**
     * Built once in the constructor from ATTRIBUTES, keyed by each description's key.
     */
    HashMap<String, AttributeDescription> descriptionsByName;

    public CallClientMessageStore(Logger logger, ContentResolver contentResolver, AppSettings appSettings, UriUtils uriUtils, Uri uri, Provider<ContentValues> contentValuesProvider, RcsSettings messageMinderConfiguration) {
        super(MessageType.CALL, logger, contentResolver, uriUtils, contentValuesProvider, appSettings, messageMinderConfiguration);
        this.uri = uri;
        this.descriptionsByName = new HashMap<>(ATTRIBUTES.length);
        for (AttributeDescription descr : ATTRIBUTES) {
            this.descriptionsByName.put(descr.key, descr);
        }
    }

    @Override
    public void clearCache() {

    }

    /**
     * Builds the call log values for the given message.
     */
    private ContentValues createContentValues(MessageDto dto) {
        logger.debug("CallClientMessageStore", "createContentValues");
        ContentValues values = this.valuesFactory.get();
        // Direction decides which number and time are stored: outgoing uses the first recipient
        // and the sent time, any other direction the sender and the received time.
        boolean isOutgoing = dto.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString());

        String number = isOutgoing
                ? dto.getRecipients().get(0).toString()
                : dto.getSender();
        long when = isOutgoing
                ? dto.getSent().getTime()
                : dto.getReceived().getTime();

        values.put("date", Long.valueOf(when));
        values.put("duration", dto.getDuration());
        values.put("number", number);

        applyAttributes(values, dto.getAttributes(), this.descriptionsByName);

        // Call types outside 1..3 are stored as type 1
        int type = values.getAsInteger("type").intValue();
        // Example: a type of 0 or 5 is replaced by 1 while 2 is kept; storedType applies the same
        // rule so getMessageIds can find rows written here. A missing type makes getAsInteger
        // return null, and unboxing it throws.
        if ((1 > type) || (3 < type)) {
            values.remove("type");
            values.put("type", Integer.valueOf(1));
        }

        logger.debug("CallClientMessageStore", "ContentValues: %s", values);
        return values;
    }

    @Override
    public Cursor queryMessages(String start, MessageType.Subtype type) {
        // start is passed through; the subtype argument is not used.
        return queryMessagesOtherThan(this.uri, start);
    }

    /**
     * Returns the ids of rows equal to the message on number, date, duration and stored type;
     * messageType, subtype and timestamp play no part in the match.
     */
    @Override
    public List<String> getMessageIds(MessageDto message, MessageType messageType, MessageType.Subtype subtype, long timestamp) {
        // MessageException is rethrown without being declared
        try {
            logger.debug("CallClientMessageStore", "findMatchingMessages");

            boolean isOutgoing = message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString());

            String number = isOutgoing
                    ? message.getRecipients().get(0).toString()
                    : message.getSender();
            // Same side selection as createContentValues, so the date compared is the one an
            // insert would have stored.
            long when = (isOutgoing ? message.getSent() : message.getReceived()).getTime();
            // All four values are bound as strings. A non-numeric or absent type attribute makes
            // storedType throw NumberFormatException here, before the inner try, so the outer
            // catch passes it on unchanged.
            String[] selectionArgs = new String[]{
                    number,
                    String.valueOf(when),
                    String.valueOf(message.getDuration()),
                    storedType(getAttributeValue(TYPE.key, message.getAttributes())),
            };
            List<String> ids = new ArrayList<>();
            Cursor cursor = null;
            Logger localLogger;
            try {
                String where = "number=? and date=? and duration=? and type=?";

                logger.debug("CallClientMessageStore", "query string: %s values: %s %s %s %s", where, selectionArgs[0], selectionArgs[1], selectionArgs[2], selectionArgs[3]);
                // Only the _id column is projected, as nothing else is needed to build the ids.
                cursor = this.contentResolver.query(this.uri, new String[]{"_id"},  where, selectionArgs, null);
                // A null cursor is logged with the message details and turned into a
                // MessageException.
                if (cursor == null) {
                    localLogger = this.logger;

                    String tag = "CallClientMessageStore";

                    localLogger.error(tag, "Failed to query a message");

                    this.logger.debug(tag, describeMessage(message));

                    throw new MessageException();
                }
                while (cursor.moveToNext()) {
                    // Example: a row with _id 42 gives the id c42.
                    ids.add("c" + cursor.getLong(0));
                }
            } catch (SecurityException e) {
                throw e;
            } catch (Exception e) {
                throw new MessageException(e);
            } finally {
                // Runs on success and failure; cursor is still null here if the query itself
                // threw.
                closeQuietly(cursor);
            }
            logger.debug("CallClientMessageStore", "IDs returned: %s", Arrays.toString(ids.toArray()));
            return ids;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Maps a call type to the value that createContentValues stores: types outside 1..3 become 1.
     */
    private static String storedType(String type) {
        // Example: "0" and "7" give "1", "3" gives "3"; non-numeric or null text throws
        // NumberFormatException.
        int value = Integer.parseInt(type);
        return ((1 > value) || (3 < value)) ? "1" : type;
    }

    /**
     * Neither depends on direction: there is no selection and no selection arguments.
     */
    @Override
    public String getSelection(boolean outgoing) {
        return null;
    }

    @Override
    public String[] getSelectionArgs(boolean outgoing) {
        return new String[0];
    }

    @Override
    public Cursor queryConversations(boolean includeFolders, MessageType.Subtype type) {
        // Lists every row's _id with no filter; includeFolders and type are not used.
        return this.contentResolver.query(this.uri, new String[]{"_id"}, null, new String[0], null);
    }

    @Override
    public MessageDto fetchMessage(MessageDto messageDto) {
        // Returns the given object unchanged; no lookup is made.
        return messageDto;
    }

    @Override
    public boolean isAttachmentRestorable(ContentDto item, MessageDto message, MessageType.Subtype type) {
        return false;
    }

    @Override
    public String serializeMessage(MessageDto message) {
        return null;
    }

    /**
     * Builds a DTO from the cursor's current row; the cursor must include the duration, type,
     * number, date and _id columns.
     */
    private MessageDto readMessage(Cursor cursor) {
        logger.debug("CallClientMessageStore", "createMessage");
        MessageDto message = new MessageDto();
        message.setType(MessageType.CALL.toString());
        message.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String number = cursor.getString(cursor.getColumnIndex("number"));
        long when = cursor.getLong(cursor.getColumnIndex("date"));
        // Only type 2 is read as outgoing: the number goes into recipients and the date becomes
        // the sent time; types 1, 3 or any other put the number in sender and the date in received
        // time.
        if (2 == type) {
            message.getRecipients().add(number);
            message.setSent(new Date(when));
            message.setDirection(MessageDirection.OUT.toString());
        } else {
            message.setSender(number);
            message.setReceived(new Date(when));
            message.setDirection(MessageDirection.IN.toString());
        }
        // The raw _id text, without the c prefix that getMessageIds and exportAttachment add.
        message.setId(cursor.getString(cursor.getColumnIndex("_id")));
        readAttributes(cursor, message.getAttributes(), ATTRIBUTES);
        logger.debug("CallClientMessageStore", describeMessage(message));
        return message;
    }

    @Override
    public MessageDto readMessage(Cursor cursor, MessageType.Subtype type) {
        return readMessage(cursor);
    }

    /**
     * Inserts the message as a new call row and returns PathUtils.join of c and the new row id;
     * any failure, including a null insert result, is logged and rethrown wrapped in a
     * MessageException.
     */
    @Override
    public String exportAttachment(MessageDto message, MessageType.Subtype type) throws MessageException {
        logger.debug("CallClientMessageStore", "addMessage");
        String id;
        try {
            Uri uri = this.contentResolver.insert(this.uri, createContentValues(message));
            if (uri == null) {
                throw new MessageException("No message URI returned from insertion");
            }
            // The row id is taken as the last path segment of the URI returned by the insert.
            id = uri.getLastPathSegment();
            logger.debug("CallClientMessageStore", "Inserted %s returned id: %s%s", uri, "c", id);
        } catch (Exception e) {
            logger.error("CallClientMessageStore", "Failed to insert a message");
            logger.debug("CallClientMessageStore", describeMessage(message));
            throw new MessageException(e);
        }
        return PathUtils.join("c", id);
    }

    @Override
    public int countMessages(boolean includeFolders, MessageType.Subtype type) {
        logger.debug("CallClientMessageStore", "size");
        // Delegates to the base class count for this store's URI; the subtype is not used.
        return getCount(this.uri, includeFolders);
    }

    /**
     * The unchecked cast to the inferred type T makes the compiler treat any Throwable as
     * unchecked, so the original is thrown unwrapped; the RuntimeException return type is never
     * produced and only lets callers write throw rethrow(thrown).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
