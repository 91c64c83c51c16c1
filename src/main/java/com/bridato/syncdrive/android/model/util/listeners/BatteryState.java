/*
 * Tracks whether the battery is good enough for syncing by registering itself for battery-change
 * broadcasts and reducing each one to a boolean. startListening clears the flag and registers,
 * onReceive recomputes it and hands a BATTERY command with the value to sendCommand, and
 * dispatchCommand maps that command onto onBatteryOk or onBatteryLow. notifyListener reports the
 * stored flag instead.
 */
package com.bridato.syncdrive.android.model.util.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;

public class BatteryState extends ListenableState {

    private final Context context;
    /**
     * False until a broadcast with a positive scale is handled after startListening; only
     * startListening and onReceive write it.
     */
    private boolean batteryOk;

    private final ApiConfigManager configuration;

    public interface BatteryListener extends StateListener {

        void onBatteryOk();

        void onBatteryLow();
    }

    public enum Command {
        BATTERY
    }

    public BatteryState(Context context, Logger logger, ApiConfigManager configuration, Looper looper) {
        super(logger, looper);
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when this receiver is not registered, so
     * stopping twice or before startListening only logs.
     */
    public void stopListening() {
        logger.d("BatteryState", "forget()");
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            logger.e("BatteryState", "forget", e, new Object[0]);
        }
    }

    @Override
    protected void notifyListener(StateListener l) {
        if (batteryOk) {
            ((BatteryListener) l).onBatteryOk();

        } else {
            ((BatteryListener) l).onBatteryLow();
        }
    }

    public void startListening() {
        logger.d("BatteryState", "listen()");
        // Reset so the state reads as low until the first broadcast is handled.
        batteryOk = false;

        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(this, batteryFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Intents without a positive scale are skipped and leave the flag unchanged, since the
            // ratio needs a nonzero divisor.
            if (scale > 0) {
                // Level 15 of scale 100 gives 0.15, which is low against a minimum of 0.2 unless
                // plugged in.
                final float minimumBatteryChargeCappedSyncEnabled =
                        configuration.getMinimumBatteryChargeCappedSyncEnabled();
                // Charging counts as OK regardless of the current level
                boolean newBatteryOk =
                        (pluggedState > 0) || (((float)level / (float)scale) >= minimumBatteryChargeCappedSyncEnabled);
                batteryOk = newBatteryOk;
                // Sent for every usable broadcast, even when the flag is unchanged.
                sendCommand(Command.BATTERY, Boolean.valueOf(batteryOk));
            }
        }
    }

    @Override
    protected void dispatchCommand(StateListener l, Object command, Object value) {
        if (value != null) {
            boolean v = (Boolean) value;
            switch ((Command) command) {
            case BATTERY:
                if (v) {
                  ((BatteryListener) l).onBatteryOk();
                } else {
                  ((BatteryListener) l).onBatteryLow();
                }
                break;
            }
        }
    }

    public boolean isBatteryOk() {
        return batteryOk;
    }
}
