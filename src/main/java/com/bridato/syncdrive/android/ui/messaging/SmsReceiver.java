/*
 * Dispatches three broadcast actions to separate paths: delivered SMS go into the inbox, the send
 * trigger drains the queued box through SmsManager, and each send result changes a message's type.
 * The send path ties the last two together. sendQueued attaches a MESSAGE_SENT PendingIntent whose
 * data is the message's content URI, and onReceive later reads that URI and the broadcast's result
 * code to record the outcome.
 */
package com.bridato.syncdrive.android.ui.messaging;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import messaging.SmsMessageSender;

/**
 * The SMS receiver this app needs while it is the default SMS app (during a messages restore):
 * stores each delivered SMS in the inbox, sends the messages that SmsMessageSender queued
 * (SEND_MESSAGE), and records each sent message as sent or failed when the radio reports back.
 */
public class SmsReceiver extends BroadcastReceiver {
    static final String ACTION_SEND_MESSAGE = "com.android.mms.transaction.SEND_MESSAGE";
    /**
     * This action is only used in the PendingIntents built by sendQueued, which name this class
     * explicitly.
     */
    static final String ACTION_MESSAGE_SENT = "com.bridato.syncdrive.android.ui.messaging.MESSAGE_SENT";
    private static final String TAG = "SmsReceiver";
    /**
     * These are rows waiting to be sent. sendQueued moves each one to the outbox before handing it
     * to the radio.
     */
    private static final Uri QUEUED_URI = Uri.parse("content://sms/queued");

    @Override
    public void onReceive(Context context, Intent intent) {
        // An action that matches none of the three branches is ignored.
        String action = intent.getAction();
        if (Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action)) {
            // getMessagesFromIntent rebuilds the SmsMessage parts from the PDUs carried by the
            // deliver broadcast.
            storeDelivered(context, Telephony.Sms.Intents.getMessagesFromIntent(intent));
        } else if (ACTION_SEND_MESSAGE.equals(action)) {
            sendQueued(context);
        } else if (ACTION_MESSAGE_SENT.equals(action)) {
            // This is the result code set when the radio fired the PendingIntent. RESULT_OK
            // records the message as sent, and any other code records it as failed. The raw code
            // is passed along as well.
            int resultCode = getResultCode();
            SmsMessageSender.updateSmsStatus(context, intent.getData(),
                    resultCode == Activity.RESULT_OK ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_FAILED,
                    resultCode);
        }
    }

    /** The parts of a multi-part SMS arrive together; they are joined per sender. */
    void storeDelivered(Context context, SmsMessage[] parts) {
        // A broadcast with no parts stores nothing.
        if (parts == null) {
            return;
        }
        Map<String, StringBuilder> bodies = new LinkedHashMap<>();
        // The timestamp of a sender's first part stands for the whole message. LinkedHashMap keeps
        // the order in which senders first appear. For example, parts A1, B1, A2 give two inserts:
        // A with A1+A2 at A1's time, then B.
        Map<String, Long> times = new LinkedHashMap<>();
        for (SmsMessage part : parts) {
            String address = part.getDisplayOriginatingAddress();
            StringBuilder body = bodies.get(address);
            if (body == null) {
                body = new StringBuilder();
                bodies.put(address, body);
                times.put(address, part.getTimestampMillis());
            }
            body.append(part.getDisplayMessageBody());
        }
        for (Map.Entry<String, StringBuilder> entry : bodies.entrySet()) {
            SmsMessageSender.insertSms(context.getContentResolver(), Telephony.Sms.Inbox.CONTENT_URI, entry.getKey(),
                    entry.getValue().toString(), null, times.get(entry.getKey()), false, false, -1);
        }
    }

    /** Moves every queued message to the outbox and hands it to the radio. */
    void sendQueued(Context context) {
        Cursor cursor = context.getContentResolver().query(QUEUED_URI,
                new String[] {Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY}, null, null, "date ASC");
        if (cursor == null) {
            return;
        }
        try {
            SmsManager smsManager = context.getSystemService(SmsManager.class);
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, cursor.getLong(0));
                // If the row cannot be moved to the outbox, it is skipped and not sent.
                if (!SmsMessageSender.updateSmsStatus(context, uri, Telephony.Sms.MESSAGE_TYPE_OUTBOX, 0)) {
                    Log.w(TAG, "could not move " + uri + " to the outbox");
                    continue;
                }
                // divideMessage splits the body into pieces that each fit one SMS, so a short body
                // gives a single part.
                ArrayList<String> parts = smsManager.divideMessage(cursor.getString(2));
                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                // For example, three parts give [null, null, intent]. The list must be as long as
                // the parts list.
                for (int i = 0; i < parts.size(); i++) {
                    // Only the last part reports the outcome of the whole message.
                    sentIntents.add(i < parts.size() - 1 ? null : PendingIntent.getBroadcast(context, 0,
                            new Intent(ACTION_MESSAGE_SENT, uri, context, SmsReceiver.class),
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                }
                // A null service center means the default one is used. No delivery intents are
                // passed, so only the sent result comes back.
                smsManager.sendMultipartTextMessage(cursor.getString(1), null, parts, sentIntents, null);
            }
        } finally {
            // The cursor is closed even when sending throws partway through the loop.
            cursor.close();
        }
    }
}
