/*
 * Base for stores that keep messages in Android content providers, reached through the shared
 * ContentResolver. Subclasses supply getSelection and getSelectionArgs. This class adds them to
 * queries in queryMessagesOtherThan and getCount, and shouldFilterByType decides whether the
 * listing query is narrowed at all. readAttributes and applyAttributes translate between provider
 * columns and AttributeDto lists through AttributeDescription tables, skipping columns whose
 * minSdkVersion is above sdkVersion. The other helpers delete one row by id, close cursors
 * quietly, build log text for a message and refresh conversation timestamps through a placeholder
 * SMS.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.MessageDto;
import app.rcs.RcsSettings;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import lombok.SneakyThrows;
import javax.inject.Provider;
import settings.AppSettings;
import app.sms.SmsMessageStore;
import uri.UriUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractMessageStore implements MessageStore {

    protected final Logger logger;
    /** The same logger, under the name the stores in app.sms use. */
    protected final Logger log;
    protected final ContentResolver contentResolver;
    protected final UriUtils contentProvider;
    protected final Provider<ContentValues> valuesFactory;
    protected final AppSettings settings;
    /**
     * Not final, and read on every shouldFilterByType call, so its RCS setting at that moment
     * decides whether an RCS store filters by type.
     */
    protected RcsSettings networkState;

    /**
     * Built once in the constructor from the message type's string form followed by
     * "ClientMessageStore", and used as the tag for every log line this class writes.
     */
    private final String logTag;
    /**
     * Public and defaulting to the running device's API level; readAttributes and applyAttributes
     * compare it with each AttributeDescription.minSdkVersion, so a lower value hides newer
     * columns in both directions.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    private MessageType messageType;

    public AbstractMessageStore(MessageType messageType, Logger logger, ContentResolver contentResolver,
                                UriUtils contentProvider, Provider<ContentValues> valuesFactory, AppSettings settings, RcsSettings networkState) {
        this.messageType = messageType;
        this.logger = logger;
        this.log = logger;
        this.contentResolver = contentResolver;
        this.contentProvider = contentProvider;
        this.valuesFactory = valuesFactory;
        this.settings = settings;
        this.networkState = networkState;

        logTag = messageType + "ClientMessageStore";
    }

    /**
     * Builds the placeholder row that updateConversationTimestamps inserts: "unknown" address and
     * body, marked read, message type 0, attached to the given thread id. valuesFactory supplies a
     * fresh ContentValues on each call, so rows for different threads share nothing.
     */
    private ContentValues newTempMessageValues(long threadId) {
        ContentValues contentValues = valuesFactory.get();
        contentValues.put("address", "unknown");
        contentValues.put(SmsMessageStore.READ.columnName, "1");
        contentValues.put("body", "unknown");
        contentValues.put("thread_id", threadId);
        contentValues.put(SmsMessageStore.TYPE.columnName, 0);
        return contentValues;
    }

    /**
     * Linear search by exact, case-sensitive name. With duplicate names the first entry wins, and
     * an empty list or a missing name raises MessageException naming the key.
     */
    public static String getAttributeValue(String key, List<AttributeDto> list) throws MessageException {
        for (AttributeDto dto : list) {
            if (dto.getName().equals(key)) {
                return dto.getValue();
            }
        }

        throw new MessageException(String.format("Attribute %s not found", key));
    }

    /**
     * Drops every character Character.isWhitespace accepts, so " a b\t\n" becomes "ab". A null
     * value gives null, and an all-whitespace string gives "".
     */
    public static String stripWhitespace(String value) {
        if (value != null) {
            StringBuilder builder = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (Character.isWhitespace(c) == false) {
                    builder.append(c);
                }
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Subclasses return the where clause for their type, and getSelectionArgs below returns its
     * arguments; the flag picks the subtype-specific form, and queryMessagesOtherThan always asks
     * with true.
     */
    public abstract String getSelection(boolean subType);

    public abstract String[] getSelectionArgs(boolean subType);

    /**
     * Looks only at the content's token and never consults the message or subtype;
     * isAttachmentRestorable below applies the same test.
     */
    @Override
    public boolean hasContentToken(ContentDto content, MessageDto message, MessageType.Subtype subType) throws MessageException {
        return content.getContentToken() != null;
    }

    @Override
    public boolean isAttachmentRestorable(ContentDto content, MessageDto message, MessageType.Subtype subType) throws MessageException {
        return content.getContentToken() != null;
    }

    protected AttributeDto createAttribute(String attributeName, String attributeValue) {
        AttributeDto attr = new AttributeDto();
        attr.setName(attributeName);
        attr.setValue(attributeValue);
        return attr;
    }

    /**
     * Reads attributes from the current cursor row into the provided collection
     *
     * @param cursor     - A cursor positioned at the correct row to begin reading
     * @param attributes - A collection to add the new {@link AttributeDto}s to
     * @param actions    - An array descripting how to read each attribute from the cursor
     */
    protected void readAttributes(Cursor cursor, Collection<AttributeDto> attributes, AttributeDescription[] actions) {
        // Each description is applied on its own. Entries for columns newer than sdkVersion are
        // skipped, and a null column value adds no attribute, so the collection gains entries only
        // for values that are present.
        for (AttributeDescription action : actions) {
            if (action.minSdkVersion <= sdkVersion) {
                int column = cursor.getColumnIndex(action.columnName);
                if (!cursor.isNull(column)) {
                    // INT and LONG values are turned into decimal strings, so a LONG column
                    // holding 1500 becomes the attribute value "1500"; a description with any
                    // other dbType adds nothing.
                    if (AttributeDescription.DBType.STRING == action.dbType) {                   // String
                        attributes.add(createAttribute(action.attributeName, cursor.getString(column)));
                    } else if (AttributeDescription.DBType.INT == action.dbType) {               // int
                        attributes.add(createAttribute(action.attributeName, String.valueOf(cursor.getInt(column))));
                    } else if (AttributeDescription.DBType.LONG == action.dbType) {              // long
                        attributes.add(createAttribute(action.attributeName, String.valueOf(cursor.getLong(column))));
                    }
                }
            }
        }
    }

    /**
     * Succeeds only when the provider reports exactly one deleted row. Zero rows, as for an id
     * that is not present, or more than one row is logged and raised as MessageException.
     */
    protected void deleteMessageById(Uri uri, String id) throws MessageException {
        logger.debug(logTag, "  deleteMessage where id: %s", id);
        int result = contentResolver.delete(uri, "_id=?", new String[]{id});
        if (1 != result) {
            logger.error(logTag, "Failed to delete message");
            throw new MessageException("Failed to delete message");
        }
    }

    /**
     * Builds a log string of the form {ID:.., CORRELATIONID:.., ...}, and a null message gives "".
     * Sent and received dates appear as epoch milliseconds or the text null, and every list keeps
     * a trailing comma, so recipients a and b print as {RECIPIENTS:a,b,}.
     */
    protected String describeMessage(MessageDto message) {
        if (message == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        result.append("{");
        result.append("ID:");
        result.append(message.getId());
        result.append(", ");
        result.append("CORRELATIONID:");
        result.append(message.getCorrelationId());
        result.append(", ");
        result.append("TYPE:");
        result.append(message.getType());
        result.append(", ");
        result.append("SUBTYPE:");
        result.append(message.getSubType());
        result.append(", ");
        result.append("SENDER:");
        result.append(message.getSender());
        result.append(", ");

        List<String> recipients = message.getRecipients();
        StringBuilder recipientsBuilder = new StringBuilder("{RECIPIENTS:");
        for (String recipient : recipients) {
            recipientsBuilder.append(recipient);
            recipientsBuilder.append(",");
        }
        recipientsBuilder.append("}");
        result.append(recipientsBuilder.toString());
        result.append(", ");
        result.append("BODY:");
        result.append(message.getBody());
        result.append(", ");
        result.append("SENT:");
        if (message.getSent() != null) {
            result.append(message.getSent().getTime());
            result.append(", ");
        } else {
            result.append("null");
            result.append(", ");
        }
        result.append("RECEIVED:");
        if (message.getReceived() != null) {
            result.append(message.getReceived().getTime());
            result.append(", ");
        } else {
            result.append("null");
            result.append(", ");
        }
        result.append("DIRECTION:").append(message.getDirection()).append(", ");
        result.append("DURATION:").append(message.getDuration()).append(", ");
        result.append("DEVICEID:").append(message.getDeviceId()).append(", ");
        result.append("LANGUAGE:").append(message.getLanguage()).append(", ");
        result.append("STATUS:").append(message.getStatus()).append(", ");
        result.append("TITLE:").append(message.getTitle()).append(", ");

        List<ContentDto> attachments = message.getAttachments();
        StringBuilder attachmentsBuilder = new StringBuilder("{");
        // Each attachment prints as its own braced group of filename, checksum, content, token,
        // content type and size, followed by a comma.
        for (ContentDto dto : attachments) {
            attachmentsBuilder.append("{");
            attachmentsBuilder.append("FILENAME:").append(dto.getFilename()).append(", ");
            attachmentsBuilder.append("CHECKSUM:").append(dto.getChecksum()).append(", ");
            attachmentsBuilder.append("CONTENT:").append(dto.getContent()).append(", ");
            attachmentsBuilder.append("CONTENTTOKEN:").append(dto.getContentToken()).append(", ");
            attachmentsBuilder.append("CONTENTTYPE:").append(dto.getContentType()).append(", ");
            attachmentsBuilder.append("SIZE:").append(dto.getSize()).append(", ");
            attachmentsBuilder.append("}");
            attachmentsBuilder.append(",");
        }
        attachmentsBuilder.append("}");
        result.append(attachmentsBuilder.toString());
        result.append(", ");

        List<AttributeDto> attributes = message.getAttributes();
        StringBuilder attributesBuilder = new StringBuilder("{");
        // Attributes print as name:value pairs inside one pair of braces.
        for (AttributeDto dto : attributes) {
            attributesBuilder.append(dto.getName());
            attributesBuilder.append(":");
            attributesBuilder.append(dto.getValue());
            attributesBuilder.append(",");
        }
        attributesBuilder.append("}");
        result.append(attributesBuilder.toString());
        result.append(", ");

        result.append("}");

        return result.toString();
    }

    /**
     * Get messages from the database with id other that the ones provided
     *
     * @param contentUri - Uri of the content provider to query
     * @param ids        - list of id to exclude
     * @return Cursor containing the query result
     */
    protected Cursor queryMessagesOtherThan(Uri contentUri, String ids) {
        logger.debug(logTag, "getMessagesOtherThan: %s %s", contentUri, ids);

        String selection = null;

        // ids is pasted verbatim after NOT IN, so it must already be a parenthesised list: "(4,7)"
        // gives "_id NOT IN (4,7)". A null or empty ids drops the exclusion and leaves only the
        // type filter, or no filter at all.
        if (ids != null && ids.length() > 0) {
            selection = "_id NOT IN " + ids;

            // The subclass selection is joined with AND only for types shouldFilterByType accepts,
            // while getSelectionArgs(true) is passed to the query in every case.
            if (shouldFilterByType()) {
                selection = selection + " AND " + getSelection(true);
            }
        } else if (shouldFilterByType()) {
            selection = getSelection(true);
        }

        return contentResolver.query(contentUri, null, selection, getSelectionArgs(true), null);
    }

    /**
     * SMS and MMS stores are always filtered, and an RCS store only while networkState reports RCS
     * enabled; any other type is never filtered.
     */
    boolean shouldFilterByType() {
        boolean result = MessageType.SMS == messageType || MessageType.MMS == messageType;
        if (networkState.isRcsEnabled()) {     // RCS
            result = result || MessageType.RCS == messageType;
        }
        return result;
    }

    /**
     * Reverse of readAttributes: each attribute is looked up by name in attrMap, and names with no
     * entry, or with a minSdkVersion above sdkVersion, are ignored. INT and LONG values are parsed
     * with Integer.valueOf and Long.valueOf, so "42" becomes the number 42 and a non-numeric value
     * throws NumberFormatException.
     */
    protected void applyAttributes(ContentValues contentValues, List<AttributeDto> attributes,
                                   HashMap<String, AttributeDescription> attrMap) {
        for (AttributeDto attr : attributes) {
            AttributeDescription action = attrMap.get(attr.getName());
            if (action != null && action.minSdkVersion <= sdkVersion) {
                if (AttributeDescription.DBType.STRING == action.dbType) {
                    contentValues.put(action.columnName, attr.getValue());
                } else if (AttributeDescription.DBType.INT == action.dbType) {
                    contentValues.put(action.columnName, Integer.valueOf(attr.getValue()));
                } else if (AttributeDescription.DBType.LONG == action.dbType) {
                    contentValues.put(action.columnName, Long.valueOf(attr.getValue()));
                }
            }
        }
    }

    /**
     * A null cursor is ignored, and an exception from close is logged, not thrown, so this can sit
     * in a finally block without replacing an earlier exception.
     */
    protected void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                logger.error(logTag, "ERROR in close", e, new Object[0]);
            }
        }
    }


    /**
     * Gets the number messages for a given uri
     * @param contentUri - Uri to query
     * @param subtype - flag to select specific subtype
     * @return the number of messages found for the given Uri
     */
    @SneakyThrows
    protected int getCount(Uri contentUri, boolean subtype) {
        // Counts rows by running the query with the subclass selection for the given flag and
        // reading Cursor.getCount. A null cursor and any other exception come out as
        // MessageException, which @SneakyThrows lets escape without a throws clause, and the
        // cursor is closed on every path.
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, null, getSelection(subtype), getSelectionArgs(subtype), null);

            if (cursor == null) {
                logger.error(logTag, "Error occurred querying size");
                throw new MessageException();
            }

            logger.debug(logTag, "Returning size: %d", cursor.getCount());
            return cursor.getCount();
        } catch (Exception e) {
            throw new MessageException(e);
        } finally {
            closeQuietly(cursor);
        }
    }

    // Inserts and removes a temporary message in each conversation to force its timestamp to update
    protected void updateConversationTimestamps() {
        Cursor cursor = null;
        try {
            // Lists conversations from the combined SMS/MMS provider, fetching only the _id
            // column, so column 0 below is that id.
            cursor = contentResolver.query(Uri.parse("content://mms-sms/conversations?simple=true"),
                    new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                Uri smsMessageUri = Uri.parse("content://sms");
                Uri smsConversationsUri = Uri.parse("content://sms/conversations");
                while (cursor.moveToNext()) {
                    long threadId = cursor.getLong(0);      // the conversation's _id is its thread id
                    logger.debug(logTag, "updateConversationTimestamps: force updating timestamp of conversation with thread id : %d",
                            threadId);
                    // The placeholder goes into the SMS table, tied to this thread. When the
                    // provider returns no uri, the thread is only logged and the loop moves to the
                    // next one.
                    Uri messageUri = contentResolver.insert(smsMessageUri, newTempMessageValues(threadId));
                    if (messageUri != null) {
                        // The inserted row's id is the last path segment of the returned uri, so a
                        // uri ending in /57 gives 57. That id is used to delete exactly this row
                        // through the thread's conversation uri.
                        long id = Integer.parseInt(messageUri.getLastPathSegment());
                        logger.debug(logTag, "updateConversationTimestamps: inserted messageUri: %s with id: %d",
                                messageUri, id);
                        Uri uri = Uri.withAppendedPath(smsConversationsUri, String.valueOf(threadId));
                        int deletedCount = contentResolver.delete(uri, "_id=?",
                                new String[]{String.valueOf(id)});
                        logger.debug(logTag, "updateConversationTimestamps: Deleting temp message: %s returned: %d",
                                uri, deletedCount);
                    } else {
                        logger.error(logTag, "updateConversationTimestamps: messageUri null");
                    }
                }
            }
        } finally {
            // Closed in finally so that an exception partway through the loop still releases the
            // conversation cursor.
            if (cursor != null)
                cursor.close();
        }
    }

}
