/*
 * Moves RCS messages between the platform content provider and MessageDto objects, once for each
 * message subtype. Writing goes through exportAttachment. It builds the row in
 * createContentValues, which gets a thread id from RcsThreadHelper and falls back to the
 * address-based ThreadIdResolver. It then inserts or updates the row and its attachments, and on
 * failure handleFailedInsert deletes the new row or reverts the attachments. Reading goes through
 * readMessage, which fills in direction, dates, ids and attributes, and for group messages
 * collects the participant addresses from the thread tables. Subtype objects supply the content
 * URIs, selections and column names used throughout.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.MessageDto;
import mime.PathResolver;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.MessageDirection;
import com.minonia.mobilecomponents.android.messageminder.MessageRecord;
import com.minonia.mobilecomponents.android.messageminder.MessageStore;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.rcs.Equivalences;
import filestreams.FileStreamFactory;
import uri.UriUtils;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RcsMessageProvider extends AbstractMessageStore {
    /**
     * Handed to the subtype when attachments are inserted or updated and when extra fields are
     * read.
     */
    private final FileStreamFactory attachmentStore;
    /**
     * Finds an existing record by server id, which decides update versus insert, and is passed to
     * the subtype's attachment upload and download checks.
     */
    private final MessageStateStore attachmentPolicy;
    /**
     * Subtype-to-store map; getSubtypeHandler reads from it directly.
     */
    private final Map<MessageType.Subtype, AbstractMessageStore> subtypeHandlers;
    /**
     * Fallback thread lookup from a single address, used when RcsThreadHelper cannot produce a
     * thread id.
     */
    private final ThreadIdResolver messageStore;
    /**
     * Only forwarded to the subtype in readMessage.
     */
    private final PathResolver partStore;
    /**
     * Finds or creates RCS threads on write and looks up the thread type on read.
     */
    private final RcsThreadHelper threadResolver;

    public RcsMessageProvider(Logger logger, ContentResolver contentResolver, UriUtils uriUtils, javax.inject.Provider<ContentValues> provider, AppSettings appSettings, ThreadIdResolver threadIdResolver, RcsSettings rcsSettings, FileStreamFactory fileStreamFactory, Equivalences equivalences, MessageStateStore messageStateStore, PathResolver pathResolver, RcsThreadHelper rcsThreadHelper) {
        super(MessageType.RCS, logger, contentResolver, uriUtils, provider, appSettings, rcsSettings);
        this.messageStore = threadIdResolver;
        this.attachmentStore = fileStreamFactory;
        // Equivalences is stored in a Map-typed field, so it serves directly as the subtype lookup
        // table.
        this.subtypeHandlers = equivalences;
        this.attachmentPolicy = messageStateStore;
        this.partStore = pathResolver;
        this.threadResolver = rcsThreadHelper;
    }

    /**
     * Builds the row for one message. The direction picks the type code, the date and the address,
     * and the thread id is resolved before the subtype's own columns and the mapped attributes are
     * added.
     */
    private ContentValues createContentValues(MessageDto messageDto, MessageType.Subtype subtype) throws MessageException {
        this.logger.debug("e", "createContentValues");
        ContentValues contentValues = this.valuesFactory.get();
        String address;
        // Direction is compared without regard to case. Anything other than OUT, null included,
        // takes the incoming branch. On the outgoing branch an empty recipient list makes get(0)
        // throw, and exportAttachment wraps that in a MessageException.
        if (MessageDirection.OUT.toString().equalsIgnoreCase(messageDto.getDirection())) {
            contentValues.put("type", Integer.valueOf(2));
            contentValues.put("date_sent", Long.valueOf(messageDto.getSent().getTime()));
            address = messageDto.getRecipients().get(0);
        } else {
            contentValues.put("type", Integer.valueOf(1));
            contentValues.put("date_sent", Long.valueOf(messageDto.getReceived().getTime()));
            address = messageDto.getSender();
        }
        // isGroupMessage is called outside the try below, so a missing or non-numeric message-type
        // attribute escapes this method instead of falling back.
        if (isGroupMessage(messageDto)) {
            try {
                String allRecipients = getAttributeValue("allRecipients", messageDto.getAttributes());
                if (allRecipients == null) {
                    throw new MessageException("Recipients are necessary for group chat messages to be restored properly. MessageId:" + messageDto.getId());
                }
                // allRecipients is the semicolon-joined list that readMessage writes. For example
                // "a;b;a" becomes the set {a, b}, so duplicates collapse.
                HashSet recipients = new HashSet(Arrays.asList(allRecipients.split(";")));
                String sessionId = getAttributeValue(subtype.getSessionId().attributeName, messageDto.getAttributes());
                String threadType = getAttributeValue("threadType", messageDto.getAttributes());
                // threadType must be present and must parse as an integer. A non-numeric value
                // makes Integer.valueOf throw NumberFormatException, an IllegalArgumentException
                // that the catch below handles.
                if (threadType == null || threadType.isEmpty()) {
                    throw new MessageException("A thread is necessary for group chat messages to be restored properly. SessionId:" + sessionId + " MessageId:" + messageDto.getId());
                }
                Long threadId = this.threadResolver.findOrCreateThread(sessionId, recipients, Integer.valueOf(threadType), messageDto, subtype);
                // Only a negative id counts as failure, so zero is accepted as a thread id.
                if (0 > threadId.longValue()) {
                    throw new MessageException("The thread id couldn't be retrieved properly. threadType:" + threadType + " SessionId:" + sessionId + " MessageId:" + messageDto.getId());
                }
                // Group rows use the subtype's thread id column, while the 1:1 path and both
                // fallbacks write the literal "thread_id" column.
                contentValues.put(subtype.getThreadIdAttribute().columnName, threadId);
            } catch (MessageException | IllegalArgumentException e) {
                this.logger.error("e", "This group message is old and don't have enough information to generate correctly the threadId.", e, new Object[0]);
                contentValues.put("thread_id", Long.valueOf(this.messageStore.getThreadId(address)));
            }
        } else {
            try {
                String sessionId = getAttributeValue(subtype.getSessionId().attributeName, messageDto.getAttributes());
                HashSet<String> recipients = new HashSet<>();
                recipients.add(address);
                // A 1:1 message is always resolved with thread type 1 and a set holding only its
                // one address.
                Long threadId = this.threadResolver.findOrCreateThread(sessionId, recipients, Integer.valueOf(1), messageDto, subtype);
                if (0 > threadId.longValue()) {
                    throw new MessageException("The thread id couldn't be retrieved properly. SessionId:" + sessionId + " MessageId:" + messageDto.getId());
                }
                contentValues.put("thread_id", threadId);
            } catch (MessageException | IllegalArgumentException e) {
                this.logger.error("e", "This 1:1 message is old and don't have enough information to generate correctly the threadId.", e, new Object[0]);
                contentValues.put("thread_id", Long.valueOf(this.messageStore.getThreadId(address)));
            }
        }
        // The subtype's columns go in before the mapped attributes. ContentValues.put replaces
        // existing keys, so an attribute mapped to the same column wins.
        subtype.addAdditionalContentValues(messageDto, contentValues);
        applyAttributes(contentValues, messageDto.getAttributes(), subtype.getAttrMap());
        this.logger.debug("e", "RCS ContentValues: %s", contentValues);
        return contentValues;
    }

    /**
     * Undoes a failed write. With no uri or no row id nothing is touched. A new row, meaning no
     * record or not an update, is deleted. For an update only the attachments are reverted, so the
     * existing row survives.
     */
    private void handleFailedInsert(MessageDto messageDto, MessageType.Subtype subtype, String messageId, Uri uri, MessageRecord messageRecord) throws MessageException {
        this.logger.error("e", "Failed to insert a message");
        this.logger.debug("e", describeMessage(messageDto));
        if (uri != null && messageId != null) {
            if (messageRecord == null || !subtype.isUpdate(messageDto, messageRecord)) {
                deleteMessageById(uri, messageId);
            } else {
                subtype.revertAttachment(messageDto, Long.valueOf(messageId), this.contentResolver, uri, this.valuesFactory);
            }
        }
    }

    /**
     * Reads the subtype's message-type attribute and takes the group path only when it equals 40.
     * A missing or non-numeric value makes Integer.valueOf throw NumberFormatException rather than
     * return false.
     */
    public static boolean isGroupMessage(MessageDto messageDto) throws MessageException {
        return Integer.valueOf(getAttributeValue(MessageType.Subtype.getSubtypeByString(messageDto.getSubType()).getMessageTypeAttribute().attributeName, messageDto.getAttributes())).equals(Integer.valueOf(40));
    }

    public MessageStore getSubtypeHandler(MessageType.Subtype subtype) {
        return this.subtypeHandlers.get(subtype);
    }

    @Override
    public boolean hasContentToken(ContentDto contentDto, MessageDto messageDto, MessageType.Subtype subtype) throws MessageException {
        // The subtype decides, using the message state store, whether this content needs
        // downloading.
        return subtype.shouldAttachmentBeDownloaded(contentDto, messageDto, this.attachmentPolicy);
    }

    @Override
    public Cursor queryMessages(String selection, MessageType.Subtype subtype) {
        return queryMessagesOtherThan(Uri.parse(subtype.getContent()), selection);
    }

    @Override
    public List<String> getMessageIds(MessageDto messageDto, MessageType messageType, MessageType.Subtype subtype, long compareValue) throws MessageException {
        this.logger.debug("e", "findMatchingMessages");
        String[] compareSelectionArgs = subtype.getCompareSelectionArgs(messageDto, compareValue);
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.logger.debug("e", "query string: %s values: %s", subtype.getCompareSelection(), compareSelectionArgs);
            ContentResolver contentResolver = this.contentResolver;
            Uri uri = Uri.parse(subtype.getContent());
            String[] projection = {"_id"};
            cursor = contentResolver.query(uri, projection, subtype.getCompareSelection(), compareSelectionArgs, "date_sent ASC");
            if (cursor == null) {
                this.logger.error("e", "Failed to query a message");
                this.logger.debug("e", describeMessage(messageDto));
                // This MessageException is caught just below and wrapped again like every other
                // failure.
                throw new MessageException();
            }
            while (cursor.moveToNext()) {
                ids.add(messageType.addPrefix(String.valueOf(cursor.getLong(0)), subtype));
            }
        } catch (Exception e) {
            throw new MessageException(e);
        } finally {
            closeQuietly(cursor);
        }
        this.logger.debug("e", "IDs returned: %s", ids);
        return ids;
    }

    @Override
    public Cursor queryConversations(boolean filterByDate, MessageType.Subtype subtype) {
        // Only the _id column is fetched. The selection and its arguments come from the same
        // filterByDate flag, so placeholders and values stay paired.
        return this.contentResolver.query(Uri.parse(subtype.getContent()), new String[]{"_id"}, getSelection(filterByDate), getSelectionArgs(filterByDate), null);
    }

    @Override // com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore
    public MessageDto fetchMessage(MessageDto messageDto) {
        return messageDto;
    }

    @Override
    public MessageDto readMessage(Cursor cursor, MessageType.Subtype subtype) throws MessageException {
        int addressesFound;
        this.logger.debug("e", "createMessage");
        MessageDto messageDto = new MessageDto();
        messageDto.setType(MessageType.RCS.toString());
        messageDto.setSubType(subtype.toString());
        String address = AbstractMessageStore.stripWhitespace(cursor.getString(cursor.getColumnIndex("address")));
        long date = cursor.getLong(cursor.getColumnIndex("date_sent"));
        // A zero date_sent falls back to the date column, matching the two-column date filter in
        // getSelection.
        if (0 == date) {
            date = cursor.getLong(cursor.getColumnIndex("date"));
        }
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        boolean threadTypeFound = true;
        // Type 1 is incoming. Every other type value is treated as outgoing, with the row's
        // address as the only recipient.
        if (1 == type) {
            messageDto.setSender(address);
            messageDto.setReceived(new Date(date));
            messageDto.setDirection(MessageDirection.IN.toString());
        } else {
            messageDto.getRecipients().add(address);
            messageDto.setSent(new Date(date));
            messageDto.setDirection(MessageDirection.OUT.toString());
        }
        messageDto.setExternalId(cursor.getString(cursor.getColumnIndex(subtype.getImdnMessageIdAttribute().columnName)));
        messageDto.setId(cursor.getString(cursor.getColumnIndex("_id")));
        // The subtype may reject the row, and a rejected row yields null instead of a message.
        if (!subtype.addAdditionalFields(messageDto, cursor, this.settings, this.attachmentStore, this.logger, this.contentResolver, this.attachmentPolicy, this.partStore)) {
            return null;
        }
        // Attributes must be read before isGroupMessage, which looks up the message-type attribute
        // among them.
        readAttributes(cursor, messageDto.getAttributes(), subtype.getAllowedAttributesArray());
        if (isGroupMessage(messageDto)) {
            int threadId = cursor.getInt(cursor.getColumnIndex(subtype.getThreadIdAttribute().columnName));
            Logger logger = this.logger;
            logger.debug("e", " getAllAddressInThread threadId: %d", Integer.valueOf(threadId));
            // The thread id read from the subtype's column selects the thread-info rows whose
            // recipient_ids are gathered next.
            Uri threadUri = Uri.parse("content://mms-sms/im-info-by-thread").buildUpon().appendQueryParameter("normal_thread_id", Integer.toString(threadId)).build();
            ArrayList recipientIds = new ArrayList();
            Cursor recipientCursor = this.contentResolver.query(threadUri, new String[]{"normal_thread_id", "recipient_ids"}, null, null, null);
            if (recipientCursor != null) {
                while (true) {
                    try {
                        if (!recipientCursor.moveToNext()) {
                            break;
                        }
                        String ids = recipientCursor.getString(recipientCursor.getColumnIndex("recipient_ids"));
                        if (!TextUtils.isEmpty(ids)) {
                            // Ids are split on semicolon, comma or space, so "3;7 9" gives 3, 7
                            // and 9. Each token must parse as a long, and adjacent separators
                            // leave an empty token that makes parseLong throw.
                            for (String recipientId : ids.split(";|,| ")) {
                                Logger recipientLogger = this.logger;
                                recipientLogger.debug("e", " getAllAddressInThread recipientId: %s", recipientId);
                                recipientIds.add(Long.valueOf(Long.parseLong(recipientId)));
                            }
                        }
                    } catch (Throwable th) {
                        // Closes the cursor before rethrowing so an exception while parsing does
                        // not leave it open.
                        recipientCursor.close();
                        throw th;
                    }
                }
                recipientCursor.close();
            }
            ArrayList addresses = new ArrayList();
            Uri addressesUri = Uri.parse("content://mms-sms/canonical-addresses");
            // The parsed ids are joined with commas into an IN clause. For example, ids 3, 7 and 9
            // give "_id IN (3,7,9)".
            Cursor addressCursor = this.contentResolver.query(addressesUri, null, String.format("_id IN (%s)", new Object[]{TextUtils.join(",", recipientIds)}), null, null, null);
            if (addressCursor != null) {
                try {
                    while (addressCursor.moveToNext()) {
                        String recipientAddress = addressCursor.getString(addressCursor.getColumnIndex("address"));
                        Logger addressLogger = this.logger;
                        addressLogger.debug("e", " getAllAddressInThread address: %s", recipientAddress);
                        addresses.add(recipientAddress);
                    }
                } finally {
                    addressCursor.close();
                }
            }
            // This only logs; the empty case is turned into a null result further down.
            if (addresses.isEmpty()) {
                this.logger.error("e", "getAllAddressInThread: The thread id %d has not any address registered.", Integer.valueOf(threadId));
            }
            String[] addressArray = (String[]) addresses.toArray(new String[0]);
            if (addressArray.length == 0) {
                addressesFound = 0;
            } else {
                List<AttributeDto> attributes = messageDto.getAttributes();
                StringBuilder sb = new StringBuilder();
                // Joins addresses with ";" into allRecipients, the format createContentValues
                // later splits. For example [a, b, c] becomes "a;b;c".
                if (addressArray.length > 0) {
                    sb.append(addressArray[0]);
                }
                for (int i = 1; i < addressArray.length; i++) {
                    sb.append(";").append(addressArray[i]);
                }
                attributes.add(new AttributeDto("allRecipients", sb.toString()));
                addressesFound = 1;
            }
            if (addressesFound == 0) {
                return null;
            }
            try {
                // A null thread type and a lookup that throws are both handled the same way: the
                // group message is dropped by returning null.
                if (this.threadResolver.getRcsThreadType(messageDto, getAttributeValue(subtype.getSessionId().attributeName, messageDto.getAttributes())) == null) {
                    throw new MessageException("Thread type not found.");
                }
            } catch (MessageException e) {
                this.logger.error("e", "The thread type couldn't be retrieved. Message id: %s. Subtype: %s", e, messageDto.getId(), subtype.toString());
                threadTypeFound = false;
            }
            if (!threadTypeFound) {
                return null;
            }
        }
        this.logger.debug("e", describeMessage(messageDto));
        return messageDto;
    }

    @Override
    public String serializeMessage(MessageDto m) throws MessageException {
        // Returns the value of the subtype's type attribute from the message's own attributes,
        // with no other encoding.
        return getAttributeValue(MessageType.Subtype.getSubtypeByString(m.getSubType()).getTypeAttribute().attributeName, m.getAttributes());
    }

    @Override
    public String exportAttachment(MessageDto messageDto, MessageType.Subtype subtype) throws MessageException {
        // Refuses before anything is written when RCS is not enabled.
        if (!this.networkState.isRcsEnabled()) {
            throw new MessageException("This not supported by this device.");
        }
        this.logger.debug("e", "addMessage");
        Uri uri = null;
        String messageId = null;
        MessageRecord messageRecord = null;
        try {
            uri = Uri.parse(subtype.getContent());
            // The content values, and so the thread lookup or creation, are built before the
            // existing-record check, so this also runs for messages that are then skipped.
            ContentValues contentValues = createContentValues(messageDto, subtype);
            messageRecord = this.attachmentPolicy.findByServerId(messageDto.getId());
            // The update path reuses the stored local id with its prefix trimmed, and reports
            // failure only when updating the attachments fails.
            if (subtype.isUpdate(messageDto, messageRecord)) {
                messageId = MessageType.RCS.trimPrefix(messageRecord.getLocalId(), subtype);
                this.contentResolver.update(uri, contentValues, String.format("_id=%s", new Object[]{messageId}), null);
                if (!subtype.updateAttachments(messageDto, Long.valueOf(messageId), this.attachmentStore, this.contentResolver, this.logger)) {
                    this.logger.error("e", "Error occurred after update message attachment.");
                    handleFailedInsert(messageDto, subtype, messageId, uri, messageRecord);
                    return null;
                }
            } else if (messageRecord == null) {
                Uri insertedUri = this.contentResolver.insert(uri, contentValues);
                if (insertedUri == null) {
                    this.logger.error("e", "No message URI returned from insertion.");
                    // A null messageId is passed here, so handleFailedInsert logs but removes
                    // nothing.
                    handleFailedInsert(messageDto, subtype, null, uri, messageRecord);
                    return null;
                }
                messageId = insertedUri.getLastPathSegment();
                // A row id of "0" is treated as a failed insert and logged as the app not being
                // the default messaging app.
                if ("0".equals(messageId)) {
                    this.logger.error("e", "The application is not set as default messaging app.");
                    handleFailedInsert(messageDto, subtype, messageId, uri, messageRecord);
                    return null;
                }
                Logger logger = this.logger;
                logger.debug("e", "Inserted %s returned id: %s %s", insertedUri, subtype.getContent(), messageId);
                if (!subtype.insertAttachments(messageDto, Long.valueOf(messageId), this.attachmentStore, this.contentResolver, this.logger)) {
                    this.logger.error("e", "Error occurred after partial insert - deleting message");
                    handleFailedInsert(messageDto, subtype, messageId, uri, messageRecord);
                    return null;
                }
            } else {
                // A record already exists and the subtype does not treat this as an update, so
                // nothing is written and null is returned.
                return null;
            }
            return MessageType.RCS.addPrefix(messageId, subtype);
        } catch (MessageException e) {
            // A MessageException is rethrown unchanged after rollback, while any other exception
            // is wrapped in a new MessageException.
            handleFailedInsert(messageDto, subtype, messageId, uri, messageRecord);
            throw e;
        } catch (Exception e) {
            handleFailedInsert(messageDto, subtype, messageId, uri, messageRecord);
            throw new MessageException(e);
        }
    }

    @Override
    public int countMessages(boolean filterByDate, MessageType.Subtype subtype) {
        this.logger.debug("e", "size");
        // Counts rows at the subtype's content URI, using the same optional date filter as
        // getSelection.
        return getCount(Uri.parse(subtype.getContent()), filterByDate);
    }

    @Override
    public void clearCache() {
        // For RCS, clearing the cache only refreshes the conversation timestamps through the base
        // class.
        updateConversationTimestamps();
    }

    @Override
    public boolean isAttachmentRestorable(ContentDto contentDto, MessageDto messageDto, MessageType.Subtype subtype) throws MessageException {
        // The subtype decides, using the message state store, whether this content should be
        // uploaded.
        return subtype.shouldAttachmentBeUploaded(contentDto, messageDto, this.attachmentPolicy);
    }

    @Override
    public String getSelection(boolean filterByDate) {
        // A batch size of -1, or no filtering, returns every row of type 1 or 2. Otherwise a row
        // passes when either date column is recent enough, and the two placeholders are filled by
        // getSelectionArgs.
        if (!filterByDate || -1 == this.settings.getBatchSize()) {
            return "type IN (1,2)";
        }
        return "type IN (1,2) AND (date_sent >=? OR date >=?)";
    }

    @Override
    public String[] getSelectionArgs(boolean filterByDate) {
        int days = this.settings.getBatchSize();
        if (!filterByDate || -1 == days) {
            return new String[0];
        }
        // The batch size is taken as a number of days. For example 7 days gives 7*24*60*60*1000 =
        // 604800000 ms before now. Casting to long first keeps 30 days (2592000000 ms) from
        // overflowing int. The same cutoff fills both placeholders.
        String since = String.valueOf(System.currentTimeMillis() - ((((long) days) * 24) * 60) * 60 * 1000);
        return new String[]{since, since};
    }
}
