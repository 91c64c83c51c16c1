/*
 * Maps message DTOs to and from rows of the Android SMS content provider. Writes go through
 * createContentValues, which fills columns from the DTO and its attributes and then resolves a
 * thread id from the sms_cc attribute; exportAttachment inserts those values and returns the new
 * row id prefixed with "s". Reads go through readMessage, which rebuilds a DTO from a cursor row
 * and, for rows whose type is not 1, gathers the conversation's recipients back into an sms_cc
 * attribute. getMessageIds looks up existing rows that match a DTO within a time window, and
 * queryConversations filters rows with the paired getSelection and getSelectionArgs.
 */
package app.sms;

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
import com.minonia.mobilecomponents.android.messageminder.exception.NotDefaultSmsAppException;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.api.model.AttributeDto;
import app.api.model.MessageDto;
import settings.AppSettings;
import app.rcs.RcsSettings;
import uri.UriUtils;

public class SmsMessageStore extends AbstractMessageStore {

    private static final String TAG = "SmsClientMessageStore";

    /**
     * Read and seen are not in ALL_ATTRIBUTES, so they are neither copied from DTO attributes nor
     * read back into them; createContentValues sets both columns directly.
     */
    public static final AttributeDescription READ = new AttributeDescription("read", AttributeDescription.DBType.INT, 8, "b");

    public static final AttributeDescription SEEN = new AttributeDescription("seen", AttributeDescription.DBType.INT, 8, "i");

    private static final AttributeDescription PROTOCOL = new AttributeDescription("protocol", AttributeDescription.DBType.INT, 8, "a");
    public static final AttributeDescription STATUS = new AttributeDescription("status", AttributeDescription.DBType.INT, 8, "c");
    public static final AttributeDescription TYPE = new AttributeDescription("type", AttributeDescription.DBType.INT, 8, "d");
    private static final AttributeDescription REPLY_PATH_PRESENT = new AttributeDescription("reply_path_present", AttributeDescription.DBType.INT, 8, "e");
    private static final AttributeDescription SERVICE_CENTER = new AttributeDescription("service_center", AttributeDescription.DBType.STRING, 8, "f");
    private static final AttributeDescription LOCKED = new AttributeDescription("locked", AttributeDescription.DBType.INT, 8, "g");
    public static final AttributeDescription ERROR_CODE = new AttributeDescription("error_code", AttributeDescription.DBType.INT, 8, "h");

    /**
     * Five placeholders, filled in this order by the inputs array in getMessageIds: address, type,
     * body, then the lower and upper date bounds, both inclusive.
     */
    String selection = "address=? and " + TYPE.columnName + "=? and " + "body" + "=? and " + "date" + ">=? and " + "date" + "<=?";

    /**
     * Keyed by each attribute's key rather than its column name, with one entry per element of
     * ALL_ATTRIBUTES, so applyAttributes can turn DTO attribute names into provider columns.
     */
    private HashMap<String, AttributeDescription> columnMap;

    public final ContentResolver contentResolver2;

    /**
     * The seven attributes that are copied between DTO attributes and provider columns, both when
     * writing through columnMap and when reading in readMessage.
     */
    static final AttributeDescription[] ALL_ATTRIBUTES = {
            PROTOCOL, STATUS, TYPE, REPLY_PATH_PRESENT, SERVICE_CENTER, LOCKED, ERROR_CODE
    };

    public SmsMessageStore(Logger logger, ContentResolver resolver, AppSettings prefs, UriUtils uriUtils, Provider<ContentValues> valueProvider, RcsSettings settings) {
        super(MessageType.SMS, logger, resolver, uriUtils, valueProvider, prefs, settings);
        contentResolver2 = resolver;
        columnMap = new HashMap<>(ALL_ATTRIBUTES.length);
        for (AttributeDescription desc : ALL_ATTRIBUTES) {
            columnMap.put(desc.key, desc);
        }
    }

    /**
     * Adds thread_id only when the DTO carries an sms_cc attribute; a MessageException from the
     * lookup is swallowed and leaves the values without a thread id. For example, sms_cc "a,b,"
     * splits into ["a", "b"], because Java's split drops trailing empty strings, and both go to
     * getThreadId.
     */
    protected void addThreadId(MessageDto dto, ContentValues values) throws MessageException {
        log.d("SmsClientMessageStore", "getThreadId");
        String sms_cc = null;
        try {
            sms_cc = AbstractMessageStore.getAttributeValue("sms_cc", dto.getAttributes());
        } catch (MessageException ignored) {
            // the thread id is only set when sms_cc is present
        }
        if (sms_cc != null) {
            values.put("thread_id", Long.valueOf(getThreadId(sms_cc.split(","))));
        }
    }

    protected ContentValues createValues(MessageDto dto) throws MessageException {
        return createContentValues(dto);
    }

    /**
     * Asks the mms-sms threadID provider for the thread covering these recipients, adding one
     * recipient query parameter per address, and returns the _id of the first row.
     */
    public long getThreadId(String[] recipients) throws MessageException {
        Uri.Builder builder = Uri
                .parse("content://mms-sms/threadID").buildUpon();
        for (String recipient : recipients) {
            log.d("SmsClientMessageStore", "Adding recipient to thread query: %s", recipient);
            builder.appendQueryParameter("recipient", recipient);
        }
        Uri recipientUri = builder.build();
        Cursor c = null;
        try {
            log.d("SmsClientMessageStore", "Query URI: %s", recipientUri);
            c = contentResolver2.query(recipientUri, new String[]{
                    "_id"
            }, null, null, null);
            // A null cursor or an empty result both raise MessageException here; the catch below
            // wraps it again in a new MessageException before it reaches the caller.
            if (c == null) {
                log.e("SmsClientMessageStore", "Error occurred querying for thread id");
                throw new MessageException("No thread id generated");
            } else if (c.moveToFirst()) {
                return c.getLong(0);
            } else {
                log.e("SmsClientMessageStore", "Error occurred getting thread id");
                throw new MessageException("No thread id generated");
            }
        } catch (Exception ex) {
            throw new MessageException(ex);
        } finally {
            closeQuietly(c);
        }
    }

    /**
     * An outgoing DTO, matched case-insensitively on its direction, stores its sent time as date
     * and its first recipient as address, and keeps its received time, if any, in date_sent. An
     * incoming DTO stores its received time and sender instead. readMessage undoes this mapping.
     */
    public ContentValues createContentValues(MessageDto message) throws MessageException {
        log.d("SmsClientMessageStore", "createContentValues");
        ContentValues values = valuesFactory.get();
        long time;
        String address;
        if (message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString())) {
            time = message.getSent().getTime();
            address = message.getRecipients().get(0).toString();
            if (message.getReceived() != null) {
                values.put("date_sent", Long.valueOf(message.getReceived().getTime()));
            }
        } else {
            time = message.getReceived().getTime();
            address = message.getSender();
        }
        values.put("date", Long.valueOf(time));
        values.put("address", AbstractMessageStore.stripWhitespace(address));
        values.put("subject", message.getTitle());
        values.put("body", message.getBody());
        // Runs before read, seen and thread_id are put, so those three always hold the values set
        // below, whatever the attributes contain.
        applyAttributes(values, message.getAttributes(), columnMap);
        values.put(READ.columnName, "1");
        values.put(SEEN.columnName, "1");
        // Must come last because it may query the threads provider; a failure other than a missing
        // sms_cc propagates out of this method.
        addThreadId(message, values);
        log.d("SmsClientMessageStore", "ContentValues: %s", values);
        return values;
    }

    @Override
    public Cursor queryMessages(String where, MessageType.Subtype subtype) {
        Uri sms = Uri.parse("content://sms");
        // The subtype is ignored because SMS has none here; the where clause goes straight to
        // queryMessagesOtherThan on the SMS provider.
        return queryMessagesOtherThan(sms, where);
    }

    @Override
    public List<String> getMessageIds(MessageDto message, MessageType type, MessageType.Subtype subtype, long tolerance) throws MessageException {

        log.d("SmsClientMessageStore", "findMatchingMessages");
        long timestamp;
        String address;
        // Picks the time and address the same way createContentValues does, so a DTO matches the
        // row that was written from it.
        boolean out = message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString());
        if (out) {
            timestamp = message.getSent().getTime();
        } else {
            timestamp = message.getReceived().getTime();
        }
        if (out) {
            address = message.getRecipients().get(0).toString();
        } else {
            address = message.getSender();
        }
        // If the DTO has no type attribute, getAttributeValue's exception propagates before any
        // query runs. Example: timestamp 1,000,000 and tolerance 5,000 give bounds "995000" and
        // "1005000".
        String[] inputs = new String[]{AbstractMessageStore.stripWhitespace(address), AbstractMessageStore.getAttributeValue(TYPE.key, message.getAttributes()), message.getBody(), String.valueOf(timestamp - tolerance), String.valueOf(timestamp + tolerance)};
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            log.d("SmsClientMessageStore", "query string: %s values: %s, %s, %s, %s, %s", selection, inputs[0], inputs[1], inputs[2], inputs[3], inputs[4]);
            ContentResolver contentResolver = contentResolver2;
            Uri sms = Uri.parse("content://sms");
            cursor = contentResolver.query(sms, new String[]{"_id"}, selection, inputs, "date ASC");
            if (cursor == null) {
                log.e("SmsClientMessageStore", "Failed to query a message");
                log.d("SmsClientMessageStore", describeMessage(message));
                throw new MessageException();
            }
            // Each matching _id is prefixed with "s", so row 42 becomes "s42", the same form
            // exportAttachment returns; the rows come back oldest first because of the "date ASC"
            // order.
            while (cursor.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                sb.append("s");
                sb.append(cursor.getLong(0));
                ids.add(sb.toString());
            }
        } catch (Exception e) {
            throw new MessageException((Throwable) e);
        } finally {
            closeQuietly(cursor);
        }
        log.d("SmsClientMessageStore", "IDs returned: %s", (Object) ids);
        return ids;
    }

    @Override
    public Cursor queryConversations(boolean limitToCloud, MessageType.Subtype subtype) {
        ContentResolver contentResolver = contentResolver2;
        Uri sms = Uri.parse("content://sms");
        // getSelection and getSelectionArgs must change together: the selection has a "?" exactly
        // when the args array holds one value.
        return contentResolver.query(sms, new String[]{"_id"}, getSelection(limitToCloud), getSelectionArgs(limitToCloud), null);
    }

    @Override
    public MessageDto readMessage(Cursor cursor, MessageType.Subtype subtype) {
        log.d("SmsClientMessageStore", "createMessage");
        MessageDto dto = new MessageDto();
        dto.setType(MessageType.SMS.toString());
        // The subject column can be null, so the title is set only when a value is present.
        int col = cursor.getColumnIndex("subject");
        if (!cursor.isNull(col)) {
            dto.setTitle(cursor.getString(col));
        }
        dto.setBody(cursor.getString(cursor.getColumnIndex("body")));
        int type = cursor.getInt(cursor.getColumnIndex(TYPE.columnName));
        String address = AbstractMessageStore.stripWhitespace(cursor.getString(cursor.getColumnIndex("address")));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        // Type 1 is treated as incoming; every other type value is read as outgoing, with the
        // single address taken as the recipient.
        if (1 == type) {
            dto.setSender(address);
            dto.setReceived(new Date(date));
            dto.setDirection(MessageDirection.IN.toString());
        } else {
            dto.getRecipients().add(address);
            dto.setSent(new Date(date));
            dto.setDirection(MessageDirection.OUT.toString());
            int dateSent = cursor.getColumnIndex("date_sent");
            // A getColumnIndex result of -1 means the cursor has no date_sent column, and the
            // received time is then left unset.
            if (-1 != dateSent && !cursor.isNull(dateSent)) {
                dto.setReceived(new Date(cursor.getLong(dateSent)));
            }
        }
        dto.setId(cursor.getString(cursor.getColumnIndex("_id")));
        readAttributes(cursor, dto.getAttributes(), ALL_ATTRIBUTES);
        // For outgoing rows, looks up the thread's recipient_ids (space-separated, for example "3
        // 7") and turns each id into an address through canonical-addresses, building an sms_cc
        // value like "a,b," with a trailing comma. The attribute is added only when the thread has
        // more than one recipient, and any query error is logged rather than thrown, so the DTO is
        // still returned.
        if (1 != type) {
            // collect the other recipients of the conversation into an sms_cc attribute
            List<AttributeDto> attributes = dto.getAttributes();
            long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
            log.d("SmsClientMessageStore", "addOtherRecipients(%d)", Long.valueOf(threadId));
            Cursor recipientsCursor = null;
            try {
                ContentResolver contentResolver = contentResolver2;
                StringBuilder sb = new StringBuilder();
                sb.append("content://mms-sms/conversations/");
                sb.append(threadId);
                sb.append("/recipients");
                recipientsCursor = contentResolver.query(Uri.parse(sb.toString()), new String[]{
                        "recipient_ids"
                }, null, null, null);
                if (recipientsCursor != null && recipientsCursor.moveToNext()) {
                    String value = recipientsCursor.getString(0);
                    log.d("SmsClientMessageStore", "recipient_ids = %s", value);
                    if (value != null) {
                        String[] ids = value.split(" ");
                        if (1 < ids.length) {
                            StringBuilder addresses = new StringBuilder();
                            for (String id : ids) {
                                log.d("SmsClientMessageStore", "Looking up recipient id %s", id);
                                Cursor addressCursor = null;
                                try {
                                    addressCursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-addresses"), new String[]{"address"}, "_id = ?", new String[]{
                                            id
                                    }, null);
                                    // An id with no canonical address is skipped, so the sms_cc
                                    // list can hold fewer addresses than there are recipient ids.
                                    if (addressCursor != null && addressCursor.moveToNext()) {
                                        addresses.append(AbstractMessageStore.stripWhitespace(addressCursor.getString(addressCursor.getColumnIndex("address"))));
                                        addresses.append(",");
                                    }
                                } catch (Exception ex) {
                                    log.e("SmsClientMessageStore", "ERROR in query", (Throwable) ex, new Object[0]);
                                } finally {
                                    if (addressCursor != null) {
                                        addressCursor.close();
                                    }
                                }
                            }
                            AttributeDto ccAttr = new AttributeDto();
                            ccAttr.setName("sms_cc");
                            ccAttr.setValue(addresses.toString());
                            attributes.add(ccAttr);
                            log.d("SmsClientMessageStore", "Added sms_cc = %s", ccAttr.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                log.e("SmsClientMessageStore", "ERORR in add others", (Throwable) e, new Object[0]);
            } finally {
                if (recipientsCursor != null) {
                    recipientsCursor.close();
                }
            }
        }
        log.d("SmsClientMessageStore", describeMessage(dto));
        return dto;
    }

    @Override
    public String serializeMessage(MessageDto message) throws MessageException {
        // Returns only the DTO's type attribute value, and throws if the DTO has none.
        return AbstractMessageStore.getAttributeValue(TYPE.key, message.getAttributes());
    }

    /**
     * Inserts the DTO as a new SMS row and returns its id prefixed with "s". A null URI, or a last
     * path segment of "0", is reported as an error instead of returning an id.
     */
    @Override
    public String exportAttachment(MessageDto messageDto, MessageType.Subtype subtype) throws MessageException {
        String id;
        log.d(TAG, "addMessage");
        try {
            ContentResolver contentResolver = contentResolver2;
            Uri sms = Uri.parse("content://sms");
            Uri uri = contentResolver.insert(sms, createValues(messageDto));
            if (uri == null) {
                throw new MessageException("No message URI returned from insertion");
            }
            id = uri.getLastPathSegment();
            if ("0".equals(id)) {
                throw new NotDefaultSmsAppException();
            }
            log.d(TAG, "Inserted %s returned id: %s%s", uri, "s", id);
        } catch (Exception ex) {
            log.e(TAG, "Failed to insert a message");
            log.d(TAG, describeMessage(messageDto));
            // MessageException instances are rethrown unchanged; any other exception is wrapped so
            // that callers only see MessageException.
            if (ex instanceof MessageException) {
                throw ((MessageException) ex);
            }
            throw new MessageException((Throwable) ex);
        }

        return "s" + id;
    }

    @Override
    public int countMessages(boolean limitToCloud, MessageType.Subtype subtype) {
        log.d("SmsClientMessageStore", "size");
        Uri sms = Uri.parse("content://sms");
        return getCount(sms, limitToCloud);
    }

    @Override
    public void clearCache() {
        // The store keeps no cache of its own, so clearing it only delegates to
        // updateConversationTimestamps.
        updateConversationTimestamps();
    }

    @Override
    public String getSelection(boolean limitToCloud) {
        // The rows with types 3 to 6 are always left out; the date bound is added only when
        // limitToCloud is set and the days limit is not -1.
        if (!limitToCloud || -1 == settings.getDaysLimit()) {
            return TYPE.columnName + " NOT IN " + "(3,4,5,6)";
        }
        return TYPE.columnName + " NOT IN " + "(3,4,5,6)" + " AND " + "date" + " >=?";
    }

    @Override
    public String[] getSelectionArgs(boolean limitToCloud) {
        int setting = settings.getDaysLimit();
        if (!limitToCloud || -1 == setting) {
            return new String[0];
        }
        // Casting to long before multiplying prevents int overflow: a limit of 30 days gives
        // 2,592,000,000 ms, which exceeds Integer.MAX_VALUE, and that amount is subtracted from
        // the current time.
        return new String[]{String.valueOf(System.currentTimeMillis() - (((long) setting) * 24 * 60 * 60 * 1000))};
    }

    @Override
    public MessageDto fetchMessage(MessageDto messageDto) {
        // Returns the same DTO unchanged, since readMessage has already filled in everything this
        // store provides.
        return messageDto;
    }
}
