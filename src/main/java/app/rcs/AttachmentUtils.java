/*
 * Turns a file-transfer message row into attachment entries on a MessageDto and later writes those
 * entries back out. loadAttachments reads the row's file path and thumbnail path from a cursor.
 * Through addOriginalAttachment and createAttachment, it copies each available file into the
 * configured attachments directory and records the copy's location as the entry's content token.
 * moveAttachments and moveAvailableAttachments then route each entry through transferAttachment to
 * moveFile, which streams the staged copy to its destination and deletes it. The load step must
 * run first, because moving depends on the content tokens it sets.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.api.model.ContentDto;
import app.api.model.MessageDto;
import mime.PathResolver;
import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.mobilecomponents.android.messageminder.MessageRecord;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import filestreams.FileStreamFactory;
import settings.AppSettings;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The column descriptors below are static constants shared by every caller, and the helpers are
 * static methods, so the class keeps no per-call state.
 */
public class AttachmentUtils {
    public static final RcsAttributeDescription THREAD_ID =
        new RcsAttributeDescription("thread_id", AttributeDescription.DBType.LONG, 8, "a");

    private static final RcsAttributeDescription TRANSACTION_ID =
        new RcsAttributeDescription("transaction_id", AttributeDescription.DBType.LONG, 8, "b");

    private static final RcsAttributeDescription BYTES_TRANSFERRED =
        new RcsAttributeDescription("bytes_transf", AttributeDescription.DBType.LONG, 8, "c",
        true);

    private static final RcsAttributeDescription FILE_NAME =
        new RcsAttributeDescription("file_name", AttributeDescription.DBType.STRING, 8, "d",
        true);

    private static final RcsAttributeDescription FILE_PATH =
        new RcsAttributeDescription("file_path", AttributeDescription.DBType.STRING, 8, "e",
        true);

    public static final RcsAttributeDescription FILE_SIZE =
        new RcsAttributeDescription("file_size", AttributeDescription.DBType.LONG, 8, "f", true);

    private static final RcsAttributeDescription THUMBNAIL_PATH =
        new RcsAttributeDescription("thumbnail_path", AttributeDescription.DBType.STRING, 8, "g",
        true);

    private static final RcsAttributeDescription CANCEL_REASON =
        new RcsAttributeDescription("cancel_reason", AttributeDescription.DBType.INT, 8, "h",
        true);

    private static final RcsAttributeDescription DISPLAY_NOTIFICATION_STATUS =
        new RcsAttributeDescription("display_notification_status", AttributeDescription.DBType.INT,
                8, "i", true);

    private static final RcsAttributeDescription SESSION_ID =
        new RcsAttributeDescription("session_id", AttributeDescription.DBType.STRING, 8, "j");

    private static final RcsAttributeDescription CONTENT_TYPE =
        new RcsAttributeDescription("content_type", AttributeDescription.DBType.STRING, 8, "k",
        true);

    private static final RcsAttributeDescription MEDIA_ID =
        new RcsAttributeDescription("media_id", AttributeDescription.DBType.LONG, 8, "l");

    private static final RcsAttributeDescription SEEN =
        new RcsAttributeDescription("seen", AttributeDescription.DBType.INT, 8, "m", true);

    public static final RcsAttributeDescription TYPE =
        new RcsAttributeDescription("type", AttributeDescription.DBType.INT, 8, "o", true);

    public static final RcsAttributeDescription ADDRESS =
        new RcsAttributeDescription("address", AttributeDescription.DBType.STRING, 8, "p", true);

    public static final RcsAttributeDescription DATE =
        new RcsAttributeDescription("date", AttributeDescription.DBType.LONG, 8, "q", true);

    private static final RcsAttributeDescription DATE_SENT =
        new RcsAttributeDescription("date_sent", AttributeDescription.DBType.LONG, 8, "r", true);

    private static final RcsAttributeDescription STATUS =
        new RcsAttributeDescription("status", AttributeDescription.DBType.INT, 8, "s", true);

    private static final RcsAttributeDescription HIDDEN =
        new RcsAttributeDescription("hidden", AttributeDescription.DBType.INT, 8, "t", true);

    private static final RcsAttributeDescription LOCKED =
        new RcsAttributeDescription("locked", AttributeDescription.DBType.INT, 8, "u", true);

    private static final RcsAttributeDescription REJECT_REASON =
        new RcsAttributeDescription("reject_reason", AttributeDescription.DBType.INT, 8, "v", true);

    public static final RcsAttributeDescription CHAT_SESSION_ID =
        new RcsAttributeDescription("chat_session_id", AttributeDescription.DBType.STRING, 8, "w",
        true);

    private static final RcsAttributeDescription RCSDB_ID =
        new RcsAttributeDescription("rcsdb_id", AttributeDescription.DBType.STRING, 8, "x");

    private static final RcsAttributeDescription DELIVERED_TIMESTAMP =
        new RcsAttributeDescription("delivered_timestamp", AttributeDescription.DBType.LONG, 8,
        "y", true);

    private static final RcsAttributeDescription REMOTE_URI =
        new RcsAttributeDescription("remote_uri", AttributeDescription.DBType.STRING, 8, "z",
        true);

    public static final RcsAttributeDescription MESSAGE_TYPE =
        new RcsAttributeDescription("message_type", AttributeDescription.DBType.INT, 8, "0", true);

    private static final RcsAttributeDescription USER_ALIAS =
        new RcsAttributeDescription("user_alias", AttributeDescription.DBType.STRING, 8, "1",
        true);

    private static final RcsAttributeDescription DISPLAYED_COUNTER =
        new RcsAttributeDescription("displayed_counter", AttributeDescription.DBType.INT, 8, "2",
        true);

    private static final RcsAttributeDescription RESERVED =
        new RcsAttributeDescription("reserved", AttributeDescription.DBType.INT, 8, "3", true);

    private static final RcsAttributeDescription SERVICE_TYPE =
        new RcsAttributeDescription("service_type", AttributeDescription.DBType.INT, 8, "4", true);

    private static final RcsAttributeDescription SIM_SLOT =
        new RcsAttributeDescription("sim_slot", AttributeDescription.DBType.INT, 8, "5");

    private static final RcsAttributeDescription SIM_IMSI =
        new RcsAttributeDescription("sim_imsi", AttributeDescription.DBType.STRING, 8, "6");

    private static final RcsAttributeDescription RECIPIENTS =
        new RcsAttributeDescription("recipients", AttributeDescription.DBType.STRING, 8, "7",
        true);

    private static final RcsAttributeDescription DELIVERED_COUNT =
        new RcsAttributeDescription("delivered_count", AttributeDescription.DBType.INT, 8, "8");

    private static final RcsAttributeDescription TIMEDMSG_EXPIRY =
        new RcsAttributeDescription("timedmsg_expiry", AttributeDescription.DBType.LONG, 8, "9");

    private static final RcsAttributeDescription SECRET_MODE =
        new RcsAttributeDescription("secret_mode", AttributeDescription.DBType.INT, 8, "10");

    private static final RcsAttributeDescription EXT_INFO =
        new RcsAttributeDescription("ext_info", AttributeDescription.DBType.STRING, 8, "11", true);

    private static final RcsAttributeDescription APP_ID =
        new RcsAttributeDescription("app_id", AttributeDescription.DBType.INT, 8, "12");

    private static final RcsAttributeDescription MSG_ID =
        new RcsAttributeDescription("msg_id", AttributeDescription.DBType.INT, 8, "13");

    private static final RcsAttributeDescription SECRET_MESSAGE =
        new RcsAttributeDescription("secret_message", AttributeDescription.DBType.INT, 8, "14");

    private static final RcsAttributeDescription FT_MECH =
        new RcsAttributeDescription("ft_mech", AttributeDescription.DBType.INT, 8, "15", true);

    private static final RcsAttributeDescription FAVORITE =
        new RcsAttributeDescription("favorite", AttributeDescription.DBType.INT, 8, "16");

    private static final RcsAttributeDescription TIME_LEN =
        new RcsAttributeDescription("time_len", AttributeDescription.DBType.INT, 8, "17");

    private static final RcsAttributeDescription USING_MODE =
        new RcsAttributeDescription("using_mode", AttributeDescription.DBType.INT, 8, "18");

    private static final RcsAttributeDescription UPDATED_TIMESTAMP =
        new RcsAttributeDescription("updated_timestamp", AttributeDescription.DBType.LONG, 8, "19");

    private static final RcsAttributeDescription FROM_ADDRESS =
        new RcsAttributeDescription("from_address", AttributeDescription.DBType.STRING, 8, "20");

    private static final RcsAttributeDescription DEVICE_NAME =
        new RcsAttributeDescription("device_name", AttributeDescription.DBType.STRING, 8, "21");

    private static final RcsAttributeDescription SAFE_MESSAGE =
        new RcsAttributeDescription("safe_message", AttributeDescription.DBType.INT, 8, "22");

    public static final RcsAttributeDescription IMDN_MESSAGE_ID =
        new RcsAttributeDescription("imdn_message_id", AttributeDescription.DBType.STRING, 8, "23",
        true);

    private static final RcsAttributeDescription SAFE_IMAGE_PATH =
        new RcsAttributeDescription("safe_image_path", AttributeDescription.DBType.STRING, 8, "24");

    private static final RcsAttributeDescription SPAM_REPORT =
        new RcsAttributeDescription("spam_report", AttributeDescription.DBType.INT, 8, "25");

    private static final RcsAttributeDescription CREATOR =
        new RcsAttributeDescription("creator", AttributeDescription.DBType.STRING, 8, "26");

    private static final RcsAttributeDescription SEF_TYPE =
        new RcsAttributeDescription("sef_type", AttributeDescription.DBType.INT, 8, "27", true);

    /**
     * Holds every descriptor declared above, in declaration order, so code that walks the columns
     * sees them in this sequence.
     */
    public static final RcsAttributeDescription[] COLUMNS = {
        THREAD_ID,
        TRANSACTION_ID,
        BYTES_TRANSFERRED,
        FILE_NAME,
        FILE_PATH,
        FILE_SIZE,
        THUMBNAIL_PATH,
        CANCEL_REASON,
        DISPLAY_NOTIFICATION_STATUS,
        SESSION_ID,
        CONTENT_TYPE,
        MEDIA_ID,
        SEEN,
        TYPE,
        ADDRESS,
        DATE,
        DATE_SENT,
        STATUS,
        HIDDEN,
        LOCKED,
        REJECT_REASON,
        CHAT_SESSION_ID,
        RCSDB_ID,
        DELIVERED_TIMESTAMP,
        REMOTE_URI,
        MESSAGE_TYPE,
        USER_ALIAS,
        DISPLAYED_COUNTER,
        RESERVED,
        SERVICE_TYPE,
        SIM_SLOT,
        SIM_IMSI,
        RECIPIENTS,
        DELIVERED_COUNT,
        TIMEDMSG_EXPIRY,
        SECRET_MODE,
        EXT_INFO,
        APP_ID,
        MSG_ID,
        SECRET_MESSAGE,
        FT_MECH,
        FAVORITE,
        TIME_LEN,
        USING_MODE,
        UPDATED_TIMESTAMP,
        FROM_ADDRESS,
        DEVICE_NAME,
        SAFE_MESSAGE,
        IMDN_MESSAGE_ID,
        SAFE_IMAGE_PATH,
        SPAM_REPORT,
        CREATOR,
        SEF_TYPE};

    /**
     * Filled by the static block below with only those descriptors whose getIndexed() returns
     * true, keyed by columnName. It is declared after COLUMNS because static initializers run in
     * textual order and COLUMNS.length must already exist when the map is sized.
     */
    public static final HashMap<String, AttributeDescription> NULLABLE_COLUMN_MAP
            = new HashMap<String, AttributeDescription>(COLUMNS.length);

    static {
        // A descriptor whose getIndexed() is false is left out, so a lookup by its column name
        // returns null.
        for (int i = 0; i < COLUMNS.length; ++i) {
            RcsAttributeDescription description = COLUMNS[i];
            if (description.getIndexed()) {
                NULLABLE_COLUMN_MAP.put(description.columnName, description);
            }
        }
    }

    /**
     * The five placeholders bind, in order, the address, the type, the IMDN message id, and the
     * inclusive lower and upper bounds of date_sent. Callers must pass their selection arguments
     * in exactly that order.
     */
    public static final String MESSAGE_MATCH_SELECTION = ADDRESS.columnName
            + "=? and " + TYPE.columnName + "=? and " + IMDN_MESSAGE_ID.columnName
            + "=? and " + DATE_SENT.columnName + ">=? and " + DATE_SENT.columnName + "<=?";
    public static final String TAG = AttachmentUtils.class.getName();

    /**
     * Returns false, without throwing, when the original file is present but cannot be read or
     * opened; the caller then gets no attachments for that path. Returns true when the original
     * was staged or was absent, and the thumbnail was staged or was absent. Throws
     * MessageException when a listed thumbnail cannot be read or a copy fails. Attachments are
     * appended to newMessage, so a failure partway through can leave the original already added.
     */
    public static boolean loadAttachments(MessageDto newMessage,
                                          Cursor rcsCursor, AppSettings settings,
                                          FileStreamFactory streamFactory, Logger logger,
                                          ContentResolver contentResolver,
                                          PathResolver resolver)
            throws MessageException {
        // The message id becomes the appended segment of both provider URIs, so it must match the
        // provider's row for the transfer.
        Long id = Long.valueOf(newMessage.getId());
        final String filePath = rcsCursor.getString(rcsCursor.getColumnIndex(FILE_PATH.columnName));
        // Built up front because createAttachment reads the original through this URI on newer
        // SDKs, even when the older branch below is taken.
        Uri originalUri = ContentUris.withAppendedId(Uri.parse("content://im/ft_original/"), id);

        // Check if the path of original file is valid before try to open it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // An empty path, or one matching the temporary-file pattern, is treated as not
            // present. For example, /x/f.tmp matches because .* takes /x/f, the literal takes .tmp
            // and the group matches nothing. No original attachment is added in that case, and the
            // method goes on to the thumbnail.
            if (!(filePath == null || filePath.isEmpty()) && !Pattern.matches(
                    ".*\\.tmp(?:.(?!\\.))*$", filePath)) {
                final File file = new File(filePath);
                // Checking readability first lets an inaccessible file end the load with false,
                // instead of surfacing later as a MessageException from the copy.
                if (!file.canRead()) {
                    logger.error(TAG, "There's not permission to read the file: %s",
                            new IOException("The path of the file doesn't contains " +
                                    "permissions to be read."), filePath);
                    return false;
                }
                addOriginalAttachment(newMessage, rcsCursor, settings, streamFactory, contentResolver,
                        id, filePath, originalUri, logger);
            } else {
                logger.info(TAG, "The original file is not present");
            }
        } else {
            // On SDK levels above Q, the original is probed through the content resolver rather
            // than the raw path. The descriptor is only a presence check, and the finally block
            // closes it whatever the outcome.
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor =
                        contentResolver.openFileDescriptor(originalUri, "r");
                final FileDescriptor descriptor = parcelFileDescriptor.getFileDescriptor();
                if (!descriptor.valid()) {
                    logger.error(TAG, "The original file is not present at the Uri: %s",
                            originalUri);
                    return false;
                }
                addOriginalAttachment(newMessage, rcsCursor, settings, streamFactory, contentResolver,
                        id, filePath, originalUri, logger);
            } catch (FileNotFoundException e) {
                // openFileDescriptor reports a missing row or a bad URI as FileNotFoundException,
                // which is turned into a false return rather than an exception.
                logger.error(TAG, "The original file is not present at the Uri, or Uri is invalid: " +
                        "%s", e, originalUri);
                return false;
            } finally {
                IoUtils.closeQuietly(parcelFileDescriptor);
            }
        }

        int thumbnailIndex = rcsCursor.getColumnIndex(THUMBNAIL_PATH.columnName);
        final String thumbnailPath = rcsCursor.getString(thumbnailIndex);

        // Validate the value is not null and will try to read to check access.
        if (!(thumbnailPath == null || thumbnailPath.isEmpty())) {
            try {
                Uri thumbnailUri = ContentUris.withAppendedId(Uri.parse(
                        "content://im/ft_thumbnail"), id);
                // This stream only proves the thumbnail is readable and is closed at once;
                // createAttachment opens the same URI again to do the actual copy.
                InputStream input = contentResolver.openInputStream(thumbnailUri);
                if (input == null) {
                    failOnMissingThumbnail(id, logger, new FileNotFoundException("The " +
                            "thumbnail couldn't be retrieved."));
                }
                input.close();
                // The MIME type comes from the resolver applied to the thumbnail path, and the
                // staged file name is the last segment of that path. For example, /a/b/t.jpg is
                // staged as t.jpg in the attachments directory.
                ContentDto thumbnail = createAttachment(settings, streamFactory, contentResolver, id,
                        resolver.getMimeType(thumbnailPath), new File(thumbnailPath).getName(),
                        thumbnailPath, originalUri, true, logger);
                newMessage.getAttachments().add(thumbnail);
            } catch (FileNotFoundException e) {
                failOnMissingThumbnail(id, logger, e);
            } catch (IOException e) {
                logger.error(TAG, "This is an unexpected exception. ", e);
                throw new MessageException("The application should be able to read the thumbnail, " +
                        "if this happens should be fixed.", e);
            }
        } else {
            logger.info(TAG, "The thumbnail file is not present");
        }
        return true;
    }

    /**
     * A file path without a file name is rejected with MessageException, because the file name
     * decides where the staged copy is written.
     */
    private static void addOriginalAttachment(MessageDto newMessage, Cursor rcsCursor,
                                              AppSettings settings, FileStreamFactory streamFactory,
                                              ContentResolver contentResolver,
                                              Long id, String filePath, Uri originalUri,
                                              Logger logger) throws MessageException {
        int fileNameIndex = rcsCursor.getColumnIndex(FILE_NAME.columnName);
        final String fileName = rcsCursor.getString(fileNameIndex);
        if (fileName == null || fileName.isEmpty()) {
            throw new MessageException("The file path of the original attachment was included but" +
                    " not the file name: " + filePath);
        }
        int contentTypeIndex = rcsCursor.getColumnIndex(CONTENT_TYPE.columnName);
        String contentType = rcsCursor.getString(contentTypeIndex);
        // When the row has no content type, one is derived from the file name's extension. For
        // example, clip.mp4 gives lastIndexOf 4, so the type becomes application/mp4, while clip,
        // with no dot, gives application/octet-stream.
        if (contentType == null || contentType.isEmpty()) {
            int extensionIndex = fileName.lastIndexOf('.');
            if (extensionIndex >= 0) {
                contentType = "application/" + fileName.substring(extensionIndex + 1);
            } else {
                contentType = "application/octet-stream";
            }
        }
        ContentDto originalContent = createAttachment(settings, streamFactory, contentResolver,
                id, contentType, fileName, filePath, originalUri, false, logger);
        newMessage.getAttachments().add(originalContent);
    }

    /**
     * Copies one source into the attachments directory and returns a ContentDto describing it.
     * content keeps the source path, contentToken gets the staged location, and type is either
     * thumbnail or original. Every exception raised while copying is wrapped in MessageException.
     */
    private static ContentDto createAttachment(AppSettings settings, FileStreamFactory streamFactory,
                                               ContentResolver contentResolver,
                                               Long id, String contentType, String fileName,
                                               String content, Uri uri, boolean isThumbnail,
                                               Logger logger)
            throws MessageException {
        ContentDto contentDto = new ContentDto();
        contentDto.setContentType(contentType);
        contentDto.setFilename(fileName);
        contentDto.setContent(content);
        // The directory and file name are joined by plain string concatenation with no separator
        // inserted, so the setting must end with a separator for the file to land inside the
        // directory.
        String fileLocation = settings.getAttachmentsDirectory() + fileName;
        logger.debug(TAG, "fileLocation=%s, isThumbnail=%b", fileLocation, isThumbnail);
        InputStream input = null;
        OutputStream output = null;
        try {
            File outputFile = new File(fileLocation);
            // Rejects names that escape the directory. For example, with a directory of /data/att/
            // and a name of ../x, the canonical path is /data/x, which does not start with
            // /data/att/, so an IOException is thrown and wrapped.
            if (!isInsideDirectory(settings.getAttachmentsDirectory(), outputFile)) {
                throw new IOException("The file name resolves outside of the attachments " +
                        "directory: " + fileName);
            }
            // The output file is created before the source is opened, so a source that fails to
            // open can still leave an output file behind in the directory.
            output = streamFactory.createOutputStreamForFile(outputFile);
            // The source is chosen by kind: a thumbnail always comes from the thumbnail URI, an
            // original comes from the original URI above SDK Q, and otherwise from the file path
            // itself.
            if (isThumbnail) {
                Uri thumbnailUri = ContentUris.withAppendedId(Uri.parse(
                        "content://im/ft_thumbnail"), id);
                input = contentResolver.openInputStream(thumbnailUri);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                input = contentResolver.openInputStream(uri);
            } else {
                input = streamFactory.openInputStream(content);
            }
            IoUtils.copy(input, output);
        } catch (Exception e) {
            logger.error(TAG, "File location is not accessible =%s", e, fileLocation);
            throw new MessageException(e);
        } finally {
            // Close failures are ignored so that the MessageException from the copy, if any, is
            // the one that propagates.
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        // The token is set only after a successful copy. moveFile and moveAvailableAttachments
        // treat a null token as meaning nothing was staged.
        contentDto.setContentToken(fileLocation);
        if (isThumbnail) {
            contentDto.setType("thumbnail");
        } else {
            contentDto.setType("original");
        }
        return contentDto;
    }

    /**
     * Both sides are canonicalized, which resolves any .. segments and symbolic links. A trailing
     * separator is appended to the base so that a sibling such as /data/attic does not pass a
     * prefix check against /data/att.
     */
    private static boolean isInsideDirectory(String directory, File file) throws IOException {
        String base = new File(directory).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Dispatches on the exact lowercase type strings set by createAttachment. Any other type is
     * logged and reported as a failed transfer.
     */
    private static boolean transferAttachment(ContentDto contentDto,
                                              FileStreamFactory streamFactory,
                                              ContentResolver contentResolver, long id,
                                              Logger logger) {
        String contentType = contentDto.getType();
        boolean transfered = true;
        switch (contentType) {
            case "original":
                transfered = moveFile(contentDto, streamFactory, contentResolver, id, false, logger);
                break;
            case "thumbnail":
                transfered = moveFile(contentDto, streamFactory, contentResolver, id, true, logger);
                break;
            default:
                logger.error(TAG, "The attachment file is not supported.");
                transfered = false;
                break;
        }
        return transfered;
    }

    /**
     * Stops at the first attachment that fails to transfer. It then deletes the file at the
     * content path of the first non-thumbnail attachment and returns false, leaving any later
     * attachments untransferred.
     */
    public static boolean moveAttachments(MessageDto newMessage, Long id,
                                          FileStreamFactory streamFactory,
                                          ContentResolver contentResolver,
                                          Logger logger) {
        List<ContentDto> attachments = newMessage.getAttachments();
        for (ContentDto contentDto : attachments) {
            boolean moveFile = transferAttachment(contentDto, streamFactory, contentResolver,
                    id, logger);
            if (!moveFile) {
                // Only the first entry that is not a thumbnail is deleted, because the loop breaks
                // after one deletion.
                for (ContentDto dto : newMessage.getAttachments()) {
                    if (!dto.getType().equals("thumbnail")) {
                        new File(dto.getContent()).delete();
                        break;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the staged file named by the content token to its destination and then deletes the
     * staged file in the finally block, so the staged copy is removed whether the copy succeeds or
     * fails. A null token counts as success with nothing done.
     */
    private static boolean moveFile(ContentDto contentDto, FileStreamFactory streamFactory,
                                    ContentResolver contentResolver,
                                    long id, boolean isThumbnail, Logger logger) {
        String content = contentDto.getContentToken();
        boolean isMoved = true;
        if (content != null) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = streamFactory.openInputStream(content);
                if (isThumbnail) {
                    Uri thumbnailUri = ContentUris.withAppendedId(Uri.parse(
                            "content://im/ft_thumbnail"), id);
                    output = contentResolver.openOutputStream(thumbnailUri);
                    logger.info(TAG, "The saved thumbnail path is: %s | The message id is: %d",
                            contentDto.getContent(), id);
                } else {
                    // Above SDK Q the original is written back through the provider URI. Otherwise
                    // it is written to the path held in content, and the parent directories are
                    // created first if they are missing.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        Uri uri = ContentUris.withAppendedId(Uri.parse(
                                "content://im/ft_original/"), id);
                        output = contentResolver.openOutputStream(uri);
                    } else {
                        File parentDir = new File(new File(contentDto.getContent()).getParent());
                        if (!parentDir.exists()) {
                            // The mkdirs result is only logged. If creation fails, opening the
                            // output stream fails instead, which the catch turns into a false
                            // return.
                            logger.info(TAG, "Directory created %s: %s", parentDir.getAbsolutePath(),
                                    parentDir.mkdirs());
                        }
                        output = streamFactory.createOutputStreamForPath(contentDto.getContent());
                    }
                    logger.info(TAG, "The saved original file path is: %s | The message id is: %d",
                            contentDto.getContent(), id);
                }
                IoUtils.copy(input, output);
            } catch (Exception e) {
                logger.error(TAG, "There's a problem moving the file: " + content, e);
                isMoved = false;
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
                new File(content).delete();
            }
        }
        return isMoved;
    }

    /**
     * True when the stored record has no token for this attachment kind while the new attachment
     * has both a token and a label.
     */
    private static boolean isMissingAttachment(String value,
                                               ContentDto attachment) {
        return (value == null
                && attachment.getContentToken() != null
                && attachment.getLabel() != null);
    }

    /**
     * Reports whether the new message carries a staged attachment whose kind has no token in the
     * stored record. A null stored record yields false. Types are compared here ignoring case,
     * whereas transferAttachment requires exact lowercase.
     */
    public static boolean hasAttachmentToken(MessageDto newMessage,
                                             MessageRecord oldMessage)
            throws MessageException {
        if (oldMessage == null) {
            return false;
        }

        // Both tokens are read up front, so each attachment is compared only against the value
        // stored for its own kind.
        String originalFileToken =
                oldMessage.getContentValues().getAsString("content_token_original_file");
        String thumbnailToken = oldMessage.getContentValues()
                .getAsString("content_token_thumbnail");
        for (ContentDto attachment : newMessage.getAttachments()) {
            final String attachmentType = attachment.getType();
            if ("original".equalsIgnoreCase(attachmentType)) {
                if (isMissingAttachment(originalFileToken, attachment)) {
                    return true;
                }
            } else if ("thumbnail".equalsIgnoreCase(attachmentType)) {
                if (isMissingAttachment(thumbnailToken, attachment)) {
                    return true;
                }
            } else {
                // Any type other than original or thumbnail aborts the whole check, even if an
                // earlier attachment had already been examined.
                throw new MessageException("The type of attachment is not supported: "
                        + attachment.getType());
            }
        }
        return false;
    }

    /**
     * Always throws after logging, so callers can treat a call to it as ending the load.
     */
    private static void failOnMissingThumbnail(Long id, Logger logger,
                                               FileNotFoundException e)
            throws MessageException {
        logger.error(TAG, "The thumbnail is obligatory and can't be retrieved for the message: %d",
                e, id);
        throw new MessageException("This message will be ignored due to thumbnail can't be " +
                "retrieved. The message id is: " + id);
    }

    /**
     * Unlike moveAttachments, this skips attachments that were never staged (those with a null
     * token) and deletes nothing when a transfer fails. It still returns false at the first
     * failure, leaving later attachments untransferred.
     */
    public static boolean moveAvailableAttachments(MessageDto newMessage, Long messageId,
                                                   FileStreamFactory streamFactory,
                                                   ContentResolver contentResolver, Logger logger) {
        List<ContentDto> attachments = newMessage.getAttachments();
        for (ContentDto contentDto : attachments) {
            if (contentDto.getContentToken() != null && !transferAttachment(contentDto, streamFactory,
                    contentResolver, messageId, logger)) {
                return false;
            }
        }
        return true;
    }
}
