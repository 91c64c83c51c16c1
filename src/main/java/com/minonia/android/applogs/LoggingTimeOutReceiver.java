/*
 * Handles the logging timeout broadcast by resetting the LogWriter session whose id arrives in the
 * intent extra, once injection succeeds.
 */
package com.minonia.android.applogs;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

public class LoggingTimeOutReceiver extends InjectingBroadcastReceiver {

    Logger logger;
    LogWriter sessionManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if(!injectIfAvailable(context)){
            return;
        }

        logger.d("LoggingTimeOutReceiver", "onReceive() called");

        // A missing extra passes null as the session id.
        sessionManager.reset(intent.getStringExtra("intent_extra_current_session_id"));
    }
}
