/*
 * Classifies stored messages as call, SMS, MMS or RCS, giving each a one-letter id prefix and a
 * distinct bit flag so several kinds can be packed into one byte mask. RCS splits further into the
 * IM and FT subtypes. Each subtype adds its own prefix after the type prefix and carries a content
 * URI, column descriptions, a duplicate-match selection and an equivalent plain type (IM to SMS,
 * FT to MMS). Both subtypes implement the same hooks for reading cursor rows, writing content
 * values, moving or reverting attachments, building duplicate-search arguments and deciding
 * whether an attachment still needs download or upload. IM rejects the attachment operations,
 * while FT delegates to AttachmentUtils and to stored content tokens. Prefixes work as a pair:
 * addPrefix builds an id and trimPrefix undoes it before the numeric part is parsed.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import filestreams.FileStreamFactory;

import javax.inject.Provider;

import java.util.Date;
import java.util.HashMap;

import app.api.model.ContentDto;
import app.api.model.MessageDto;

import mime.PathResolver;

import app.rcs.AttachmentUtils;
import app.rcs.MessageColumns;
import app.rcs.MessageStateStore;
import app.rcs.RcsAttributeDescription;

import settings.AppSettings;

public enum MessageType {
    CALL("call", "c", (byte)1),
    SMS("sms", "s", (byte)2),
    MMS("mms", "m", (byte)4),
    RCS("rcs", "r", (byte)8, null);

    /**
     * Single-bit value (1, 2, 4 or 8), so the flags of several types can be OR-ed into one byte
     * and tested independently by the static checks below.
     */
    public final byte flag;

    private final String prefix;
    private final String mType;
    /**
     * Empty for CALL, SMS and MMS; null for RCS, which getSubtypes reads as meaning every subtype.
     */
    private final Subtype[] subtypes;

    /**
     * Types declared without subtypes get an empty array rather than null, so getSubtypes reports
     * no subtypes for them.
     */
    MessageType(String type, String prefix, byte flag) {
        this(type, prefix, flag, new Subtype[0]);
    }

    MessageType(String type, String prefix, byte flag, Subtype[] subtypes) {
        this.mType = type;
        this.prefix = prefix;
        this.flag = flag;
        this.subtypes = subtypes;
    }

    /**
     * True when the CALL bit (1) is set, whatever the other bits are; e.g. 5 (CALL|MMS) gives true
     * and 2 gives false.
     */
    public static boolean isCallFlagOn(byte messageFlags) {
        return (messageFlags & CALL.flag) == CALL.flag;
    }

    /**
     * True when at least one of the SMS, MMS or RCS bits is set; the CALL bit alone does not
     * count, so 1 gives false and 3 gives true.
     */
    public static boolean isAnyKyndOfMessageFlagOn(byte messageFlags) {
        return ((messageFlags & SMS.flag) == SMS.flag || (messageFlags & MMS.flag) == MMS.flag || (messageFlags & RCS.flag) == RCS.flag);
    }

    /**
     * Builds the type prefix, then the subtype prefix, then the message; e.g. RCS with FT and "42"
     * gives "rft42", and with a null subtype it gives just "r42".
     */
    public String addPrefix(String message, Subtype subtype) {
        String addedSubtypePrefix;
        if (subtype != null) {
            addedSubtypePrefix = subtype.prefix + message;
        } else {
            addedSubtypePrefix = message;
        }
        message = prefix + addedSubtypePrefix;
        return message;
    }

    /**
     * Checks only the leading prefix text. With a null subtype, any subtype-prefixed id of this
     * type also matches, e.g. "rim7" matches RCS.
     */
    public boolean containsPrefix(String message, Subtype subtype) {
        if (subtype == null) {
            return message.startsWith(prefix);
        } else {
            return message.startsWith(prefix + subtype.prefix);
        }
    }

    /**
     * RCS, whose array is null, reports every Subtype; the other types return their empty array.
     */
    public Subtype[] getSubtypes() {
        return subtypes == null ? Subtype.values() : subtypes;
    }

    /**
     * Returns the lower-case type name (e.g. "sms") rather than the constant name.
     */
    public String toString() {
        return mType;
    }

    /**
     * Reverses addPrefix by stripping the type prefix, then the subtype's string form, which is
     * the same text as its prefix for both IM and FT; e.g. RCS.trimPrefix("rft42", FT) gives "42".
     * If the type prefix is absent, the input comes back unchanged and the subtype is never
     * checked. A missing subtype prefix leaves the remainder as it is.
     */
    public String trimPrefix(String message, Subtype subtype) {
        if (message.startsWith(prefix)) {
            message = message.substring(prefix.length(), message.length());
            if (subtype != null && message.startsWith(subtype.toString())) {
                message = message.substring(subtype.toString().length(), message.length());
            }
        }
        return message;
    }

    /**
     * RCS subtypes, each holding its name, id prefix, content URI, column descriptions, attribute
     * map, duplicate-match selection and equivalent plain type, and implementing the hooks
     * declared abstract below.
     */
    public enum Subtype {
        IM("im", "im", "content://im/chat", MessageColumns.ALL_COLUMNS, MessageColumns.INDEXED_COLUMNS, MessageColumns.DUPLICATE_SELECTION, SMS) {
            // Copies only the message body into the "body" column.
            public void addAdditionalContentValues(MessageDto message, ContentValues values) {
                values.put("body", message.getBody());
            }

            public boolean addAdditionalFields(MessageDto msg, Cursor cursor, AppSettings settings,
                                               FileStreamFactory fileManager, Logger log, ContentResolver cr,
                                               MessageStateStore rcsMessageStore, PathResolver pathResolver) {

                // Reads the body column of the cursor's current row and reports success, since
                // there is nothing else to load.
                msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                return true;
            }


            public boolean updateAttachments(MessageDto message, Long id, FileStreamFactory fsFactory, ContentResolver cr, Logger log)
                    throws MessageException {
                // Updating attachments on a text message is an error, unlike insertAttachments,
                // which quietly succeeds.
                throw new MessageException("Text messages shouldn't have attachments.");
            }

            public boolean insertAttachments(MessageDto message, Long id, FileStreamFactory fsFactory, ContentResolver cr, Logger log) {
                // There is nothing to insert, so inserting attachments for a text message counts
                // as success.
                return true;
            }

            public boolean isUpdate(MessageDto message, MessageRecord messageRecord) {
                // A text message never counts as an update of an existing record.
                return false;
            }

            public void revertAttachment(MessageDto message, Long id, ContentResolver contentResolver,
                                         Uri messageUri, Provider<ContentValues> contentValuesProvider) throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }


            // Builds duplicate-search arguments in a fixed order. They are the other party's
            // address with whitespace stripped (the first recipient when outgoing, otherwise the
            // sender), the "h" and "r" attributes, the body, and a window around the sent or
            // received time. With a timestamp of 10000 ms and a tolerance of 500, the window is
            // "9500" to "10500". A null timestamp, or an outgoing message with no recipients,
            // makes this throw.
            public String[] getCompareSelectionArgs(MessageDto message, long timeToleranceMillis) throws MessageException {
                boolean isOutgoing = MessageDirection.OUT.toString().equalsIgnoreCase(message.getDirection());
                Date timestamp = isOutgoing ? message.getSent() : message.getReceived();
                long timestampMillis = timestamp.getTime();
                String addressOfSender = isOutgoing ? message.getRecipients().get(0) : message.getSender();
                return new String[]{
                        AbstractMessageStore.stripWhitespace(addressOfSender),
                        AbstractMessageStore.getAttributeValue("h", message.getAttributes()),
                        AbstractMessageStore.getAttributeValue("r", message.getAttributes()),
                        message.getBody(),
                        String.valueOf(timestampMillis - timeToleranceMillis),
                        String.valueOf(timestampMillis + timeToleranceMillis)
                };
            }


            public RcsAttributeDescription getThreadIdAttribute() {
                return MessageColumns.THREAD_ID;
            }


            public RcsAttributeDescription getSessionId() {
                return MessageColumns.SESSION_ID;
            }


            public RcsAttributeDescription getImdnMessageIdAttribute() {
                return MessageColumns.IMDN_MESSAGE_ID;
            }


            public RcsAttributeDescription getTypeAttribute() {
                return MessageColumns.TYPE;
            }


            public RcsAttributeDescription getMessageTypeAttribute() {
                return MessageColumns.MESSAGE_TYPE;
            }


            // Asking whether a text message's attachment needs a transfer is an error, in either
            // direction.
            public boolean shouldAttachmentBeDownloaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore)
                    throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }


            public boolean shouldAttachmentBeUploaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore)
                    throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }


            public RcsAttributeDescription getDate() {
                return MessageColumns.DATE;
            }

        },
        FT("ft", "ft", "content://im/ft", AttachmentUtils.COLUMNS, AttachmentUtils.NULLABLE_COLUMN_MAP, AttachmentUtils.MESSAGE_MATCH_SELECTION, MMS) {
            // Adds nothing; file-transfer rows get no extra content values here.
            public void addAdditionalContentValues(MessageDto message, ContentValues values) {
            }

            public boolean addAdditionalFields(MessageDto messageDto, Cursor cursor,
                                               AppSettings settings, FileStreamFactory fileManager,
                                               Logger log, ContentResolver cr,
                                               MessageStateStore rcsMessageStore, PathResolver pathResolver) throws MessageException {

                // Success is whatever AttachmentUtils.loadAttachments reports for the cursor's
                // current row.
                return AttachmentUtils.loadAttachments(messageDto, cursor, settings,
                        fileManager, log, cr, pathResolver);
            }


            public boolean updateAttachments(MessageDto message, Long id, FileStreamFactory fsFactory,
                                             ContentResolver cr, Logger log) {

                return AttachmentUtils.moveAvailableAttachments(message, id,
                        fsFactory, cr, log);
            }


            public boolean insertAttachments(MessageDto message, Long id, FileStreamFactory fsFactory, ContentResolver cr, Logger log) {
                return AttachmentUtils.moveAttachments(message, id, fsFactory, cr, log);
            }


            public boolean isUpdate(MessageDto message, MessageRecord messageRecord) throws MessageException {
                // Whether this counts as an update is decided by
                // AttachmentUtils.hasAttachmentToken on the message and its stored record.
                return AttachmentUtils.hasAttachmentToken(message, messageRecord);
            }


            // For each attachment with a content token, issues a separate update on row _id=id. A
            // thumbnail clears thumbnail_path; an original points file_path back at the "e"
            // attribute plus ".tmp". Labels are matched case-sensitively here, and attachments
            // without a token are left untouched.
            public void revertAttachment(MessageDto message, Long id, ContentResolver contentResolver, Uri messageUri, Provider<ContentValues> contentValuesProvider) throws MessageException {
                for (ContentDto attachment : message.getAttachments()) {
                    if (attachment.getContentToken() != null) {
                        // A fresh ContentValues for each attachment keeps one attachment's column
                        // out of the next attachment's update.
                        ContentValues values = contentValuesProvider.get();
                        if ("thumbnail".equals(attachment.getLabel())) {
                            values.put("thumbnail_path", (String) null);
                        } else if ("original".equals(attachment.getLabel())) {
                            values.put("file_path", AbstractMessageStore.getAttributeValue("e", message.getAttributes()) + ".tmp");
                        }
                        contentResolver.update(messageUri, values, "_id=?", new String[]{id.toString()});
                    }
                }
            }

            // Same shape as IM's arguments, but with the "o" and "23" attributes and no body,
            // giving five values instead of six; the time window is computed the same way.
            public String[] getCompareSelectionArgs(MessageDto message, long timeToleranceMillis) throws MessageException {
                boolean isOutgoing = MessageDirection.OUT.toString().equalsIgnoreCase(message.getDirection());
                Date timestamp = isOutgoing ? message.getSent() : message.getReceived();
                long timestampMillis = timestamp.getTime();
                String addressOfSender = isOutgoing ? message.getRecipients().get(0) : message.getSender();
                return new String[]{
                        AbstractMessageStore.stripWhitespace(addressOfSender),
                        AbstractMessageStore.getAttributeValue("o", message.getAttributes()),
                        AbstractMessageStore.getAttributeValue("23", message.getAttributes()),
                        String.valueOf(timestampMillis - timeToleranceMillis),
                        String.valueOf(timestampMillis + timeToleranceMillis)
                };
            }


            public RcsAttributeDescription getThreadIdAttribute() {
                return AttachmentUtils.THREAD_ID;
            }


            public RcsAttributeDescription getSessionId() {
                return AttachmentUtils.CHAT_SESSION_ID;
            }


            public RcsAttributeDescription getImdnMessageIdAttribute() {
                return AttachmentUtils.IMDN_MESSAGE_ID;
            }


            public RcsAttributeDescription getTypeAttribute() {
                return AttachmentUtils.TYPE;
            }

            public RcsAttributeDescription getMessageTypeAttribute() {
                return AttachmentUtils.MESSAGE_TYPE;
            }


            // No content token means false. With a token but no stored record for the message's
            // server id, the result is true. With a record, a thumbnail or original label (in any
            // case) reads the matching stored token column. If that token is non-empty, false is
            // returned. Any other label throws, but only when a record exists.
            public boolean shouldAttachmentBeDownloaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore) throws MessageException {
                boolean shouldDownload = true;
                if (attachmentContent.getContentToken() != null) {
                    final MessageRecord messageRecord = rcsMessageStore.findByServerId(message.getId());
                    if (messageRecord != null) {
                        final String tokenId;
                        if ("thumbnail".equalsIgnoreCase(attachmentContent.getLabel())) {
                            tokenId = messageRecord.getContentValues().getAsString("content_token_thumbnail");
                            if (tokenId != null && !tokenId.isEmpty()) {
                                // Mutates the caller's attachment: after a false result its token
                                // is cleared and its label holds the stored token id.
                                attachmentContent.setContentToken(null);
                                attachmentContent.setLabel(tokenId);
                                shouldDownload = false;
                            }
                        } else if ("original".equalsIgnoreCase(attachmentContent.getLabel())) {
                            tokenId = messageRecord.getContentValues().getAsString("content_token_original_file");
                            if (tokenId != null && !tokenId.isEmpty()) {
                                attachmentContent.setContentToken(null);
                                attachmentContent.setLabel(tokenId);
                                shouldDownload = false;
                            }
                        } else {
                            throw new MessageException("The attachment type is not supported.");
                        }
                    }
                } else {
                    shouldDownload = false;
                }
                return shouldDownload;
            }


            // Looks up stored tokens by the local row id. An empty cursor, or a label other than
            // thumbnail or original, leaves tokenId null and yields true. A non-empty stored token
            // is written into both the attachment's token and its label, and false is returned.
            public boolean shouldAttachmentBeUploaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore) {
                boolean shouldUpload = true;
                // The message id must parse as a long once "rft" is removed; otherwise
                // Long.valueOf throws. The cursor is closed once the tokens are read.
                final Cursor cursor = rcsMessageStore.getAttachmentTokens(Long.valueOf(MessageType.RCS.trimPrefix(message.getId(), Subtype.FT)));
                String tokenId = null;
                try {
                    if (cursor.getCount() != 0) {
                        if ("thumbnail".equalsIgnoreCase(attachmentContent.getLabel())) {
                            // Only the first row is read; moveToNext positions the cursor on it
                            // before getString.
                            cursor.moveToNext();
                            tokenId = cursor.getString(cursor.getColumnIndex("content_token_thumbnail"));
                        } else if ("original".equalsIgnoreCase(attachmentContent.getLabel())) {
                            cursor.moveToNext();
                            tokenId = cursor.getString(cursor.getColumnIndex("content_token_original_file"));
                        }
                    }
                } finally {
                    cursor.close();
                }

                if (tokenId != null && !tokenId.isEmpty()) {
                    attachmentContent.setContentToken(tokenId);
                    attachmentContent.setLabel(tokenId);
                    shouldUpload = false;
                }
                return shouldUpload;
            }


            public RcsAttributeDescription getDate() {
                return AttachmentUtils.DATE;
            }

        };

        private final String content;
        private final String subtype;
        private final String prefix;
        /**
         * A raw HashMap taken from the constructor; getAttrMap hands out this same instance, and
         * getAllowedAttributesArray copies its values.
         */
        private final HashMap<String, AttributeDescription> attrMap;
        private final String compareSelection;
        private final RcsAttributeDescription[] attributes;

        /**
         * IM maps to SMS and FT to MMS.
         */
        private MessageType equivalentMessageType;

        /**
         * The map parameter is a raw HashMap, so its entry types are not checked when it is stored
         * in attrMap.
         */
        Subtype(String subtype, String prefix, String content, RcsAttributeDescription[] cols,
                HashMap map, String compareSelection,
                MessageType equivalentType) {
            this.subtype = subtype;
            this.prefix = prefix;
            this.content = content;
            this.attributes = cols;
            this.attrMap = map;
            this.compareSelection = compareSelection;
            this.equivalentMessageType = equivalentType;
        }

        /**
         * Exact, case-sensitive match on "im" or "ft"; any other text, including null, gives null.
         */
        public static Subtype getSubtypeByString(String subtypeString) {
            if (IM.subtype.equals(subtypeString)) {
                return IM;
            } else if (FT.subtype.equals(subtypeString)) {
                return FT;
            }
            return null;
        }

        /**
         * Hooks that each subtype implements; IM signals unsupported attachment operations with
         * MessageException.
         */
        public abstract boolean updateAttachments(MessageDto message, Long id, FileStreamFactory fsFactory, ContentResolver cr, Logger log) throws MessageException;

        public abstract boolean addAdditionalFields(MessageDto msg, Cursor cursor, AppSettings settings, FileStreamFactory fileStreamFactory, Logger log,
                                                    ContentResolver cr, MessageStateStore rcsMessageStore, PathResolver pathResolver) throws MessageException;

        public abstract boolean insertAttachments(MessageDto message, Long id, FileStreamFactory fsFactory, ContentResolver cr, Logger log);

        public abstract boolean isUpdate(MessageDto message, MessageRecord messageRecord) throws MessageException;

        public abstract void addAdditionalContentValues(MessageDto message, ContentValues values);

        public abstract void revertAttachment(MessageDto message, Long id, ContentResolver contentResolver, Uri messageUri, Provider<ContentValues> contentValuesProvider) throws MessageException;

        public abstract String[] getCompareSelectionArgs(MessageDto message, long timeToleranceMillis) throws MessageException;

        public abstract RcsAttributeDescription getThreadIdAttribute();

        public abstract RcsAttributeDescription getSessionId();

        public abstract RcsAttributeDescription getImdnMessageIdAttribute();

        public abstract RcsAttributeDescription getTypeAttribute();

        public abstract RcsAttributeDescription getMessageTypeAttribute();

        public abstract boolean shouldAttachmentBeDownloaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore)
                throws MessageException;

        public abstract boolean shouldAttachmentBeUploaded(ContentDto attachmentContent, MessageDto message, MessageStateStore rcsMessageStore)
                throws MessageException;

        public abstract RcsAttributeDescription getDate();

        public RcsAttributeDescription[] getAttributes() {
            return this.attributes;
        }

        /**
         * Builds a new array from the map's values on each call; element order follows HashMap
         * iteration.
         */
        public AttributeDescription[] getAllowedAttributesArray() {
            return this.attrMap.values().toArray(new AttributeDescription[this.attrMap.size()]);
        }

        public HashMap<String, AttributeDescription> getAttrMap() {
            return this.attrMap;
        }

        public String getCompareSelection() {
            return this.compareSelection;
        }

        public String getContent() {
            return this.content;
        }

        public MessageType getEquivalentMessageType() {
            return equivalentMessageType;
        }

        /**
         * Returns the subtype name ("im" or "ft"), which trimPrefix uses when stripping the
         * subtype prefix.
         */
        public String toString() {
            return this.subtype;
        }
    }
}
