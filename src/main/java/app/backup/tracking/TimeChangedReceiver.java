package app.backup.tracking;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.util.TimerManager;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

import app.sync4.SyncConfigurationPreferences;

/**
 * Re-arms the backup alarm when the clock or the time zone changes: the alarm was set for a
 * wall-clock time (the nightly backup window), which the change has moved.
 */
public class TimeChangedReceiver extends InjectingBroadcastReceiver {

    public Logger logger;
    public TimerManager backupTimer;
    public SyncConfigurationPreferences syncSettings;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!injectIfAvailable(context)) {
            return;
        }
        logger.debug("TimeChangedReceiver", "onReceive: %s", intent.getAction());
        // restartTimer keeps a timer whose settings still match, so the stale one is cancelled first.
        if (backupTimer.isTimerSet()) {
            backupTimer.cancelTimer();
        }
        syncSettings.restartTimer(false);
    }
}
