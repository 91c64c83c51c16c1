package messaging;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;

import app.sms.SmsMessageStore;
import com.google.android.mms.MmsException;
import com.bridato.syncdrive.android.ui.messaging.SmsReceiver;
import sqlite.SmsProvider;

/**
 * This class handles sending of short message to one or more destinations.
 */
@SuppressLint({"NewApi", "AndroidUtilLog"})
public class SmsMessageSender {
    // Column order matters: index 0 is read as the reply-path flag and index 1 as the service
    // center.
    private static final String[] SMS_PROJECTION = new String[]{
        Telephony.Sms.Inbox.REPLY_PATH_PRESENT,
        Telephony.Sms.Inbox.SERVICE_CENTER
    };

    protected final Context context;
    protected final String body;
    protected final int destinationCount;
    private final String[] destinations;
    protected long sendTime;
    protected final long threadId;
    protected final String serviceCenter;

    // Copies the destination array so later changes by the caller don't affect sending. A null
    // array gives a count of zero, which queueMessage rejects.
    public SmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
        this.context = context;
        this.body = msgText;

        if (dests != null) {
            destinationCount = dests.length;
            destinations = new String[destinationCount];
            System.arraycopy(dests, 0, destinations, 0, destinationCount);
        } else {
            destinationCount = 0;
            destinations = null;
        }

        // Captured once at construction, so every queued copy carries the same timestamp.
        this.sendTime = System.currentTimeMillis();
        this.threadId = threadId;

        Cursor cursor = null;
        String serviceCenterPriv = null;

        try {
            final String[] selectionArgs = new String[] {
                Long.toString(threadId)
            };
            // Results are newest first, so only the latest inbox message in the thread sets the
            // service center.
            cursor = SmsProvider.query(context, context.getContentResolver(),
                    Telephony.Sms.Inbox.CONTENT_URI,
                    SMS_PROJECTION, "thread_id = ? ", selectionArgs, "date DESC");

            if (cursor != null && cursor.moveToFirst()) {
                // The service center is used only when that message has a reply path. Otherwise it
                // stays null, as it does for a thread with no inbox messages.
                boolean replyPathPresent = (1 == cursor.getInt(0));
                serviceCenterPriv = replyPathPresent ? cursor.getString(1) : null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        serviceCenter = serviceCenterPriv;
    }

    /**
     * Inserts a SMS message into the content provider.
     * @param resolver ContentResolver of the application.
     * @param uri The content URI to insert into.
     * @param address The address or the destination.
     * @param body The message body for the SMS message.
     * @param subject Ignored; the subject is always stored as null.
     * @param date The date to be inserted into the message, or null to leave it out.
     * @param read True to mark the message as read. False to mark it as unread.
     * @param seen True to also set the message status to 32.
     * @param threadId The thread id of the reply message or -1 when it can be ignored.
     * @return The URI of the inserted SMS message.
     */
    public static Uri insertSms(ContentResolver resolver, Uri uri, String address,
            String body, String subject, Long date, boolean read, boolean seen, long threadId) {

        // Capacity of 7 is only a sizing hint; at most six values are put.
        ContentValues values = new ContentValues(7);

        values.put("address", address);
        if (date != null) {
            values.put("date", date.longValue());
        }
        values.put(SmsMessageStore.READ.columnName, read ? 1 : 0);
        values.put("subject", (String) null);
        values.put("body", body);
        // Status 32 is written only when seen is true. Otherwise the status column is left to the
        // provider's default.
        if (seen) {
            values.put(SmsMessageStore.STATUS.columnName, 32);
        }
        // -1 leaves thread_id unset.
        if (-1 != threadId) {
            values.put("thread_id", threadId);
        }
        return resolver.insert(uri, values);
    }

    /**
      * Updates the type of an SMS message, together with its read flag and error code.
      * @param context The context of the application.
      * @param uri The content URI of the message to update.
      * @param newStatus The new message type.
      * @param responseCode the response code from the SMS manager send call.
      */
     public static boolean updateSmsStatus(Context context, Uri uri, int newStatus, int responseCode) {
         // A null URI or a type outside 1–6 returns false without any write.
         if (null == uri) {
             return false;
         }

         boolean markAsRead;
         boolean markAsUnread;

         // Types 1 and 3 leave the read flag untouched, 2 and 4 mark the message read, and 5 and 6
         // mark it unread.
         switch (newStatus) {
         case 1:
         case 3:
             markAsRead = markAsUnread = false;
             break;

         case 2:
         case 4:
             markAsUnread = false;
             markAsRead = true;
             break;

         case 5:
         case 6:
             markAsRead = false;
             markAsUnread = true;
             break;

         default:
             // Invalid status code.
             return false;
         }

         ContentResolver resolver = context.getContentResolver();

         final ContentValues values = new ContentValues(3);
         values.put(SmsMessageStore.TYPE.columnName, newStatus);
         if (markAsUnread) {
             values.put(SmsMessageStore.READ.columnName, 0);
         } else if (markAsRead) {
             values.put(SmsMessageStore.READ.columnName, 1);
         }
         values.put(SmsMessageStore.ERROR_CODE.columnName, responseCode);
         // Succeeds only if exactly one row changed, so a missing row or a URI matching several
         // rows returns false.
         return (1 == SmsProvider.update(context, resolver, uri, values, null, null));
     }

    /**
     * Queues the message for every destination and asks SmsReceiver to send it.
     */
    public boolean queueMessage(long token) throws MmsException {
        // Fails fast before inserting anything, so a bad sender leaves no partial rows.
        if (this.body == null || this.destinationCount == 0) {
            throw new MmsException("Null message body or dest.");
        }

        final Uri queueUri = Uri.parse("content://sms/queued");
        PreferenceManager.getDefaultSharedPreferences(context);
        // An SQLite failure on one destination is logged and handled, and the loop goes on to the
        // rest, so some destinations may be queued and others not.
        for (int i = 0; i < destinationCount; i++) {
            try {
                Log.v("SmsMessageSender", "queueMessage mDests[i]: " + destinations[i] + " mThreadId: " + threadId);
                SmsMessageSender.insertSms(context.getContentResolver(),
                                            queueUri, destinations[i], body, null, sendTime, true/* read */, false/* seen */, threadId);
            } catch (SQLiteException e) {
                Log.e("SmsMessageSender", "queueMessage SQLiteException", e);
                SmsProvider.handleSQLiteException(e);
            }
        }

        // Notify SmsReceiver to send the queued messages out
        context.sendBroadcast(new Intent("com.android.mms.transaction.SEND_MESSAGE", null, context, SmsReceiver.class));
        // Always returns false, even when every insert succeeded; callers cannot use it to detect
        // success.
        return false;
    }
}
