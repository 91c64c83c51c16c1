/*
 * Turns RCS messages into MMS rows and parts for the platform's MMS store by overriding the
 * MmsMessageStore steps that build message values, resolve thread ids, insert address rows and
 * export attachments. fetchMessage wraps the incoming message in a ForwardingMessage and swaps its
 * extras for MMS attributes. It then attaches a SMIL part plus either a text part (IM) or a part
 * that copies the original file (any other subtype). exportAttachment later writes the SMIL markup
 * for FT messages so it points at that file part. The subtype (IM or not), the direction (OUT or
 * not) and whether the delegate is a group message decide which extras are read and which
 * constants are written.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.mobilecomponents.android.messageminder.MessageDirection;
import com.minonia.mobilecomponents.android.messageminder.MessageType.Subtype;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import filestreams.TrackedOutputStreamFactory;
import mms.MmsMessageStore;
import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.MessageDto;
import settings.AppSettings;
import uri.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MessageStore implementation responsible of translating an RCS message into an MMS message.
 */
public class RcsToMmsTranslator extends MmsMessageStore {

    /**
     * Reads a duration from an attachment's content token; used only when exportAttachment builds
     * SMIL for video or audio parts.
     */
    private final MediaMetadataReader durationFormatter;
    /**
     * Gives the thread id for a set of group members; the non-group paths use the inherited
     * getThreadIdForRecipients instead.
     */
    private final ThreadIdResolver threadIdGenerator;
    /**
     * Called last in createMessageContentValues to add RCS flags to the finished row.
     */
    private RcsMessageHelper valuesCustomizer;

    public RcsToMmsTranslator(final Logger logger, final ContentResolver contentResolver,
            final TrackedOutputStreamFactory outputStreams, final AppSettings appSettings, final UriUtils uriUtils,
            final javax.inject.Provider<ContentValues> valuesFactory, final RcsSettings authInfo,
            final MediaMetadataReader durationFormatter, final ThreadIdResolver threadIdGenerator,
            final RcsMessageHelper valuesCustomizer) {
        // The first seven arguments go to MmsMessageStore; the inherited logger, contentResolver,
        // valuesFactory, contentProvider and MESSAGE_ATTRIBUTES used below come from there.
        super(logger, contentResolver, outputStreams, appSettings, uriUtils, valuesFactory, authInfo);
        this.durationFormatter = durationFormatter;
        this.threadIdGenerator = threadIdGenerator;
        this.valuesCustomizer = valuesCustomizer;
    }

    /**
     * Gives every attribute in MESSAGE_ATTRIBUTES a default when extras has no entry of that name
     * (names compared ignoring case): an empty string for STRING, "0" for INT and LONG, and
     * nothing for any other DB type. Entries already present keep their values, so callers must
     * add their explicit attributes before calling this; for example, an extras list already
     * holding MSG_BOX keeps its value and only gains the absent names.
     */
    private void addMissingAttributes(final List<AttributeDto> extras) {
        for (final AttributeDescription attributeDescription : MESSAGE_ATTRIBUTES) {
            boolean found = false;
            for (final AttributeDto attribute : extras) {
                if (attribute.getName().equalsIgnoreCase(attributeDescription.attributeName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                final AttributeDescription.DBType dbType = attributeDescription.dbType;
                if (AttributeDescription.DBType.STRING == dbType) {
                    extras.add(createAttribute(attributeDescription.attributeName, ""));
                } else if (AttributeDescription.DBType.INT == dbType || AttributeDescription.DBType.LONG == dbType) {
                    extras.add(createAttribute(attributeDescription.attributeName, "0"));
                }
            }
        }
    }

    /**
     * Builds the two parts of an IM message: a SMIL layout with one text region, then a text/plain
     * part holding the message body. The SMIL src names the text part by its CL value
     * "text000000.txt", so the two strings must change together; SEQ -1 marks the SMIL part and 0
     * the content part, the same numbering addSmilAttachment uses.
     */
    private void addSmilAndTextAttachments(final MessageDto message, final ForwardingMessage translatedMessage) {
        final ContentDto smilAttachment = new ContentDto();
        smilAttachment.setContent(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><smil><head><layout><root-layout /><region id=\"Text\" top=\"0\" left=\"0\" height=\"100%\" width=\"100%\" /></layout></head><body><par dur=\"5000ms\"><text src=\"text000000.txt\" region=\"Text\" /></par></body></smil>");
        smilAttachment.setContentType("application/smil");
        smilAttachment.getAttributes().add(createAttribute(CL.attributeName, "smil.xml"));
        smilAttachment.getAttributes().add(createAttribute(SEQ.attributeName, "-1"));
        smilAttachment.getAttributes().add(createAttribute(CID.attributeName, "<smil>"));

        translatedMessage.getAttachments().add(smilAttachment);

        final ContentDto textAttachment = new ContentDto();
        textAttachment.setContent(message.getBody());
        textAttachment.setContentType("text/plain");
        textAttachment.getAttributes().add(createAttribute(CHSET.attributeName, "106"));
        textAttachment.getAttributes().add(createAttribute(CL.attributeName, "text000000.txt"));
        textAttachment.getAttributes().add(createAttribute(SEQ.attributeName, "0"));
        textAttachment.getAttributes().add(createAttribute(CID.attributeName, "<text000000>"));

        translatedMessage.getAttachments().add(textAttachment);
    }

    /**
     * Compares the last 10 digits of the second address with the first address.
     *
     * @param firstAddress
     *            one of the addresses to be compared
     * @param secondAddress
     *            one of the addresses to be compared
     * @return true if the MDN of the addresses match; false it they don't
     * @throws MessageException
     *             if any of the mdns has a non-standard length.
     */
    private boolean matchesAddressSuffix(String firstAddress, String secondAddress) throws MessageException {

        // trim the phone numbers if they have extra spaces
        firstAddress = AbstractMessageStore.stripWhitespace(firstAddress);
        secondAddress = AbstractMessageStore.stripWhitespace(secondAddress);

        // Both addresses must keep at least 10 characters after stripping, or a MessageException
        // ends the comparison; an empty address always fails this check.
        if (10 > firstAddress.length() || 10 > secondAddress.length()) {
            throw new MessageException("The mdn has a non standard length: " + firstAddress + "," + secondAddress);
        }

        // Only the last 10 characters of secondAddress are searched for anywhere in firstAddress,
        // so a prefix on either side does not prevent a match. Example: firstAddress
        // "+15551234567" and secondAddress "15551234567" give the suffix "5551234567", which is
        // found, so the result is true.
        return firstAddress.contains(secondAddress.substring(secondAddress.length() - 10));
    }

    /**
     * Adds an address row for every group member except the one matching ownAddress. The
     * otherAddress value is added once at the end, unless some listed member already matched it.
     * It stops and returns false on the first failed insert. This includes that final insert.
     */
    private boolean insertAllRecipientAddresses(final ForwardingMessage messageUnderConstruction,
            final String ownAddress, final String otherAddress, final String messageId) throws MessageException {
        // Members come from the allRecipients extra split on ";"; an empty value yields one empty
        // member, which makes matchesAddressSuffix throw, as does any member shorter than 10
        // characters.
        final String[] addresses = AbstractMessageStore
                .getAttributeValue("allRecipients", messageUnderConstruction.getExtras()).split(";");
        // Controls the final insert of otherAddress; it is cleared once a listed member matches
        // otherAddress, so that number is not written twice.
        boolean insertOwnNumber = true;
        for (final String address : addresses) {
            // A member matching ownAddress is skipped before the otherAddress test, so it never
            // clears the flag even if it also matches otherAddress. Example: members A;B;C with
            // ownAddress matching A and otherAddress matching B: A is skipped, B and C are
            // inserted, and no final row is added.
            if (!matchesAddressSuffix(address, ownAddress)) {
                if (matchesAddressSuffix(address, otherAddress)) {
                    insertOwnNumber = false;
                }
                // Each row gets its own ContentValues from valuesFactory; rows inserted before a
                // failure stay in place and the method only reports false.
                if (!insertRecipientAddress(messageId, address, valuesFactory.get())) {
                    return false;
                }
            }
        }
        if (insertOwnNumber) {
            if (!insertRecipientAddress(messageId, otherAddress, valuesFactory.get())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes one recipient row with TYPE 151 and CHARSET 106 under the message's address URI,
     * filling the caller's ContentValues in place; a null result from insert is reported as false.
     */
    private boolean insertRecipientAddress(final String messageId, final String phoneNumber,
            final ContentValues addressContentValues) {
        // remove the extra spaces if any
        addressContentValues.put("address", AbstractMessageStore.stripWhitespace(phoneNumber));
        addressContentValues.put(TYPE.columnName, 151);
        addressContentValues.put(CHARSET.columnName, 106);

        logger.d("q", "Inserting recipient address\n" + "ContentValues: %s", addressContentValues);

        if (contentResolver.insert(Uri.parse(contentProvider.getMmsAddressUri(messageId)), addressContentValues) == null) {
            logger.e("q", "Error occurred inserting recipient address");
            return false;
        }
        return true;
    }

    /**
     * The subtype comparison ignores case; createMessageContentValues and insertAddresses repeat
     * this same IM test inline.
     */
    private boolean isImMessage(final MessageDto message) {
        return Subtype.IM.toString().equalsIgnoreCase(message.getSubType());
    }

    /**
     * Builds the non-IM parts: an SMIL part with no content and a part carrying the message body
     * under the original attachment's content type, content token and file name. The SMIL content
     * is left unset here; exportAttachment writes it for FT messages from this part's CL value.
     */
    private void addSmilAttachment(final MessageDto message, final ForwardingMessage messageUnderConstruction) {
        // Falls back to the first attachment when none is labelled "original", so the message must
        // have at least one attachment. The label match here ignores case, like the check in
        // createMessageContentValues.
        ContentDto originalContent = message.getAttachments().get(0);
        for (final ContentDto content : message.getAttachments()) {
            if ("original".equalsIgnoreCase(content.getLabel())) {
                originalContent = content;
                break;
            }
        }

        final ContentDto smilAttachment = new ContentDto();
        smilAttachment.setContentType("application/smil");
        smilAttachment.getAttributes().add(createAttribute(CL.attributeName, "smil.xml"));
        smilAttachment.getAttributes().add(createAttribute(SEQ.attributeName, "-1"));
        smilAttachment.getAttributes().add(createAttribute(CID.attributeName, "<smil>"));

        messageUnderConstruction.getAttachments().add(smilAttachment);

        final ContentDto desiredAttachment = new ContentDto();
        desiredAttachment.setContent(message.getBody());
        desiredAttachment.setContentType(originalContent.getContentType());
        desiredAttachment.setContentToken(originalContent.getContentToken());
        // getFilename must not return null, because lastIndexOf is called on it below.
        final String fileName = originalContent.getFilename();

        desiredAttachment.getAttributes().add(createAttribute(CL.attributeName, fileName));
        desiredAttachment.getAttributes().add(createAttribute(SEQ.attributeName, "0"));

        String fileNameNoExt;
        final int lastDot = fileName.lastIndexOf('.');

        // Handle file names that don't have any extension
        if (-1 != lastDot) {
            fileNameNoExt = fileName.substring(0, lastDot);
        } else {
            fileNameNoExt = fileName;
        }

        // Only the last extension is dropped: "clip.final.mp4" gives the CID "<clip.final>", and
        // "README" keeps its full name as "<README>".
        desiredAttachment.getAttributes().add(createAttribute(CID.attributeName, "<" + fileNameNoExt + ">"));

        messageUnderConstruction.getAttachments().add(desiredAttachment);
    }

    @Override
    protected ContentValues createMessageContentValues(final MessageDto message) throws MessageException {

        logger.d("q", "creatingMessageContentValues");

        if (!(message instanceof ForwardingMessage)) {
            throw new MessageException("An RcsMessage was expected");
        }

        final ForwardingMessage rcsMessage = (ForwardingMessage) message;

        // validate the contents of this RCS message that we are interested in
        boolean original = false;
        if (Subtype.IM.toString().equalsIgnoreCase(rcsMessage.getSubType())) {
            original = true;
        } else {
            for (final ContentDto attachment : rcsMessage.getDelegateAttachments()) {
                if ("original".equalsIgnoreCase(attachment.getLabel())) {
                    original = true;
                    break;
                }
            }
        }
        if (!original) {
            throw new MessageException(
                    "This message should be ignored since it doesn't contains the original file.");
        }

        final ContentValues messageValues = valuesFactory.get();
        final long time;

        // Outgoing messages take date from getSent and, if present, date_sent from getReceived.
        // Any other direction value is treated as incoming, dated by getReceived, with an EXPIRY
        // of 7*24*60*60, which is 604800.
        if (MessageDirection.OUT.toString().equalsIgnoreCase(rcsMessage.getDirection())) {
            time = toTimestamp(rcsMessage.getSent());

            if (rcsMessage.getReceived() != null) {
                messageValues.put("date_sent", toTimestamp(rcsMessage.getReceived()));
            }

            messageValues.put(RESPONSE_STATUS.columnName, 128);
            messageValues.put(M_TYPE.columnName, 128);
            messageValues.put(MSG_BOX.columnName, 2);
        } else {
            time = toTimestamp(rcsMessage.getReceived());
            messageValues.put(EXPIRY.columnName, 7 * 24 * 60 * 60);
            messageValues.put(M_TYPE.columnName, 132);
            messageValues.put(MSG_BOX.columnName, 1);
        }

        // common values
        messageValues.put("date", time);
        // READ and SEEN are set to "1" for both directions, so every translated message is stored
        // as read and seen.
        messageValues.put("sub", rcsMessage.getTitle());
        messageValues.put(READ.columnName, "1");
        messageValues.put(SEEN.columnName, "1");

        final String recipientsAttribute;

        // Group status is tested on the delegate, and the group test wins over the IM test; the
        // chosen extra is split on ";" and the pieces are passed to getThreadIdForRecipients.
        // Example: a non-group, non-IM message reads "p".
        if (RcsMessageProvider.isGroupMessage(rcsMessage.getDelegate())) {
            recipientsAttribute = "allRecipients";
        } else if (isImMessage(rcsMessage)) {
            recipientsAttribute = "c";
        } else {
            recipientsAttribute = "p";
        }
        final long threadId = getThreadIdForRecipients(
                AbstractMessageStore.getAttributeValue(recipientsAttribute, rcsMessage.getExtras()).split(";"));

        messageValues.put("thread_id", threadId);
        logger.d("q", "Thread Id generated: %d\nContentValues: %s", threadId, messageValues);

        messageValues.put(READ_REPORT.columnName, 129);
        messageValues.put(PRIORITY.columnName, 129);
        messageValues.put(CT_T.columnName, "application/vnd.wap.multipart.related");

        // One attribute value fills both M_ID and TRANSACTION_ID: "r" for IM messages, "23" for
        // all others.
        final String messageId = AbstractMessageStore.getAttributeValue(
                isImMessage(rcsMessage) ? "r" : "23",
                rcsMessage.getExtras());

        messageValues.put(M_ID.columnName, messageId);
        messageValues.put(M_CLS.columnName, "personal");
        messageValues.put(DELIVERY_REPORT.columnName, 129);
        messageValues.put(VERSION.columnName, 18);

        messageValues.put(TEXT_ONLY.columnName, 0);
        messageValues.put(TRANSACTION_ID.columnName, messageId);
        // Runs after every put above, so any column addRcsFlags sets replaces an earlier value
        // under the same key.
        valuesCustomizer.addRcsFlags(messageValues);
        return messageValues;
    }

    @Override
    protected long getThreadId(final MessageDto message) throws MessageException {

        logger.d("q", "getThreadId");

        if (RcsMessageProvider.isGroupMessage(message)) {
            try {
                final String allRecipients =
                        AbstractMessageStore.getAttributeValue("allRecipients", message.getAttributes());

                // This throw lands in the catch below like any other MessageException in the
                // block, so group callers only ever see the wrapped "problem generating the thread
                // Id" exception.
                if (allRecipients.isEmpty()) {
                    throw new MessageException(
                            "The message doesn't contains all the recipients that belong to the chat.");
                }

                // The HashSet drops repeated members, so "A;B;A" passes the same set as "A;B".
                final Set<String> recipients = new HashSet<String>(Arrays.asList(allRecipients.split(";")));
                return threadIdGenerator.getThreadIdForRecipients(recipients);
            } catch (final MessageException exc) {
                logger.e("q",
                        "This message is old and don't have enough information to generate correctly the threadId.",
                        exc);
                throw new MessageException("There was a problem generating the thread Id.", exc);
            }
        } else {

            final String recipientsAttribute;

            if (isImMessage(message)) {
                recipientsAttribute = "c";
            } else {
                recipientsAttribute = "p";
            }
            // Non-group messages read "c" for IM and "p" otherwise, split on ";" for the inherited
            // resolver.
            return getThreadIdForRecipients(
                    AbstractMessageStore.getAttributeValue(recipientsAttribute, message.getAttributes()).split(";"));
        }
    }

    @Override
    protected boolean insertAddresses(final MessageDto message, final String messageId) {

        logger.d("q", "Translating addresses from RCS to MMS");

        if (!(message instanceof ForwardingMessage)) {
            logger.e("q", "An RCS message was expected.");
            return false;
        }

        final ForwardingMessage rcsMessage = (ForwardingMessage) message;

        final String originalAddress;
        try {

            // The address comes from "c" for IM and "p" otherwise, the same split used for thread
            // ids.
            if (Subtype.IM.toString().equalsIgnoreCase(rcsMessage.getSubType())) {
                originalAddress =
                        AbstractMessageStore.getAttributeValue("c", rcsMessage.getExtras());
            } else {
                originalAddress =
                        AbstractMessageStore.getAttributeValue("p", rcsMessage.getExtras());
            }

        } catch (final MessageException exc) {
            logger.e("q", "The attribute couldn't be retrieved", exc);
            return false;
        }

        final String sender;
        final String ownAddress;
        // Direction decides which side is the sender: for OUT the sender is
        // LayoutUtils.getOwnAddress() and the extra's address becomes ownAddress; for any other
        // direction the two swap, so ownAddress always names the recipient side.
        if (MessageDirection.OUT.toString().equalsIgnoreCase(rcsMessage.getDirection())) {
            sender = LayoutUtils.getOwnAddress();
            ownAddress = originalAddress;
        } else {
            sender = originalAddress;
            ownAddress = LayoutUtils.getOwnAddress();
        }

        final ContentValues senderContentValues = valuesFactory.get();
        // remove the extra spaces if any
        senderContentValues.put("address", AbstractMessageStore.stripWhitespace(sender));
        // The sender row gets TYPE 137 and no CHARSET, unlike the recipient rows written by
        // insertRecipientAddress.
        senderContentValues.put(TYPE.columnName, 137);

        logger.d("q", "Inserting sender address\n contentValues: %s", senderContentValues);

        final boolean result = contentResolver.insert(Uri.parse(contentProvider.getMmsAddressUri(messageId)),
                senderContentValues) != null;

        if (!result) {
            logger.e("q", "Error occurred inserting sender address");
            return false;
        }

        try {
            // For groups, sender is passed as the member to skip and ownAddress as the number to
            // append if no member matches it; otherwise ownAddress becomes the single recipient
            // row.
            if (RcsMessageProvider.isGroupMessage(rcsMessage.getDelegate())) {
                if (!insertAllRecipientAddresses(rcsMessage, sender, ownAddress, messageId)) {
                    return false;
                }
            } else if (!insertRecipientAddress(messageId, ownAddress, valuesFactory.get())) {
                return false;
            }
        } catch (final MessageException exc) {
            // matchesAddressSuffix failures, from short or empty members, end up here after the
            // sender row has already been written.
            logger.e("q",
                    "This message is old and don't have enough information to generate correctly the threadId.", exc);
            return false;
        }

        return true;
    }

    @Override
    public MessageDto fetchMessage(final MessageDto message) throws MessageException {

        try {
            logger.d("q", "translateIfNecessary");

            /*
             * First copy the message.
             */
            final ForwardingMessage rcsMessage = new ForwardingMessage(message);

            /*
             * We replace the extra attributes of the RCS message with the corresponding translator.
             */
            final List<AttributeDto> translatedAttributes = new ArrayList<AttributeDto>();
            // MSG_BOX is 2 for OUT and 1 otherwise, the same values createMessageContentValues
            // writes.
            if (MessageDirection.OUT.toString().equalsIgnoreCase(message.getDirection())) {
                translatedAttributes.add(new AttributeDto(MSG_BOX.attributeName, String.valueOf(2)));
            } else {
                translatedAttributes.add(new AttributeDto(MSG_BOX.attributeName, String.valueOf(1)));
            }

            if (isImMessage(message)) {
                translatedAttributes.add(new AttributeDto(IS_IM.attributeName, String.valueOf(1)));
            } else {
                translatedAttributes.add(new AttributeDto(MmsMessageStore.IS_IM.attributeName, String.valueOf(0)));
                // Only non-IM messages carry a size, taken from the original attribute "f"; an IM
                // message gets an M_SIZE default only if addMissingAttributes supplies one.
                translatedAttributes.add(new AttributeDto(MmsMessageStore.M_SIZE.attributeName, AbstractMessageStore
                        .getAttributeValue("f", message.getAttributes())));
            }

            // Must run after the explicit attributes are added, since it fills only the names that
            // are still absent.
            addMissingAttributes(translatedAttributes);
            rcsMessage.setExtras(translatedAttributes);

            /*
             * Add the smil part and the content part.
             */
            if (isImMessage(message)) {
                // IM messages get a generated text part holding the body; other subtypes get a
                // part modelled on the original attachment.
                addSmilAndTextAttachments(message, rcsMessage);
            } else {
                addSmilAttachment(message, rcsMessage);
            }

            return rcsMessage;
        } catch (final MessageException exc) {
            throw new MessageException("The message couldn't be translated.", exc);
        }
    }

    @Override
    public String exportAttachment(final MessageDto message, final Subtype subtype)
            throws MessageException, IOException {

        if (!(message instanceof ForwardingMessage)) {
            throw new MessageException("An RcsMessage was expected");
        }

        final ForwardingMessage rcsMessage = (ForwardingMessage) message;

        if (Subtype.FT.toString().equalsIgnoreCase(rcsMessage.getSubType())) {
            /*
             * First we must update the smil file so it references the attachment.
             */
            ContentDto smilAttachment = null;
            ContentDto desiredAttachment = null;
            // The SMIL part needs the exact type "application/smil"; the file part is the one
            // whose type equals the first delegate attachment's type, and if several parts match,
            // the last one wins.
            for (final ContentDto attachment : message.getAttachments()) {
                if ("application/smil".equals(attachment.getContentType())) {
                    smilAttachment = attachment;
                } else if (attachment.getContentType()
                        .equals(rcsMessage.getDelegateAttachments().get(0).getContentType())) {
                    desiredAttachment = attachment;
                }
            }

            if (smilAttachment == null || desiredAttachment == null) {
                throw new MessageException("To process the message both attachment objects are necessary.");
            }

            // The CL value is HTML-encoded before going into the src attribute, so "a&b.jpg" is
            // written as "a&amp;b.jpg" and a quote in the name cannot end the attribute early.
            final String fileName = TextUtils.htmlEncode(
                    AbstractMessageStore.getAttributeValue(CL.attributeName, desiredAttachment.getAttributes()));
            final String fileContent;
            // Types are tested by substring in the order image, video, audio, so "video/mp4" takes
            // the video template and any other type falls back to an img element in a region named
            // File. In these format strings %% yields the literal percent sign of the 100% sizes.
            if (desiredAttachment.getContentType().contains("image")) {

                fileContent = String.format(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><smil><head><layout><root-layout /><region id=\"Image\" top=\"0\" left=\"0\" height=\"100%%\" width=\"100%%\" /></layout></head><body><par dur=\"5000ms\"><img src=\"%s\" region=\"Image\" /></par></body></smil>",
                        fileName);
            } else if (desiredAttachment.getContentType().contains("video")) {

                // The extracted duration is placed before "ms" in both the par and the media
                // element; a result of "12000" gives dur="12000ms" twice.
                final String duration = durationFormatter.extractDuration(desiredAttachment.getContentToken());

                fileContent = String.format(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><smil><head><layout><root-layout /><region id=\"Image\"  fit=\"meet\" top=\"0\" left=\"0\" height=\"100%%\" width=\"100%%\" /></layout></head><body><par dur=\"%sms\"><video src=\"%s\" dur=\"%sms\" region=\"Image\" /></par></body></smil>",
                        duration, fileName, duration);
            } else if (desiredAttachment.getContentType().contains("audio")) {

                final String duration = durationFormatter.extractDuration(desiredAttachment.getContentToken());

                fileContent = String.format(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><smil><head><layout><root-layout /></layout></head><body><par dur=\"%sms\"><audio src=\"%s\" dur=\"%sms\" /></par></body></smil>",
                        duration, fileName, duration);
            } else {

                fileContent = String.format(
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><smil><head><layout><root-layout /><region id=\"File\" top=\"0\" left=\"0\" height=\"100%%\" width=\"100%%\" /></layout></head><body><par dur=\"5000ms\"><img src=\"%s\" region=\"File\" /></par></body></smil>",
                        fileName);
            }
            smilAttachment.setContent(fileContent);
        }
        return super.exportAttachment(message, subtype);
    }
}
