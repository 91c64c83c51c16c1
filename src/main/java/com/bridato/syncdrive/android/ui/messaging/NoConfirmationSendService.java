package com.bridato.syncdrive.android.ui.messaging;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;

import messaging.SmsMessageSender;

/**
 * Sends a quick reply without showing a screen (RESPOND_VIA_MESSAGE, which a default SMS app must
 * handle): the recipients come from the sms:/smsto: data, the text from EXTRA_TEXT; the message is
 * queued through SmsMessageSender, which lets SmsReceiver send it.
 */
public class NoConfirmationSendService extends IntentService {
    private static final String TAG = "NoConfirmationSendService";

    public NoConfirmationSendService() {
        super(TAG);
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        String[] recipients = getRecipients(intent.getData());
        if (text == null || text.isEmpty() || recipients.length == 0) {
            Log.w(TAG, "nothing to send");
            return;
        }
        long threadId = Telephony.Threads.getOrCreateThreadId(this, new HashSet<>(Arrays.asList(recipients)));
        try {
            new SmsMessageSender(this, recipients, text, threadId).queueMessage(threadId);
        } catch (Exception e) {
            Log.e(TAG, "could not queue the reply", e);
        }
    }

    static String[] getRecipients(Uri uri) {
        if (uri == null || uri.getSchemeSpecificPart() == null) {
            return new String[0];
        }
        String part = uri.getSchemeSpecificPart();
        int query = part.indexOf('?');
        if (query >= 0) {
            part = part.substring(0, query);
        }
        return part.isEmpty() ? new String[0] : part.replace(';', ',').split(",");
    }
}
