package app.rcs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;
import com.minonia.mobilecomponents.android.messageminder.MessageType;

import app.api.model.AttributeDto;
import app.api.model.MessageDto;
import text.TextUtils2;

import java.util.Objects;
import java.util.Set;

public class RcsThreadHelper {

    private final Context context;
    private final Logger logger;
    /**
     * Only checked for null before alias handling; no method of it is called here.
     */
    private final TextUtils2 config;

    public RcsThreadHelper(final Context context, final Logger logger, final TextUtils2 config) {
        this.context = context;
        this.logger = logger;
        this.config = config;
    }

    /**
     * Returns the thread's im_type, or null when no row matches or the query fails; on a match it
     * also adds a threadType attribute and, if the alias is non-empty, a tA attribute to the
     * message. String.valueOf turns a null session id into the text "null" for the query.
     */
    public String getRcsThreadType(final MessageDto message, final String sessionId) {
        final String where = "session_id=?";
        String imType = null;
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/im-threads"), null, where, new String[]{String.valueOf(sessionId)}, null)) {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                imType = c.getString(c.getColumnIndex("im_type"));
                message.getAttributes().add(new AttributeDto("threadType", imType));
                final String alias = c.getString(c.getColumnIndex("alias"));
                // Throws NullPointerException when config is null; the catch below turns that into
                // a log entry, after threadType has already been added.
                Objects.requireNonNull(config);
                if (!TextUtils.isEmpty(alias)) {
                    message.getAttributes().add(new AttributeDto("tA", alias));
                }
            }
        } catch (Exception ex) {
            logger.error("RcsThreadHelper", "getRcsThreadType error: " + ex.toString());
        }
        return imType;
    }

    /**
     * Returns the thread id, found or newly made; throws IllegalArgumentException when no id can
     * be obtained.
     */
    public Long findOrCreateThread(final String sessionId, final Set<String> recipients, final int im_type,
                                   final MessageDto message, final MessageType.Subtype subtype) {
        long id = -1;
        long oldDate = 0;
        final String where = "session_id=?";
        String existingAlias = null;
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/im-threads"), null, where, new String[]{String.valueOf(sessionId)}, null)) {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getLong(c.getColumnIndex("normal_thread_id"));
                // The date column depends on the subtype and is compared later with the message's
                // date to decide whether its alias replaces the stored one.
                oldDate = c.getLong(c.getColumnIndex(subtype.getDate().columnName));
                existingAlias = c.getString(c.getColumnIndex("alias"));
            }
        } catch (Exception ex) {
            logger.error("RcsThreadHelper", "sessionInsert(): im_thread query error:", ex);
        }

        // A missing row, a query error or a non-positive id all lead to creating the thread.
        if (id <= 0) {
            // This is the caller's set, not a copy, so the empty recipient added below stays in it
            // after the call.
            Set<String> recipientsCopy = recipients;
            if (!recipientsCopy.isEmpty()) {
                if (im_type == 3 || im_type == 2) {
                    // Add an empty extra recipient
                    recipientsCopy.add("");
                }
            }
            logger.debug("RcsThreadHelper", "getOrCreateThreadId sessionId " + sessionId);
            Uri.Builder uriBuilder;
            uriBuilder = Uri.parse("content://mms-sms/thread-by-sessionId").buildUpon();
            if (sessionId != null) {
                uriBuilder.appendQueryParameter("session_id", sessionId);
            }
            uriBuilder.appendQueryParameter("subject", "");

            // A negative im_type leaves the type parameter out; each recipient becomes its own
            // repeated recipient parameter.
            if (im_type >= 0) {
                uriBuilder.appendQueryParameter("type", Integer.toString(im_type));
            }
            uriBuilder.appendQueryParameter("createthread", String.valueOf(true));
            uriBuilder.appendQueryParameter("force_createthread", String.valueOf(false));
            for (String recipient : recipientsCopy) {
                uriBuilder.appendQueryParameter("recipient", recipient);
            }

            Uri uri = uriBuilder.build();
            long newid = -1;
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"},
                    null, null, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        newid = cursor.getLong(0);
                    } else {
                        logger.error("RcsThreadHelper", "getOrCreateThreadId returned no rows!");
                    }
                }
            } catch (Exception e) {
                logger.error("RcsThreadHelper", "getOrCreateThreadId() : " + e);
            }

            // The value stays -1 when the query threw, gave a null cursor or returned no rows.
            if (newid == -1) {
                throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
            } else {
                id = newid;
            }
        }

        boolean updateAlias = false;
        if (id > 0) {
            ContentValues update = new ContentValues();
            // Types 2 and 3 are both stored as im_type 2 with the thread marked opened and
            // conversation_type 3; other positive types are stored unchanged, and 0 or negative
            // stores no type.
            if (im_type == 3 || im_type == 2) {
                update.put("opened", 1);
                update.put("im_type", 2);
                update.put("conversation_type", 3);
            } else if (im_type > 0) {
                update.put("im_type", im_type);
            }
            String newAlias = readAlias(message, "tA");
            Objects.requireNonNull(config);
            if (!TextUtils.isEmpty(newAlias)) {
                // Replace an existing alias only with a newer one
                String isoDate = readAlias(message, subtype.getDate().attributeName);
                Objects.requireNonNull(config);
                if (!TextUtils.isEmpty(existingAlias)) {
                    try {
                        long intDate = Long.parseLong(isoDate);
                        if (intDate > oldDate) {
                            updateAlias = true;
                        }
                    } catch (Exception e) {
                        logger.error("RcsThreadHelper", "Exception parsing date while adding Alias: ", e);
                        updateAlias = true;
                    }
                } else {
                    updateAlias = true;
                }
                if (updateAlias) {
                    update.put("alias", newAlias);
                    update.put("date", isoDate);
                }
            }

            // Runs whenever an id was obtained and, unlike the lookups, is not wrapped in a try,
            // so provider errors reach the caller.
            context.getContentResolver().
                    update(Uri.parse("content://mms-sms/im-threads"),
                            update, "normal_thread_id=" + id, null);
        }

        return id;
    }

    /**
     * Reads the attribute whose name is passed in, used here for both the alias and the date
     * attribute; lookup errors are logged and give null.
     */
    protected String readAlias(final MessageDto message, final String alias) {
        String aliasValue = null;
        try {
            aliasValue = AbstractMessageStore.getAttributeValue(alias, message.getAttributes());
        } catch (Exception e) {
            logger.error("RcsThreadHelper", "Exception reading the alias from Message: ", e);
        }

        return aliasValue;
    }

}
