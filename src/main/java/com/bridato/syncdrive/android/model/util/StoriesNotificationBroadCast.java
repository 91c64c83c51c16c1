/*
 * Broadcast receiver that calls handle on its NotificationHandler for each broadcast, skipping any
 * broadcast that arrives while isReady reports the context not ready.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;
import com.minonia.android.broadcast.receiver.BaseBroadcastReceiver;

public class StoriesNotificationBroadCast extends BaseBroadcastReceiver {

	NotificationHandler handler;

	@Override public void onReceive(Context context, Intent intent) {
		if (!isReady(context)) {
			return;
		}
		handler.handle();
	}
}
