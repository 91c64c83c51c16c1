package com.bridato.syncdrive.android.ui.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.util.Log;

/**
 * Stand-in for the MMS WAP-push receiver that a default SMS app must declare (this app holds that
 * role only while it restores messages). Fetching the announced MMS needs the carrier's MMS service,
 * which this app does not talk to: the push is logged and left to the SMS app that gets the role back.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION.equals(intent.getAction())) {
            Log.i(TAG, "MMS push received (" + intent.getType() + "), not downloaded");
        }
    }
}
