/*
 * Tracks whether the device counts as charging, meaning plugged in or at a battery fraction at or
 * above a threshold read from a ProgressSource, and reports it to BatteryListener callbacks.
 * listen() registers this receiver for battery-changed broadcasts once and takes an immediate
 * reading from the sticky intent that registerReceiver returns. onReceive sends later broadcasts
 * through the same handleBatteryIntent path. Each reading calls notifyListeners with the BATTERY
 * command, which callListener turns into onCharging or onNotCharging, and a newly added listener
 * gets the current state at once.
 */
package com.minonia.android.networkmanager.transport.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.minonia.android.util.Logger;

import app.sync.system.AbstractStateReceiver;

import progress2.ProgressSource;

public class BatteryState extends AbstractStateReceiver {

    private final Context context;

    private final ProgressSource thresholdProvider;

    private boolean charging;

    boolean listening;

    public static enum Command {
        BATTERY
    }

    public static interface BatteryListener extends Listener {

        public void onCharging();

        public void onNotCharging();

    }

    public BatteryState(Context context, Logger logger, ProgressSource thresholdProvider, Looper looper) {
        super(logger, looper);
        this.context = context;
        this.thresholdProvider = thresholdProvider;
    }

    @Override
    public void callListener(Listener listener, Object command, Object arg) {

        if (null != arg) {

            Boolean value = (Boolean) arg;

            switch ((BatteryState.Command) command) {
                case BATTERY:
                    if (value) {
                        ((BatteryListener) listener).onCharging();
                    }
                    else {
                        ((BatteryListener) listener).onNotCharging();
                    }
                    break;
            }
        }
    }

    @Override
    public void onListenerAdded(Listener listener) {
        if (charging) {
            ((BatteryListener) listener).onCharging();
        }
        else {
            ((BatteryListener) listener).onNotCharging();
        }
    }

    void handleBatteryIntent(Intent intent) {
        if (null != intent) {

            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // A scale of 0, which is also what a missing extra yields, gives no usable fraction,
            // so such intents leave charging unchanged and notify nobody; for example level 40,
            // scale 100 and threshold 0.5 while unplugged gives 0.4, so not charging.
            if (0 < scale) {

                float threshold = this.thresholdProvider.getProgress();

                // plugged in, or battery level at or above the threshold
                charging = plugged > 0 || (float) level / scale >= threshold;

                // Listeners are notified on every valid reading, even when the value has not
                // changed.
                notifyListeners(Command.BATTERY, charging);
            }
        }
    }

    public boolean isCharging() {
        return charging;
    }

    public void listen() {

        logger.debug("BatteryState", "listen() ");

        if (!listening) {
            // Reset before the first reading so that a null sticky intent leaves the state as not
            // charging.
            this.charging = false;

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = this.context.registerReceiver(this, ifilter);

            handleBatteryIntent(batteryStatus);
            listening = true;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            handleBatteryIntent(intent);
        }
    }

}
