/*
 * Receives a broadcast and reports the outcome to the injected notification controller. An intent
 * whose action equals the enhanced-stories tag calls onDone, and any other action, including a
 * null one, calls onFailed.
 */
package com.minonia.android.features.stories.notification;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

import app.stories.callbacks.StoryNotificationController;

public class StoriesNotificationBroadCast extends InjectingBroadcastReceiver {

    Logger logger;

    StoryNotificationController storiesManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When injectIfAvailable reports false, the broadcast is dropped before the logger or
        // controller fields are touched.
        if (!injectIfAvailable(context)) {
            return;
        }
        logger.debug("StoriesNotificationBroadCast", "in onReceive, intent action is %s", intent.getAction());
        if ("intent.action.TAG_ENHANCED_STORIES".equals(intent.getAction())) {
            storiesManager.onDone();
        } else {
            storiesManager.onFailed();
        }
    }
}
