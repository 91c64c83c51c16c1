/*
 * Alerts the user to an incoming SMS or MMS message. It plays the default notification sound,
 * turns the sender's number into a contact name or a formatted number, and posts a notification
 * through NotificationCenter. It then marks the message as seen in its content provider.
 * showMmsNotification first reads the sender address from the MMS addr table and hands off to
 * showNotification, which also serves SMS when type is "NEW_SMS_NOTIFICATION".
 */
package messaging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.account3.NotificationCenter;
import app.sms.SmsMessageStore;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import mms.MmsMessageStore;

/**
 * Plays the notification sound and posts a notification when a new SMS or MMS message is received
 */
public class MessageNotifier{
	private final Context context;
    private final Logger logger;
    private final NotificationCenter notificationCenter;
	
	public MessageNotifier(Context context, Logger logger, NotificationCenter notificationCenter) {
        this.context = context;
        this.logger = logger;
        this.notificationCenter = notificationCenter;
    }
	
	/**
	 * Issues a notification to inform the user that a new MMS has arrived
	 * @param mmsUri the content URI of the MMS data
	 */
	public void showMmsNotification(Uri mmsUri) {
        final String subject = context.getString(R.string.mms_details);
        // Filters the addr rows by type 137, the sender (From) address.
        String selection = MmsMessageStore.TYPE.columnName + "=137";
        Uri addrUri = Uri.parse("content://mms/" + mmsUri.getLastPathSegment() + "/" + "addr");
        Cursor addrCursor = context.getContentResolver().query(addrUri, new String[]{"address"},
                                                               selection, null, null);
        // Stays empty when the query returns no cursor or no matching row, and the empty address
        // is passed on as it is.
        String address = "";
        if (addrCursor != null) {
            if (addrCursor.moveToFirst()) {
                address = addrCursor.getString(0);
            }
            addrCursor.close();
        }
        showNotification(mmsUri, address, subject, "NEW_MMS_NOTIFICATION");
    }

    public void showNotification(final Uri notificationId, final String sender, final String subject, final String type) {
        try {
            // Any failure while playing the sound is swallowed, so the notification is still
            // posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (final Exception ex) {
        }
        /* Obtain the sender display name */
        boolean contactInfoAvailable = false;
        String senderText = sender;
        Context context = this.context;
        Logger logger = this.logger;
        try {
            // PhoneLookup matches the raw sender number against the contacts. Only a non-empty
            // display name replaces the number.
            Uri concatLocalContactSenderUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(sender));
            String[] contactSenderProjection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursorLocalContact = context.getContentResolver().query(concatLocalContactSenderUri, contactSenderProjection, null, null, null);
            if (cursorLocalContact != null && cursorLocalContact.moveToFirst()) {
                String possibleSenderText = cursorLocalContact.getString(0);
                if (!TextUtils.isEmpty(possibleSenderText)) {
                    senderText = possibleSenderText;
                    contactInfoAvailable = true;
                }
            }
            if (cursorLocalContact != null) {
                cursorLocalContact.close();
            }
        } catch (final Exception ex) {
            logger.error("a", "Failed to getContactDisplayName", ex);
        }
        if (!contactInfoAvailable) {
            // Without a contact name, the number is formatted with US rules. A null result keeps
            // the raw sender text.
            String formattedSender = PhoneNumberUtils.formatNumber(sender, "US");
            if (formattedSender != null) {
                senderText = formattedSender;
            }
        }
		logger.debug("a", "Display name: " + senderText);
		logger.debug("a", "notificationId: " + notificationId.getLastPathSegment());
        // Passes the message URI along with both the display text and the raw sender.
        notificationCenter.postNotification(6566144, subject, notificationId, senderText, sender, type);
        final ContentValues values = new ContentValues();
        // Only the exact type "NEW_SMS_NOTIFICATION" uses the SMS seen column. Any other type,
        // including "NEW_MMS_NOTIFICATION", uses the MMS column.
        if ("NEW_SMS_NOTIFICATION".equals(type)) {
            values.put(SmsMessageStore.SEEN.columnName, true);
        } else {
            values.put(MmsMessageStore.SEEN.columnName, true);
        }
        // Marks the message row at the given URI as seen, after the notification has been posted.
        context.getContentResolver().update(notificationId, values, null, null);
    }
}
