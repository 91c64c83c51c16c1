package mms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.mobilecomponents.android.messageminder.MessageDirection;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.exception.NotDefaultSmsAppException;

import settings.AppSettings;

import filestreams.TrackedFileOutputStream;
import filestreams.TrackedOutputStreamFactory;

import javax.inject.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.MessageDto;

import app.rcs.RcsSettings;

import uri.UriUtils;

public class MmsMessageStore extends AbstractMessageStore {

    /**
     * Attribute descriptors that are public so other code can refer to them; only those placed in
     * MESSAGE_ATTRIBUTES or PART_ATTRIBUTES below are read and written generically.
     */
    public static final AttributeDescription MSG_BOX;
    public static final AttributeDescription READ;
    public static final AttributeDescription M_ID;
    public static final AttributeDescription CT_T;
    public static final AttributeDescription EXPIRY;
    public static final AttributeDescription M_CLS;
    public static final AttributeDescription M_TYPE;
    public static final AttributeDescription VERSION;
    public static final AttributeDescription M_SIZE;
    public static final AttributeDescription PRIORITY;
    public static final AttributeDescription READ_REPORT;
    public static final AttributeDescription RESPONSE_STATUS;
    public static final AttributeDescription TRANSACTION_ID;
    public static final AttributeDescription CT_CLS;
    public static final AttributeDescription DELIVERY_REPORT;
    public static final AttributeDescription SEEN;
    public static final AttributeDescription LOCKED;
    public static final AttributeDescription TEXT_ONLY;
    public static final AttributeDescription TYPE;
    public static final AttributeDescription CHARSET;
    public static final AttributeDescription SEQ;
    public static final AttributeDescription CHSET;
    public static final AttributeDescription CID;
    public static final AttributeDescription CL;
    /** Marks an MMS translated from an RCS instant message (1) or not (0); carried in the backup only. */
    public static final AttributeDescription IS_IM;
    /**
     * Generic per-message attributes read by readAttributes and written by applyAttributes; READ,
     * SEEN, TYPE, CHARSET and IS_IM are left out because this class sets or handles them itself.
     */
    protected static final AttributeDescription[] MESSAGE_ATTRIBUTES;
    static final AttributeDescription[] PART_ATTRIBUTES;
    /**
     * Kept in this class as well as being passed to the superclass; every provider query, insert
     * and stream open here goes through it.
     */
    public final ContentResolver contentResolver;
    /**
     * Directory where part data is copied while reading messages; it sits under the configured
     * storage root, with "/mms/client" appended.
     */
    private final String storagePath;
    /**
     * Lookup maps built once in the constructor from the two arrays, keyed by attributeName, and
     * handed to applyAttributes when rows are written back.
     */
    private HashMap<String, AttributeDescription> partAttributes;
    private HashMap<String, AttributeDescription> messageAttributes;
    /**
     * WHERE clause with three placeholders for box, lower date bound and upper date bound;
     * getMessageIds copies it and may append a subject clause.
     */
    private String baseSelection;
    /**
     * Opens the tracked files that createAttachment writes part data into.
     */
    private TrackedOutputStreamFactory outputStreamFactory;

    static {
        // Descriptors are built in a static block so that the local-only ones (SUB_CS, CT_L, NAME
        // and others) can go straight into the arrays without becoming fields.
        MSG_BOX = new AttributeDescription("msg_box", AttributeDescription.DBType.INT, 8, "a");
        READ = new AttributeDescription("read", AttributeDescription.DBType.INT, 8, "b");
        M_ID = new AttributeDescription("m_id", AttributeDescription.DBType.STRING, 8, "c");
        AttributeDescription SUB_CS = new AttributeDescription("sub_cs", AttributeDescription.DBType.INT, 8, "d");
        CT_T = new AttributeDescription("ct_t", AttributeDescription.DBType.STRING, 8, "e");
        AttributeDescription CT_L = new AttributeDescription("ct_l", AttributeDescription.DBType.STRING, 8, "f");
        EXPIRY = new AttributeDescription("exp", AttributeDescription.DBType.INT, 8, "g");
        M_CLS = new AttributeDescription("m_cls", AttributeDescription.DBType.STRING, 8, "h");
        M_TYPE = new AttributeDescription("m_type", AttributeDescription.DBType.INT, 8, "i");
        VERSION = new AttributeDescription("v", AttributeDescription.DBType.INT, 8, "j");
        M_SIZE = new AttributeDescription("m_size", AttributeDescription.DBType.INT, 8, "k");
        PRIORITY = new AttributeDescription("pri", AttributeDescription.DBType.INT, 8, "l");
        READ_REPORT = new AttributeDescription("rr", AttributeDescription.DBType.INT, 8, "m");
        AttributeDescription REPORT_ALLOWED = new AttributeDescription("rpt_a", AttributeDescription.DBType.INT, 8, "n");
        RESPONSE_STATUS = new AttributeDescription("resp_st", AttributeDescription.DBType.INT, 8, "o");
        AttributeDescription STATUS = new AttributeDescription("st", AttributeDescription.DBType.INT, 8, "p");
        TRANSACTION_ID = new AttributeDescription("tr_id", AttributeDescription.DBType.STRING, 8, "q");
        AttributeDescription RETRIEVE_STATUS = new AttributeDescription("retr_st", AttributeDescription.DBType.INT, 8, "r");
        AttributeDescription RETRIEVE_TEXT = new AttributeDescription("retr_txt", AttributeDescription.DBType.STRING, 8, "s");
        AttributeDescription RETRIEVE_TEXT_CS = new AttributeDescription("retr_txt_cs", AttributeDescription.DBType.STRING, 8, "t");
        AttributeDescription READ_STATUS = new AttributeDescription("read_status", AttributeDescription.DBType.INT, 8, "u");
        CT_CLS = new AttributeDescription("ct_cls", AttributeDescription.DBType.INT, 8, "v");
        AttributeDescription RESPONSE_TEXT = new AttributeDescription("resp_txt", AttributeDescription.DBType.STRING, 8, "w");
        AttributeDescription D_TM = new AttributeDescription("d_tm", AttributeDescription.DBType.INT, 8, "x");
        DELIVERY_REPORT = new AttributeDescription("d_rpt", AttributeDescription.DBType.INT, 8, "y");
        LOCKED = new AttributeDescription("locked", AttributeDescription.DBType.INT, 8, "z");
        SEEN = new AttributeDescription("seen", AttributeDescription.DBType.INT, 8, "1");
        TEXT_ONLY = new AttributeDescription("text_only", AttributeDescription.DBType.INT, 17, "2");
        TYPE = new AttributeDescription("type", AttributeDescription.DBType.INT, 8, "3");
        CHARSET = new AttributeDescription("charset", AttributeDescription.DBType.INT, 8, "4");
        SEQ = new AttributeDescription("seq", AttributeDescription.DBType.INT, 8, "a");
        AttributeDescription NAME = new AttributeDescription("name", AttributeDescription.DBType.STRING, 8, "b");
        CHSET = new AttributeDescription("chset", AttributeDescription.DBType.STRING, 8, "c");
        AttributeDescription CD = new AttributeDescription("cd", AttributeDescription.DBType.STRING, 8, "d");
        CID = new AttributeDescription("cid", AttributeDescription.DBType.STRING, 8, "e");
        CL = new AttributeDescription("cl", AttributeDescription.DBType.STRING, 8, "f");
        IS_IM = new AttributeDescription("is_im", AttributeDescription.DBType.INT, 8, "5");
        AttributeDescription CTT_S = new AttributeDescription("ctt_s", AttributeDescription.DBType.INT, 8, "g");
        AttributeDescription CTT_T = new AttributeDescription("ctt_t", AttributeDescription.DBType.STRING, 8, "h");
        // The order of this array is the order readAttributes walks the columns; it has 26
        // entries, against 8 for parts.
        MESSAGE_ATTRIBUTES = new AttributeDescription[]{MSG_BOX, M_ID, SUB_CS, CT_T, CT_L, EXPIRY, M_CLS, M_TYPE, VERSION, M_SIZE, PRIORITY, READ_REPORT, REPORT_ALLOWED, RESPONSE_STATUS, STATUS, TRANSACTION_ID, RETRIEVE_STATUS, RETRIEVE_TEXT, RETRIEVE_TEXT_CS, READ_STATUS, CT_CLS, RESPONSE_TEXT, D_TM, DELIVERY_REPORT, LOCKED, TEXT_ONLY};
        // Part columns ct, text, fn and _data are not listed here, because insertAttachment and
        // createAttachment map them to ContentDto fields directly.
        PART_ATTRIBUTES = new AttributeDescription[]{SEQ, NAME, CHSET, CD, CID, CL, CTT_S, CTT_T};
    }

    /**
     * Builds the fixed selection and the attribute maps, and makes sure the storage directory
     * exists before any attachment is copied.
     */
    public MmsMessageStore(Logger logger, ContentResolver contentResolver, TrackedOutputStreamFactory outputStreamFactory, AppSettings appSettings, UriUtils contentProvider, Provider<ContentValues> valuesFactory, RcsSettings rcsSettings) {
        super(MessageType.MMS, logger, contentResolver, contentProvider, valuesFactory, appSettings, rcsSettings);
        // The result is "<msg_box column>=? and date>=? and date<=?", so getMessageIds must supply
        // its arguments in exactly that order.
        StringBuilder query = new StringBuilder();
        query.append(MSG_BOX.columnName).append("=? and ").append("date").append(">=? and ");
        query.append("date")
                .append("<=?");
        baseSelection = query.toString();
        this.contentResolver = contentResolver;
        this.outputStreamFactory = outputStreamFactory;
        // The storage root comes from the app settings, so changing it moves where read
        // attachments are written and later read back from.
        storagePath = appSettings.getStorageRoot() + "/mms/client";
        // Both maps are sized to their array length; if two descriptors share an attributeName,
        // the later one replaces the earlier.
        messageAttributes = new HashMap<>(MESSAGE_ATTRIBUTES.length);
        for (AttributeDescription desc : MESSAGE_ATTRIBUTES) {
            messageAttributes.put(desc.attributeName, desc);
        }
        partAttributes = new HashMap<>(PART_ATTRIBUTES.length);
        for (AttributeDescription desc : PART_ATTRIBUTES) {
            partAttributes.put(desc.attributeName, desc);
        }
        // The return value of mkdirs is ignored; if the directory cannot be made, the failure
        // shows up later when createAttachment opens a file there.
        new File(storagePath).mkdirs();
    }

    /**
     * Walks every address row of one message. The type 137 row becomes the sender, and each other
     * non-empty address is appended to the recipients, while its type and charset go into two
     * parallel comma lists. Rows with a null or empty address are skipped entirely, so the list
     * positions stay aligned with the recipients that were actually added.
     */
    private void parseAddresses(Cursor addressCursor, MessageDto message) {
        StringBuilder types = new StringBuilder();
        StringBuilder charsets = new StringBuilder();
        int addressColumn = addressCursor.getColumnIndex("address");
        int typeColumn = addressCursor.getColumnIndex(TYPE.columnName);
        int charsetColumn = addressCursor.getColumnIndex(CHARSET.columnName);
        // If several rows carry type 137, each call to setSender overwrites the last, so the final
        // such row wins.
        while (addressCursor.moveToNext()) {
            String address = AbstractMessageStore.stripWhitespace(addressCursor.getString(addressColumn));
            // Address whitespace is stripped before this check, so an address made only of blanks
            // is dropped as well.
            if (!(address == null) && !address.isEmpty()) {
                int type = addressCursor.getInt(typeColumn);
                int charset = addressCursor.getInt(charsetColumn);
                // 137 is the MMS address type of the sender (From)
                if (137 == type) {
                    message.setSender(address);
                    logger.debug("MmsClientMessageStore", "Added sender: %s", address);
                } else {
                    message.getRecipients().add(address);
                    // Each recipient appends "value," to both builders; for recipients of types
                    // 151 then 130 the types builder holds "151,130," until the trailing comma is
                    // removed below.
                    types.append(type)
                            .append(',');
                    charsets.append(charset)
                            .append(',');
                    logger.debug("MmsClientMessageStore", "Added recipient: %s", address);
                }
            }
        }
        // The trailing comma is removed only when something was appended. With no recipients both
        // builders are empty, deleteCharAt(-1) would throw, and so no TYPE or CHARSET attribute is
        // added at all.
        if (!message.getRecipients().isEmpty()) {
            types.deleteCharAt(types.length() - 1);
            charsets.deleteCharAt(charsets.length() - 1);
            // These two attributes are what getThreadId and insertAddresses later split on ',' and
            // index by recipient position.
            message.getAttributes().add(createAttribute(TYPE.attributeName, types.toString()));
            message.getAttributes().add(createAttribute(CHARSET.attributeName, charsets.toString()));
        }
    }

    /**
     * Turns the current part row into a ContentDto. It sets the content type, copies optional text
     * and filename, and adds the generic part attributes. When the row has a _data path, it also
     * copies the part's bytes out of the provider into a local file and records that file path as
     * the content token. Column indexes are passed in so that readMessage looks them up once per
     * cursor instead of once per row.
     */
    private ContentDto createAttachment(Cursor attachmentCursor, int contentTypeColumn, int textColumn, int filenameColumn, int dataColumn, int idColumn) throws MessageException {
        InputStream in = null;
        TrackedFileOutputStream out = null;
        logger.debug("MmsClientMessageStore", "createAttachment");
        ContentDto attachment = new ContentDto();
        attachment.setContentType(attachmentCursor.getString(contentTypeColumn));
        // Text and filename are left unset (null) when the column is null, and insertAttachment
        // relies on that to skip those columns on restore.
        if (!attachmentCursor.isNull(textColumn)) {
            attachment.setContent(attachmentCursor.getString(textColumn));
        }
        if (!attachmentCursor.isNull(filenameColumn)) {
            attachment.setFilename(attachmentCursor.getString(filenameColumn));
        }
        readAttributes(attachmentCursor, attachment.getAttributes(), PART_ATTRIBUTES);
        // Only parts with a _data value have a binary body to copy; text-only parts return without
        // touching the file system.
        if (!attachmentCursor.isNull(dataColumn)) {
            // The bytes are read through the part's own content URI built from its _id, not from
            // the _data path, which is used only to derive a file name.
            String uri = "content://mms/part/" + attachmentCursor.getInt(idColumn);
            String dataPath = attachmentCursor.getString(dataColumn);
            // Keeps the text after the last '/' (char 47); for a path ending in "/PART_123.jpg"
            // the local file becomes storagePath + "/client_PART_123.jpg".
            String attachmentName = dataPath.substring(dataPath.lastIndexOf(47) + 1, dataPath.length());
            logger.debug("MmsClientMessageStore", "generateFile");
            try {
                // Two parts whose _data paths share the same final segment map to the same local
                // file, and the second copy overwrites the first.
                String location = storagePath + "/client_" + attachmentName;
                logger.debug("MmsClientMessageStore", "fileLocation: %s\ncontentUri: %s", location, uri);
                out = this.outputStreamFactory.openFile(new File(location));
                in = contentResolver.openInputStream(contentProvider.parse(uri));
                IoUtils.copy(in, out);
                // The content token is set only after the copy completes, so a token always names
                // a fully written file; insertAttachment reads and then deletes it.
                attachment.setContentToken(location);
            } catch (Exception e2) {
                logger.error("MmsClientMessageStore", "Error occurred generating file");
                throw new MessageException(e2);
            } finally {
                // Close failures are swallowed so they cannot hide the exception already thrown
                // from the try block; any copy failure is reported as a MessageException.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return attachment;
    }

    /**
     * Runs the threadID query built by the caller and returns the _id from its first row. A null
     * cursor, an empty cursor and any provider exception all end in a MessageException, and the
     * cursor is closed in every case.
     */
    private long queryThreadId(Uri.Builder threadUri) throws MessageException {
        Uri threadQueryUri = threadUri.build();
        Cursor threadCursor = null;
        try {
            logger.debug("MmsClientMessageStore", "Query URI: %s", threadQueryUri);
            threadCursor = this.contentResolver.query(threadQueryUri, new String[]{"_id"}, null, null, null);
            if (threadCursor != null) {
                // Only the first row is read; the lookup is expected to return a single thread id
                // for the given recipient set.
                if (threadCursor.moveToFirst()) {
                    return threadCursor.getLong(0);
                }
                logger.error("MmsClientMessageStore", "Error occurred getting thread id");
                throw new MessageException("No thread id generated");
            }
            logger.error("MmsClientMessageStore", "Error occurred querying for thread id");
            throw new MessageException("No thread id generated");
        } catch (Exception e) {
            throw new MessageException(e);
        } finally {
            closeQuietly(threadCursor);
        }
    }

    protected ContentValues createMessageContentValues(MessageDto message) throws MessageException {
        logger.debug("MmsClientMessageStore", "createMessageContentValues");
        ContentValues contentValues = this.valuesFactory.get();
        long date;
        // For outgoing messages the sent time becomes "date" and the received time becomes
        // "date_sent"; readMessage maps them back the same way, so a backup round trip keeps both.
        if (message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString())) {
            date = toTimestamp(message.getSent());
            if (message.getReceived() != null) {
                contentValues.put("date_sent", toTimestamp(message.getReceived()));
            }
        } else {
            date = toTimestamp(message.getReceived());
        }
        contentValues.put("date", date);
        contentValues.put("sub", message.getTitle());
        // Only attributes whose names appear in messageAttributes are copied; TYPE and CHARSET on
        // the DTO are ignored here and handled by insertAddresses.
        applyAttributes(contentValues, message.getAttributes(), messageAttributes);
        // Applied after the attributes, so these fixed values win over anything the DTO carries
        // for those columns.
        contentValues.put(READ.columnName, "1");
        contentValues.put(SEEN.columnName, "1");
        // The thread id depends on the recipients, their types and the own number, so it is
        // computed per message rather than cached.
        long md = getThreadId(message);
        contentValues.put("thread_id", md);
        logger.debug("MmsClientMessageStore", "Thread Id generated: %d\nContentValues: %s", md, contentValues);
        return contentValues;
    }

    protected long getThreadId(MessageDto message) throws MessageException {
        logger.debug("MmsClientMessageStore", "getThreadId\ndirection: %s", message.getDirection());
        Uri.Builder threadUri = contentProvider.parse("content://mms-sms/threadID").buildUpon();
        String[] types = null;
        // If the TYPE attribute appears more than once, the last one wins. The split result must
        // have at least as many entries as there are recipients, because the loop below reads
        // types[i] by position.
        for (AttributeDto attr : message.getAttributes()) {
            if (attr.getName().equals(TYPE.attributeName)) {
                types = attr.getValue().split(",");
            }
        }
        List<String> recipients = message.getRecipients();
        for (int i = 0; i < recipients.size(); i++) {
            String recipient = AbstractMessageStore.stripWhitespace(recipients.get(i));
            // Positions line up because parseAddresses appends one type per recipient in the same
            // order; for types "151,130", recipient 0 is To and recipient 1 is Cc.
            String type = types[i];
            logger.debug("MmsClientMessageStore", "recipient[%d]: %s (%s)", i, recipient, type);
            // 151 and 130 are the MMS address types To and Cc
            if (message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString())) {
                if (type.equals(String.valueOf(151)) || type.equals(String.valueOf(130))) {
                    logger.debug("MmsClientMessageStore", "Adding recipient[%d] to thread query", i);
                    threadUri.appendQueryParameter("recipient", recipient);
                }
            } else if (type.equals(String.valueOf(151)) || type.equals(String.valueOf(130))) {
                // PhoneNumberUtils.compare matches numbers loosely, so a recipient written with a
                // different prefix or formatting can still be recognised as the own number and
                // left out.
                String ownNumber = settings.getOwnNumber();
                boolean result = PhoneNumberUtils.compare(ownNumber, recipient);
                logger.debug("MmsClientMessageStore", "Comparing %s with %s returned: %b", ownNumber, recipient, result);
                if (!result) {
                    logger.debug("MmsClientMessageStore", "Adding recipient[%d] to thread query", i);
                    threadUri.appendQueryParameter("recipient", recipient);
                }
            }
        }
        // The sender is added only for incoming messages; for outgoing ones the device itself is
        // the sender and is not part of the thread key.
        if (message.getDirection().equalsIgnoreCase(MessageDirection.IN.toString())) {
            String sender = AbstractMessageStore.stripWhitespace(message.getSender());
            logger.debug("MmsClientMessageStore", "sender = %s\nAdding sender to thread query", sender);
            threadUri.appendQueryParameter("recipient", sender);
        }
        // Parameters with the same name are appended in the order above, so the same participants
        // can yield a different URI if the recipient order differs.
        return queryThreadId(threadUri);
    }

    /**
     * Resolves a thread id for an explicit recipient list, adding each entry as given, with no
     * whitespace stripping or own-number filtering.
     */
    public long getThreadIdForRecipients(String[] recipients) throws MessageException {
        Uri.Builder threadUri = contentProvider.parse("content://mms-sms/threadID").buildUpon();
        for (String recipient : recipients) {
            threadUri.appendQueryParameter("recipient", recipient);
        }
        return queryThreadId(threadUri);
    }

    // A date in 1970 is taken to already hold seconds
    protected long toTimestamp(Date date) {
        // Date.getYear counts years from 1900, so 70 means 1970. A date with getTime() of
        // 1,500,000,000,000 returns 1,500,000,000, while a 1970 date whose getTime() is 86,400
        // returns 86,400 unchanged.
        return 70 == date.getYear() ? date.getTime() : date.getTime() / 1000L;
    }

    /**
     * Writes the sender row and then one row per recipient into the addr table of message
     * uriGenerateId. It returns false on the first failed step and leaves rows already inserted in
     * place; exportAttachment then deletes the whole message.
     */
    protected boolean insertAddresses(MessageDto message, String uriGenerateId) {
        logger.debug("MmsClientMessageStore", "insertAddresses: %s/%s/%s", "content://mms", uriGenerateId, "addr");
        String[] logChars = null;
        String[] logTypes = null;
        // Only TYPE and CHARSET are needed here; both are split into arrays that are indexed by
        // recipient position in the loop below.
        for (AttributeDto attr: message.getAttributes()) {
            if (attr.getName().equals(CHARSET.attributeName)) {
                logChars = attr.getValue().split(",");
            } else if (attr.getName().equals(TYPE.attributeName)) {
                logTypes = attr.getValue().split(",");
            }
        }
        // A message with no recipients may lack both lists; with recipients, both must be present
        // or nothing is inserted.
        if (!message.getRecipients().isEmpty() && (logChars == null || logTypes == null)) {
            logger.error("MmsClientMessageStore", "Error processing addresses missing type and or charset");
            return false;
        }
        // The sender row is always written with type 137 and no charset column, even for outgoing
        // messages.
        ContentValues senderContentValues = this.valuesFactory.get();
        senderContentValues.put("address", AbstractMessageStore.stripWhitespace(message.getSender()));
        senderContentValues.put(TYPE.columnName, 137);
        logger.debug("MmsClientMessageStore", "Inserting sender address\n contentValues: %s", senderContentValues);
        Uri inserted = this.contentResolver.insert(contentProvider.parse("content://mms/" + uriGenerateId + "/addr"), senderContentValues);
        if (inserted == null) {
            logger.error("MmsClientMessageStore", "Error occurred inserting sender address");
            return false;
        }
        for (int i = 0; i < message.getRecipients().size(); i++) {
            ContentValues addressContentValues = this.valuesFactory.get();
            addressContentValues.put("address", AbstractMessageStore.stripWhitespace(message.getRecipients().get(i)
                    .toString()));
            // Type and charset stay strings from the split (for example "151" and a charset
            // value), and fewer list entries than recipients would make these lookups throw.
            addressContentValues.put(TYPE.columnName, logTypes[i]);
            addressContentValues.put(CHARSET.columnName, logChars[i]);
            logger.debug("MmsClientMessageStore", "Inserting recipient address\nContentValues: %s", addressContentValues);
            Uri inserted2 = this.contentResolver.insert(contentProvider.parse("content://mms/" + uriGenerateId + "/addr"), addressContentValues);
            if (inserted2 == null) {
                logger.error("MmsClientMessageStore", "Error occurred inserting recipient address");
                return false;
            }
        }
        return true;
    }

    protected boolean insertAttachment(ContentDto attachment, String viewSuffix) {
        logger.debug("MmsClientMessageStore", "insertAttachment: %s/%s/%s", "content://mms", viewSuffix, "part");
        Uri partsUri = contentProvider.parse("content://mms/" + viewSuffix + "/part");
        logger.debug("MmsClientMessageStore", "createAttachmentContentValues");
        ContentValues attachmentContentValues = this.valuesFactory.get();
        // The content type is always written, even when null; text and filename are written only
        // when present, mirroring what createAttachment read.
        attachmentContentValues.put("ct", attachment.getContentType());
        String content = attachment.getContent();
        if (content != null) {
            attachmentContentValues.put("text", content);
        }
        String filename = attachment.getFilename();
        if (filename != null) {
            attachmentContentValues.put("fn", filename);
        }
        // The generic part attributes (seq, name, charset, content id and the like) go through the
        // same applyAttributes path as message attributes, using the part map.
        applyAttributes(attachmentContentValues, attachment.getAttributes(), partAttributes);
        logger.debug("MmsClientMessageStore", "ContentValues: %s", attachmentContentValues);
        Uri attachmentResponseUri = this.contentResolver.insert(partsUri, attachmentContentValues);
        if (attachmentResponseUri == null) {
            logger.error("MmsClientMessageStore", "Error occurred inserting attachment");
            return false;
        }
        logger.debug("MmsClientMessageStore", "Inserted attachment: %s", attachmentResponseUri);
        // The token is the local file path that createAttachment recorded during backup; without
        // it the part has no binary body to restore.
        String location = attachment.getContentToken();
        if (location != null) {
            logger.debug("MmsClientMessageStore", "Attachment has data - writing to device");
            FileInputStream in = null;
            OutputStream out = null;
            File partFile = null;
            try {
                partFile = new File(location);
                in = new FileInputStream(partFile);
                // The new part's id is the last segment of the URI the insert returned, and the
                // data is written through that part's own URI.
                out = this.contentResolver.openOutputStream(contentProvider.parse("content://mms/part/" + attachmentResponseUri.getLastPathSegment()));
                IoUtils.copy(in, out);
                return true;
            } catch (Exception e3) {
                logger.error("MmsClientMessageStore", "Error occurred writing attachment data", e3, new Object[0]);
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                // The local file is deleted whether the copy worked or not, so a failed restore
                // cannot be retried from the same file.
                if (partFile != null) {
                    partFile.delete();
                }
            }
        }
        // Reached only for parts without binary data; the row insert alone counts as success.
        return true;
    }

    /**
     * Lists MMS rows; the subtype argument is not used here.
     */
    @Override
    public Cursor queryMessages(String selection, MessageType.Subtype subtype) {
        return queryMessagesOtherThan( contentProvider.parse("content://mms"), selection);
    }

    /**
     * Finds rows already in the provider that match the given DTO and returns their ids as
     * "m"+rowId. A candidate must share the box value, lie within the tolerance window on date,
     * carry the same subject when the DTO has one, have matching addresses and have matching
     * parts. A null message cursor or any exception along the way is reported as a
     * MessageException.
     */
    @Override
    public List<String> getMessageIds(MessageDto message, MessageType filterType, MessageType.Subtype filterSubtype, long tolerance) throws MessageException {
        logger.debug("MmsClientMessageStore", "findMatchingMessages", new Object[0]);
        List<String> matched = new ArrayList<>();
        String title = message.getTitle();
        boolean out = message.getDirection().equalsIgnoreCase(MessageDirection.OUT.toString());
        // Stored dates are in seconds, so the DTO date goes through the same toTimestamp
        // conversion that inserts use.
        long dateSeconds = toTimestamp(out ? message.getSent() : message.getReceived());
        // The tolerance comes in milliseconds and is cut to whole seconds: 1,500 ms becomes 1 s,
        // so a date of 1,000 s searches 999 to 1,001 inclusive, and any tolerance under 1,000 ms
        // becomes an exact match.
        long toleranceSeconds = tolerance / 1000;
        String selection = this.baseSelection;
        String[] args;
        // Argument order must match baseSelection: box, lower bound, upper bound, then the subject
        // only when the " and sub=?" clause is appended.
        if (title == null) {
            args = new String[] {AbstractMessageStore.getAttributeValue(MSG_BOX.attributeName, message.getAttributes()), String.valueOf(dateSeconds - toleranceSeconds), String.valueOf(dateSeconds + toleranceSeconds)};
        } else {
            selection += " and sub=?";
            args = new String[] {AbstractMessageStore.getAttributeValue(MSG_BOX.attributeName, message.getAttributes()), String.valueOf(dateSeconds - toleranceSeconds), String.valueOf(dateSeconds + toleranceSeconds), title};
        }
        Cursor messageCursor = null;
        Cursor addressCursor = null;
        Cursor attachmentCursor = null;
        try {
            if (title == null) {
                logger.debug("MmsClientMessageStore", "query string: %s values: %s %s %s", selection, args[0], args[1], args[2]);
            } else {
                logger.debug("MmsClientMessageStore", "query string: %s values: %s %s %s %s", selection, args[0], args[1], args[2], args[3]);
            }
            // Results are sorted by date, so matching ids come back oldest first.
            messageCursor = contentResolver.query(contentProvider.parse("content://mms"), new String[]{"_id"}, selection, args, "date ASC");
            if (messageCursor == null) {
                logger.error("MmsClientMessageStore", "Error occurred querying for message");
                throw new MessageException();
            }
            while (messageCursor.moveToNext()) {
                long rowId = messageCursor.getLong(0);
                boolean matches = true;
                // Outgoing candidates load every non-sender address (type != 137); incoming
                // candidates load only the sender row (type = 137).
                String type = "=";
                if (out) {
                    type = "!=";
                }
                type += 137;
                // The selection is built by string concatenation, giving for example "type!=137",
                // with no selection arguments.
                addressCursor = contentResolver.query(contentProvider.parse("content://mms/" + rowId + "/addr"), new String[]{"address"}, (TYPE.columnName) + type, null, null);
                if (addressCursor != null) {
                    if (out) {
                        // When the recipient count differs, matches is set to false and the loop
                        // is skipped, so the candidate is rejected.
                        matches = addressCursor.getCount() == message.getRecipients().size();
                        if (matches) {
                            // Each stored address must appear among the DTO recipients, compared
                            // case-insensitively after whitespace stripping; the loop stops at the
                            // first address with no match.
                            while (addressCursor.moveToNext() && matches) {
                                String address = addressCursor.getString(0);
                                boolean contains = false;
                                Iterator recipientIterator = message.getRecipients().iterator();
                                while (true) {
                                    if (!recipientIterator.hasNext()) {
                                        break;
                                    }
                                    // Combined with the equal count check above, this rejects any
                                    // extra or missing address; repeated addresses are counted,
                                    // but each is only checked for presence.
                                    if (AbstractMessageStore.stripWhitespace(recipientIterator.next()
                                            .toString()).equalsIgnoreCase(AbstractMessageStore.stripWhitespace(address))) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    matches = false;
                                }
                            }
                        }
                    } else if (addressCursor.moveToFirst()) {
                        // The incoming check compares only the first sender row, exactly
                        // (case-sensitive) after whitespace stripping; with no sender row, matches
                        // stays true.
                        String address = addressCursor.getString(0);
                        if (address == null || !AbstractMessageStore.stripWhitespace(address).equals(AbstractMessageStore.stripWhitespace(message.getSender()))) {
                            matches = false;
                        }
                    }
                    closeQuietly(addressCursor);
                    if (matches) {
                        // Parts are compared only when the addresses matched, and only on content
                        // type and text; file data is not compared.
                        attachmentCursor = contentResolver.query(contentProvider.parse("content://mms/" + rowId + "/part"), new String[]{"ct", "text", "_data"}, null, null, null);
                        if (attachmentCursor != null) {
                            List<ContentDto> attachments = message.getAttachments();
                            // A null attachment list counts as 0, so a candidate with no parts can
                            // still match a DTO with no attachments.
                            int count = attachments == null || attachments.isEmpty() ? 0 : attachments.size();
                            // A part count that differs from the attachment count rejects the
                            // candidate outright without reading any part.
                            if (attachmentCursor.getCount() == count) {
                                while (attachmentCursor.moveToNext() && matches) {
                                    String type2 = attachmentCursor.getString(0);
                                    String content = null;
                                    if (!attachmentCursor.isNull(1)) {
                                        content = attachmentCursor.getString(1);
                                    }
                                    boolean contains2 = false;
                                    for (ContentDto attachment : attachments) {
                                        // A DTO attachment matches when its content type equals
                                        // the part's, ignoring case, and either its content is
                                        // null or equals the part text; a null content therefore
                                        // matches any text.
                                        if (!attachment.getContentType().equalsIgnoreCase(type2) || (attachment.getContent() != null && !attachment.getContent().equals(content))) {
                                        } else {
                                            contains2 = true;
                                            break;
                                        }
                                    }
                                    if (!contains2) {
                                        matches = false;
                                    }
                                }
                                if (matches) {
                                    // The "m" prefix matches the id format exportAttachment
                                    // returns for inserted MMS rows.
                                    matched.add("m" + rowId);
                                }
                            }
                        }
                        closeQuietly(attachmentCursor);
                    }
                }
            }
            return matched;
        } catch (Exception e) {
            throw new MessageException(e);
        } finally {
            closeQuietly(messageCursor);
            closeQuietly(addressCursor);
            closeQuietly(attachmentCursor);
        }
    }

    /**
     * Returns only the _id column, filtered by the same box and retention rules as getSelection
     * and getSelectionArgs.
     */
    @Override
    public Cursor queryConversations(boolean includeRetentionPeriodFilter, MessageType.Subtype filterSubType) {
        return contentResolver.query(contentProvider.parse("content://mms"), new String[]{"_id"}, getSelection(includeRetentionPeriodFilter), getSelectionArgs(includeRetentionPeriodFilter), null);
    }

    @Override
    public MessageDto readMessage(Cursor messageCursor, MessageType.Subtype filterSubType) throws MessageException {
        logger.debug("MmsClientMessageStore", "createMessage");
        MessageDto message = new MessageDto();
        // The numeric id is used to build the addr and part URIs; the DTO id is read again below
        // as a string from the same column.
        int id = messageCursor.getInt(messageCursor.getColumnIndex("_id"));
        message.setType(MessageType.MMS.toString());
        int titleIndex = messageCursor.getColumnIndex("sub");
        if (!messageCursor.isNull(titleIndex)) {
            message.setTitle(messageCursor.getString(titleIndex));
        }
        long timestamp = messageCursor.getLong(messageCursor.getColumnIndex("date"));
        // Stored dates are seconds, so each one is multiplied by 1000 to build a Java Date in
        // milliseconds; 1,500,000,000 becomes 1,500,000,000,000.
        if (1 == messageCursor.getInt(messageCursor.getColumnIndex(MSG_BOX.columnName))) {
            message.setDirection(MessageDirection.IN.toString());
            message.setReceived(new Date(1000 * timestamp));
        } else {
            message.setDirection(MessageDirection.OUT.toString());
            message.setSent(new Date(1000 * timestamp));
            // The column index is checked for -1 because a cursor may not include date_sent at
            // all; a missing column is treated like a null value.
            int receivedColumn = messageCursor.getColumnIndex("date_sent");
            if (-1 != receivedColumn && !messageCursor.isNull(receivedColumn)) {
                message.setReceived(new Date(1000 * messageCursor.getLong(receivedColumn)));
            }
        }
        // The id is set without the "m" prefix that exportAttachment and getMessageIds add.
        message.setId(messageCursor.getString(messageCursor.getColumnIndex("_id")));
        readAttributes(messageCursor, message.getAttributes(), MESSAGE_ATTRIBUTES);
        logger.debug("MmsClientMessageStore", "createAddresses");
        Cursor addressCursor = null;
        try {
            logger.debug("MmsClientMessageStore", "Querying: %s/%s/%s", "content://mms", id, "addr");
            // All columns of the addr table are requested, so parseAddresses can look up address,
            // type and charset by name.
            addressCursor = contentResolver.query(contentProvider.parse("content://mms/" + id + "/addr"), null, null, null, null);
            if (addressCursor == null) {
                logger.error("MmsClientMessageStore", "Error occurred - no addresses found");
                throw new MessageException("MMS has no addresses");
            }
            // This also sets the TYPE and CHARSET list attributes that a later restore of this DTO
            // needs.
            parseAddresses(addressCursor, message);
        } catch (Exception e2) {
            throw new MessageException(e2);
        } finally {
            closeQuietly(addressCursor);
        }
        logger.debug("MmsClientMessageStore", "createAttachments");
        Cursor attachmentCursor = null;
        try {
            // Every part row, including ones without _data, becomes an attachment, in the order
            // the provider returns them.
            attachmentCursor = contentResolver.query(contentProvider.parse("content://mms/" + id + "/part"), null, null, null, null);
            if (attachmentCursor == null) {
                logger.error("MmsClientMessageStore", "Error occurred getting attachments");
                throw new MessageException("MMS has no parts");
            }
            int contentTypeColumn = attachmentCursor.getColumnIndex("ct");
            int textColumn = attachmentCursor.getColumnIndex("text");
            int filenameColumn = attachmentCursor.getColumnIndex("fn");
            int dataColumn = attachmentCursor.getColumnIndex("_data");
            int idColumn = attachmentCursor.getColumnIndex("_id");
            // Each createAttachment call may copy a file, so a failure on any part aborts the
            // whole read, and files copied for earlier parts stay on disk.
            while (attachmentCursor.moveToNext()) {
                message.getAttachments().add(createAttachment(attachmentCursor, contentTypeColumn, textColumn, filenameColumn, dataColumn, idColumn));
            }
        } catch (Exception e) {
            throw new MessageException(e);
        } finally {
            closeQuietly(attachmentCursor);
        }
        logger.debug("MmsClientMessageStore", describeMessage(message));
        return message;
    }

    /**
     * The serialized form is just the message's box attribute value, looked up by name on the DTO.
     */
    @Override
    public String serializeMessage(MessageDto message) throws MessageException {
        return AbstractMessageStore.getAttributeValue(MSG_BOX.attributeName, message.getAttributes());
    }

    /**
     * Inserts the DTO as a new MMS, despite the method name, and returns its id as "m"+rowId.
     * Messages with a DRM part, an incoming message without a sender, and an outgoing message with
     * no recipients or with a null or empty recipient are all refused. The insert order is message
     * row, parts, then addresses, and a failure after the message row exists deletes that row
     * before throwing.
     */
    @Override
    public String exportAttachment(MessageDto message, MessageType.Subtype subtype) throws IOException, MessageException {
        logger.debug("MmsClientMessageStore", "addMessage");
        boolean containsDRM = false;
        // Any part whose content type starts with the OMA DRM prefix rejects the whole message;
        // the loop stops at the first one found.
        for (ContentDto attachment : message.getAttachments()) {
            if (attachment.getContentType().startsWith("application/vnd.oma.drm")) {
                containsDRM = true;
                logger.debug("MmsClientMessageStore", "Message has DRM - will not be restored");
                break;
            }
        }
        // isValid becomes true only through one of the two accepting branches below, so anything
        // not explicitly accepted is refused.
        boolean isValid = false;
        if (!containsDRM) {
            if (MessageDirection.IN.toString().equalsIgnoreCase(message.getDirection())) {
                if (message.getSender() == null || message.getSender().isEmpty()) {
                    logger.debug("MmsClientMessageStore", "Incoming message has empty sender");
                } else {
                    isValid = true;
                }
            } else if (1 > message.getRecipients().size()) {
                logger.debug("MmsClientMessageStore", "Outgoing message has no recipients");
            } else {
                // Every recipient is checked; the iterator loop sets isValid only once it runs out
                // without finding an empty entry.
                Iterator<String> recipientIterator = message.getRecipients().iterator();
                while (true) {
                    if (recipientIterator.hasNext()) {
                        String recipient = recipientIterator.next();
                        if (recipient == null || recipient.isEmpty()) {
                            logger.debug("MmsClientMessageStore", "Outgoing message has an empty recipient");
                            break;
                        }
                    } else {
                        isValid = true;
                        break;
                    }
                }
            }
        }
        if (isValid) {
            try {
                // createMessageContentValues resolves the thread id first, so a thread lookup
                // failure aborts here before any row exists.
                Uri inserted = contentResolver.insert(contentProvider.parse("content://mms"), createMessageContentValues(message));
                if (inserted != null) {
                    String messageId = inserted.getLastPathSegment();
                    // A row id of "0" from the insert is taken to mean the app is not the default
                    // SMS app, and nothing further is written.
                    if ("0".equals(messageId)) {
                        throw new NotDefaultSmsAppException();
                    }
                    logger.debug("MmsClientMessageStore", "Inserted %s", inserted);
                    boolean addFailed = false;
                    // Attachments are inserted one at a time, stopping at the first failure; parts
                    // already written stay until the message is deleted below.
                    Iterator attachmentIterator = message.getAttachments().iterator();
                    while (true) {
                        if (!attachmentIterator.hasNext()) {
                            break;
                        } else if (!insertAttachment((ContentDto) attachmentIterator.next(), messageId)) {
                            addFailed = true;
                            break;
                        }
                    }
                    // Addresses are inserted only after every part succeeded, because of
                    // short-circuit evaluation; either failure leads to the delete.
                    if (addFailed || !insertAddresses(message, messageId)) {
                        logger.error("MmsClientMessageStore", "Error occurred after partial insert - deleting message");
                        logger.debug("MmsClientMessageStore", "deleteMessage");
                        // The returned id is the raw last path segment, so the "m" check only
                        // strips a prefix if the provider ever returns one.
                        deleteMessageById(contentProvider.parse("content://mms"), messageId.startsWith("m") ? messageId.substring(1, messageId.length()) : messageId);
                        throw new MessageException("Failed to add MMS");
                    }
                    logger.debug("MmsClientMessageStore", "Returned id: %s%s", "m", messageId);
                    // The "m" prefix is the same one getMessageIds uses, so ids from both can be
                    // compared directly.
                    return "m" + messageId;
                }
                throw new MessageException("No message URI returned from insertion");
            } catch (Exception e) {
                logger.error("MmsClientMessageStore", "Failed to insert a message");
                logger.debug("MmsClientMessageStore", describeMessage(message));
                // MessageExceptions pass through unchanged, while any other exception is wrapped,
                // so callers always receive a MessageException.
                if (e instanceof MessageException) {
                    throw ((MessageException) e);
                }
                throw new MessageException(e);
            }
        } else {
            throw new MessageException("Failed to add MMS - is DRM or not valid");
        }
    }

    /**
     * Counts MMS rows using the shared getCount helper and the retention flag; the subtype is not
     * used.
     */
    @Override
    public int countMessages(boolean includeRetentionPeriodFilter, MessageType.Subtype filterSubType) {
        logger.debug("MmsClientMessageStore", "size");
        return getCount(contentProvider.parse("content://mms"), includeRetentionPeriodFilter);
    }

    /**
     * No cache is kept in this class; clearing it refreshes the conversation timestamps instead.
     */
    @Override
    public void clearCache() {
        updateConversationTimestamps();
    }

    /**
     * MMS DTOs are already complete after readMessage, so there is nothing more to load.
     */
    @Override
    public MessageDto fetchMessage(MessageDto message) throws MessageException {
        return message;
    }

    /**
     * Always excludes msg_box values 3, 4, 5 and 6, and adds a "date >=?" lower bound only when
     * retention filtering is on and retention days is not -1. It must stay in step with
     * getSelectionArgs, which supplies exactly one argument in that same case and none otherwise.
     */
    @Override
    public String getSelection(boolean includeRetentionPeriodFilter) {
        // A retention setting of -1 switches the date bound off even when the caller asks for
        // retention filtering.
        if (!includeRetentionPeriodFilter || -1 == settings.getRetentionDays()) {
            StringBuilder query = new StringBuilder();
            query.append(MSG_BOX.columnName)
                    .append(" NOT IN ")
                    .append("(3,4,5,6)");
            return query.toString();
        }
        StringBuilder query2 = new StringBuilder();
        query2.append(MSG_BOX.columnName).append(" NOT IN ").append("(3,4,5,6)").append(" AND ");
        query2.append("date")
                .append(" >=?");
        return query2.toString();
    }

    /**
     * Returns the cutoff in seconds, matching the stored date unit.
     */
    @Override
    public String[] getSelectionArgs(boolean includeRetentionPeriodFilter) {
        int days = settings.getRetentionDays();
        // The cutoff is the current time in seconds minus days times 86,400; with 7 days and a
        // current time of 1,000,000 s it is 1,000,000 − 604,800 = 395,200.
        return (!includeRetentionPeriodFilter || -1 == days) ? new String[0] : new String[]{String.valueOf((System.currentTimeMillis() / 1000) - (days * 86400L))};
    }
}
