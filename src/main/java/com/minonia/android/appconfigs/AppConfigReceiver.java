/*
 * Handles a broadcast by dropping the config manager's pins, telling an optional listener the
 * config changed, then clearing the config cache.
 */
package com.minonia.android.appconfigs;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;
import app.config4.ConfigManager;
import listener.AppConfigListener;

public class AppConfigReceiver extends InjectingBroadcastReceiver {
    ConfigManager configManager;
    AppConfigListener listener;
    Logger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are null until injection succeeds, so the whole body is skipped when it cannot be
        // done.
        if (injectIfAvailable(context)) {
            logger.d("AppConfigReceiver", "onReceive");
            configManager.dropPins();
            if (listener != null) {
                listener.onConfigChanged();
            }
            configManager.clearConfigCache();
        }
    }
}
