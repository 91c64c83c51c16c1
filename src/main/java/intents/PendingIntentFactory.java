package intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the pending intents that notifications and alarms hand to the system.
 */
public class PendingIntentFactory {

    public PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
