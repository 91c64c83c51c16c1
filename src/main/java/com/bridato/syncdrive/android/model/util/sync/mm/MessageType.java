/*
 * Sorts synced records into call, SMS, MMS or RCS. Each type has a bit flag, so types can be
 * combined in a byte mask, and a one-letter prefix that tags record ids. The nested Subtype splits
 * RCS into IM and FT kinds. Each Subtype holds a content URI string, an attribute table and a
 * compare selection, and its abstract methods pass per-kind work to ImAttributes or FtAttributes.
 * addPrefix builds tagged ids, containsPrefix tests them and trimPrefix strips them, so all three
 * depend on the same order: type prefix first, then subtype prefix.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bridato.syncdrive.android.model.util.AttachmentCallback;
import com.bridato.syncdrive.android.model.util.AttachmentStore;
import com.bridato.syncdrive.android.model.util.CursorReader;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.FtAttributes;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.ImAttributes;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.MessageAttribute;
import com.bridato.syncdrive.android.model.util.sync.mm.rcs.MessageContext;
import com.bridato.syncdrive.android.network.model.messageminder.Attachment;
import com.bridato.syncdrive.android.network.model.messageminder.Message;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

import java.util.HashMap;

public enum MessageType {
    /**
     * Flags are distinct single bits (1, 2, 4, 8), so types can be OR-ed into one byte, e.g.
     * CALL|MMS = 5. The prefixes differ in their first character, so an id tagged for one type
     * never passes containsPrefix for another.
     */
    CALL("call", "c", (byte) 1), 
    SMS("sms", "s", (byte) (1 << 1)), 
    MMS("mms", "m", (byte) (1 << 2)), 
    /**
     * RCS passes null rather than an array, and getSubtypes reads that as every Subtype; the other
     * three use the three-argument constructor, so they report an empty array.
     */
    RCS("rcs", "r", (byte) (1 << 3), 
            null);

    public final byte flag;
    /**
     * Null means all Subtype constants; an empty array means none.
     */
    private final Subtype[] subtypes;
    
    /**
     * Lower-case name returned by toString.
     */
    private final String mType;
    private final String prefix;
    
    private MessageType(String pType, String aPrefix, byte pFlag) {
        this(pType, aPrefix, pFlag, new Subtype[]{});
    }

    /**
     * @param pType
     *            Type name as string.
     * @param pFlag
     *            Type as flag value.
     */
    private MessageType(String pType, String aPrefix, byte pFlag, Subtype[] pSubtypes) {
        mType = pType;
        prefix = aPrefix;
        flag = pFlag;
        subtypes = pSubtypes;
    }

    public Subtype[] getSubtypes() {
        // For RCS this builds Subtype.values() on each call, which returns a new array every time;
        // the other types return their one shared empty array.
        return subtypes == null ? Subtype.values() : subtypes;
    }

    @Override
    public String toString() {
        return mType;
    }

    /**
     * Adds prefix to id according to the type (and subtype if provided).
     */
    public String addPrefix(String id, Subtype subtype) {
        // Yields type prefix + subtype prefix + id, e.g. RCS.addPrefix("42", FT) gives "ft42" and
        // then "rft42"; with a null subtype only the type prefix is added, giving "r42".
        String result = id;
        if (subtype != null) {
            result = subtype.prefix + result;
        }
        result = prefix + result;
        return result;
    }

    /**
     * Removes prefix from id and returns it.
     */
    public String trimPrefix(String id, Subtype subtype) {
        String result = id;
        // Nothing is stripped unless the type prefix is present, so an id without it comes back
        // unchanged even if it starts with a subtype name. The subtype part is matched against the
        // subtype's toString value, and only after the type prefix is removed: "rft42" with RCS
        // and FT gives "ft42" and then "42", while a null subtype stops at "ft42". A null id
        // throws NullPointerException.
        if (result.startsWith(prefix)) {
            result = result.substring(prefix.length(), result.length());
            if (subtype != null && result.startsWith(subtype.toString())) {
                result = result.substring(subtype.toString().length(), result.length());
            }
        }
        return result;
    }

    /**
     * Checks if the id has the prefix for the type (and subtype if provided).
     */
    public boolean containsPrefix(String id, Subtype subtype) {
        boolean result = false;
        // With a subtype the test uses the joined prefix, so RCS with IM accepts "rim7" but not
        // "rft7" or "r7"; without a subtype all three match.
        if (subtype == null) {
            result = id.startsWith(prefix);
        } else {
            result = id.startsWith(prefix + subtype.prefix);
        }
        return result;
    }

    public static boolean isAnyKyndOfMessageFlagOn(byte flag) {
        // True if any one of the SMS, MMS or RCS bits is set, whatever else is set; e.g. 5
        // (CALL|MMS) gives true, 1 (CALL only) gives false.
        if ((flag & SMS.flag) == SMS.flag || (flag & MMS.flag) == MMS.flag
                || (flag & RCS.flag) == RCS.flag) {
            return true;
        }

        return false;
    }

    public static boolean isCallFlagOn(byte flag) {
        // Tests only the lowest bit, so 1 and 5 give true and 6 (SMS|MMS) gives false.
        if ((flag & CALL.flag) == CALL.flag) {
            return true;
        }

        return false;
    }

    /**
     * Each constant takes its table data through the constructor and defines its own behaviour in
     * its body. getEquivalentMessageType links IM to SMS and FT to MMS.
     */
    public static enum Subtype {

        /**
         * IM records have no attachment handling: the download, upload, update and revert checks
         * all throw MessageException. Only insertAttachments succeeds, and it does no work.
         */
        IM("im", "im", "content://im/chat", ImAttributes.ATTRIBUTES, ImAttributes.ATTRIBUTE_MAP, ImAttributes.COMPARE_SELECTION, SMS) {
            @Override
            public MessageAttribute getTypeAttribute() {
                return ImAttributes.TYPE;
            }

            @Override
            public MessageAttribute getThreadIdAttribute() {
                return ImAttributes.THREAD_ID;
            }

            @Override
            public MessageAttribute getImdnMessageIdAttribute() {
                return ImAttributes.IMDN_MESSAGE_ID;
            }

            @Override
            public MessageAttribute getMessageTypeAttribute() {
                return ImAttributes.MESSAGE_TYPE;
            }

            @Override
            public MessageAttribute getSessionId() {
                return ImAttributes.SESSION_ID;
            }

            @Override
            public boolean isUpdate(Message message, MessageUpdateInfo messageUpdateInfo) {
                // IM messages are never treated as updates, whatever the update info holds.
                return false;
            }

            @Override
            public boolean shouldAttachmentBeDownloaded(Attachment attachment, Message message, MessageContext messageContext) throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }
            
            @Override
            public boolean shouldAttachmentBeUploaded(Attachment attachment, Message message, MessageContext messageContext) throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }

            @Override
            public boolean insertAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log) {
                // Reports success without touching the store or resolver, so inserting an IM
                // message never fails at the attachment step.
                return true;
            }
            
            @Override
            public boolean updateAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log) throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }

            @Override
            public String[] getCompareSelectionArgs(Message message, long threadId) throws MessageException {
                return ImAttributes.getCompareSelectionArgs(message, threadId);
            }
            
            @Override
            public void revertAttachment(Message message, Long threadId, ContentResolver contentResolver, Uri revertedMessagesUri, Provider<ContentValues> contentValuesProvider) throws MessageException {
                throw new MessageException("Text messages shouldn't have attachments.");
            }
            
            @Override
            public boolean addAdditionalFields(Message aMessage, Cursor aCursor, CursorReader aCursorReader, AttachmentStore aAttachmentStore, Logger aLogger, ContentResolver aContentResolver, MessageContext aMessageContext, AttachmentCallback aCallback) {
                ImAttributes.addFields(aMessage, aCursor);
                // Always reports success; only the message and cursor are passed to
                // ImAttributes.addFields, and the reader, store, logger, resolver, context and
                // callback go unused.
                return true;
            }

            @Override
            public void addAdditionalContentValues(Message aMessage, ContentValues aContentValues) {
                ImAttributes.addContentValues(aMessage, aContentValues);
            }
        },
        /**
         * Every FT operation forwards its arguments to the FtAttributes method of the same name,
         * so results and exceptions come from there.
         */
        FT("ft", "ft", "content://im/ft", FtAttributes.ATTRIBUTES, FtAttributes.ATTRIBUTE_MAP, FtAttributes.COMPARE_SELECTION, MMS) {

            @Override
            public MessageAttribute getTypeAttribute() {
                return FtAttributes.TYPE;
            }

            @Override
            public MessageAttribute getThreadIdAttribute() {
                return FtAttributes.THREAD_ID;
            }

            @Override
            public MessageAttribute getImdnMessageIdAttribute() {
                return FtAttributes.IMDN_MESSAGE_ID;
            }

            @Override
            public MessageAttribute getMessageTypeAttribute() {
                return FtAttributes.MESSAGE_TYPE;
            }

            @Override
            public MessageAttribute getSessionId() {
                return FtAttributes.SESSION_ID;
            }

            @Override
            public boolean isUpdate(Message message, MessageUpdateInfo messageUpdateInfo) throws MessageException {
                return FtAttributes.isUpdate(message, messageUpdateInfo);
            }  

            @Override
            public boolean shouldAttachmentBeDownloaded(Attachment attachment, Message aMessage, MessageContext aMessageContext) throws MessageException {
                return FtAttributes.shouldAttachmentBeDownloaded(attachment, aMessage, aMessageContext);
            }

            @Override
            public boolean shouldAttachmentBeUploaded(Attachment attachment, Message message, MessageContext messageContext) {
                return FtAttributes.shouldAttachmentBeUploaded(attachment, message, messageContext);
            }
            
            @Override
            public boolean insertAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log) {
                return FtAttributes.insertAttachments(message, entryId, attachmentStore, cr, log);
            }

            @Override
            public boolean updateAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log) {
                return FtAttributes.updateAttachments(message, entryId, attachmentStore, cr, log);
            }
            
            @Override
            public void revertAttachment(Message message, Long revertEntryId, ContentResolver cr, Uri uri, Provider<ContentValues> contentValuesProvider) throws MessageException {
                FtAttributes.revertAttachment(message, revertEntryId, cr, uri, contentValuesProvider);
            }
            
            @Override
            public String[] getCompareSelectionArgs(Message message, long threadId) throws MessageException {
                return FtAttributes.getCompareSelectionArgs(message, threadId);
            }

            @Override
            public boolean addAdditionalFields(Message aMessage, Cursor aCursor, CursorReader aCursorReader, AttachmentStore aAttachmentStore, Logger aLogger, ContentResolver aContentResolver, MessageContext aMessageContext, AttachmentCallback aCallback) {
                boolean success = false;
                // Passes on everything except aMessageContext, and returns FtAttributes' result
                // unchanged.
                success = FtAttributes.addFields(aMessage, aCursor, aCursorReader, aAttachmentStore, aLogger, aContentResolver, aCallback);
                return success;
            }

            // FT adds no extra content values, whereas IM fills them through
            // ImAttributes.addContentValues.
            @Override
            public void addAdditionalContentValues(Message aMessage, ContentValues aContentValues) {
                // nothing to do
            }
        };

        /**
         * Name matched by getSubtypeByString and trimPrefix, and returned by toString.
         */
        private final String subtype;
        /**
         * Inserted after the type prefix by addPrefix and checked by containsPrefix.
         */
        private final String prefix;
        /**
         * Content URI string for this kind's provider table.
         */
        private final String content;
        private final MessageAttribute[] attributes;
        /**
         * Attribute descriptions keyed by string; getAllowedAttributesArray copies out its values.
         */
        private final HashMap<String, AttributeDescription> attrMap;
        private final String compareSelection;
        /**
         * Outer type this kind maps to; it is set only in the constructor.
         */
        private MessageType equivalentMessageType;
        /**
         * Keeps the given array and map without copying them, so changes made through
         * getAttributes or getAttrMap alter the data shared by every user of the constant.
         */
        private Subtype(String pSubtype, String aPrefix, String pContent, MessageAttribute[] pAttributes, HashMap pAttrMap, String pCompareSelection, MessageType aEquivalentMessageType) {
            subtype = pSubtype;
            prefix = aPrefix;
            content = pContent;
            attributes = pAttributes;
            attrMap = pAttrMap;
            compareSelection = pCompareSelection;
            equivalentMessageType = aEquivalentMessageType;
        }

        public String toString() {
            return subtype;
        }

        /**
         * @return the content
         */
        public String getContent() {
            return content;
        }

        /**
         * @return the attributes
         */
        public MessageAttribute[] getAttributes() {
            return attributes;
        }

        /**
         * @return the attrMap
         */
        public HashMap<String, AttributeDescription> getAttrMap() {
            return attrMap;
        }

        public static Subtype getSubtypeByString(String subTypeStr) {
            // Exact, case-sensitive match on "im" or "ft"; null or any other string returns null,
            // so callers must handle a missing subtype.
            if (IM.subtype.equals(subTypeStr)) {
                return IM;
            } else if (FT.subtype.equals(subTypeStr)) {
                return FT;
            } else {
                return null;
            }
        }

        /**
         * @return the compareSelection
         */
        public String getCompareSelection() {
            return compareSelection;
        }

        public AttributeDescription[] getAllowedAttributesArray() {
            // Returns a new array on each call, sized to the map; the element order follows
            // HashMap iteration and is not fixed.
            return attrMap.values().toArray(new AttributeDescription[attrMap.size()]);
        }

        /**
         * This accessor and the four below return the column attribute for IM or FT from the
         * matching attributes class.
         */
        public abstract MessageAttribute getTypeAttribute();

        public abstract MessageAttribute getThreadIdAttribute();

        public abstract MessageAttribute getImdnMessageIdAttribute();

        public abstract MessageAttribute getMessageTypeAttribute();

        public abstract MessageAttribute getSessionId();

        /**
         * FT decides through FtAttributes; IM always returns false.
         */
        public abstract boolean isUpdate(Message message, MessageUpdateInfo messageUpdateInfo) throws MessageException;

        /**
         * Checks whether attachment should be added or updated in local
         * provider.
         */
        public abstract boolean shouldAttachmentBeDownloaded(Attachment attachment, Message message, MessageContext messageContext) throws MessageException;

        /**
         * FT forwards to FtAttributes; IM throws MessageException for this and for the update and
         * revert methods below.
         */
        public abstract boolean shouldAttachmentBeUploaded(Attachment attachment, Message message, MessageContext messageContext) throws MessageException;

        public abstract boolean insertAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log);

        public abstract boolean updateAttachments(Message message, Long entryId, AttachmentStore attachmentStore, ContentResolver cr, Logger log) throws MessageException;

        public abstract void revertAttachment(Message message, Long               revertEntryId,
                                              ContentResolver cr, Uri messagesUri,
                                              Provider<ContentValues> contentValuesProvider) throws MessageException;
        
        /**
         * Builds the arguments for getCompareSelection from the message and thread id, in the
         * kind's attributes class.
         */
        public abstract String[] getCompareSelectionArgs(Message message, long threadId) throws MessageException;
        
        public abstract boolean addAdditionalFields(Message aMessage, Cursor aCursor, CursorReader aCursorReader, AttachmentStore aAttachmentStore, Logger aLogger, ContentResolver aContentResolver, MessageContext aMessageContext, AttachmentCallback aCallback);

        /**
         * IM fills the values through ImAttributes; FT leaves them unchanged.
         */
        public abstract void addAdditionalContentValues(Message aMessage, ContentValues aContentValues);

        public MessageType getEquivalentMessageType() {
            return equivalentMessageType;
        }
    }
}
