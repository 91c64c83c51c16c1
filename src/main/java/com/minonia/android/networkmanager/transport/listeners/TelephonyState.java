/*
 * Tracks whether the phone is in a call or roaming and forwards changes to TelephonyListener
 * callbacks. listen() samples both values from the TelephonyManager, then registers this receiver
 * for phone-state and service-state broadcasts. onReceive re-reads the matching value and calls
 * notifyListeners with CALL or ROAMING only when it differs from the stored one. callListener maps
 * each command and boolean to the matching start or stop callback, and a newly added listener
 * immediately receives the current roaming state, then the current call state.
 */
package com.minonia.android.networkmanager.transport.listeners;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.minonia.android.util.Logger;

import java.util.Objects;

import app.network4.Base;

import app.sync.system.AbstractStateReceiver;

public class TelephonyState extends AbstractStateReceiver {

    private final Context context;

    private final TelephonyManager telephonyManager;

    private boolean roaming;

    private boolean inCall;

    public static enum Command {
        CALL, ROAMING
    }

    public static interface TelephonyListener extends Listener {

        public void onCallStarted();

        public void onCallStopped();

        public void onRoamingStarted();

        public void onRoamingStopped();
    }

    private final Base listener;

    public TelephonyState(Context context, Logger logger, TelephonyManager telephonyManager, Looper looper, Base listener) {
        super(logger, looper);
        this.logger.debug("TelephonyState", "TelephonyState()");
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.listener = listener;
    }

    @Override
    public void callListener(Listener listener, Object command, Object arg) {

        if (null != arg) {

            Boolean value = (Boolean) arg;

            switch ((TelephonyState.Command) command) {

                case CALL:

                    if (value) {
                        ((TelephonyListener) listener).onCallStarted();
                    } else {
                        ((TelephonyListener) listener).onCallStopped();
                    }
                    break;

                case ROAMING:

                    if (value) {
                        ((TelephonyListener) listener).onRoamingStarted();
                    } else {
                        ((TelephonyListener) listener).onRoamingStopped();
                    }
                    break;
            }
        }

    }

    @Override
    public void onListenerAdded(Listener listener) {
        // With no reading taken yet, both flags are false, so a new listener gets onRoamingStopped
        // followed by onCallStopped.
        if (roaming) {
            ((TelephonyListener) listener).onRoamingStarted();
        } else {
            ((TelephonyListener) listener).onRoamingStopped();
        }

        if (inCall) {
            ((TelephonyListener) listener).onCallStarted();
        } else {
            ((TelephonyListener) listener).onCallStopped();
        }
    }

    @SuppressLint("NewApi")
    protected boolean isInCall() {

        boolean result = false;

        // From Android S onward the per-subscription call state is read, which needs
        // READ_PHONE_STATE; while that grant is missing the method reports not in a call, so no
        // call start is detected. Ringing and off-hook both count as in a call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // Any call state other than idle counts as in a call, whether ringing or
            // off-hook.
            result = telephonyManager.getCallStateForSubscription() != TelephonyManager.CALL_STATE_IDLE;
        } else {
            result = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
        return result;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public void listen() {
        logger.debug("TelephonyState", "listen()");

        // Both initial reads are skipped when no TelephonyManager was given, leaving the stored
        // values, which start as false.
        if (null != telephonyManager) {
            this.inCall = isInCall();
        }

        if (null != telephonyManager) {
            this.roaming = telephonyManager.isNetworkRoaming();
        }

        // Throws NullPointerException before registering anything if no Base was passed to the
        // constructor.
        Objects.requireNonNull(listener);
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.intent.action.SERVICE_STATE");
        this.context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        logger.debug("TelephonyState", "> onReceive(%s)", action);

        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            boolean calling = isInCall();

            // Comparing with the stored value means repeated phone-state broadcasts that report
            // the same state, such as several while one call stays active, trigger no callback.
            if (calling != inCall) {
                logger.debug("TelephonyState", "calling = %b-->%b", inCall, calling);
                inCall = calling;
                notifyListeners(Command.CALL, calling);
            }

        } else if ("android.intent.action.SERVICE_STATE".equals(action)) {

            // A service-state broadcast only serves as a cue to re-read roaming from the
            // TelephonyManager; the intent's own extras are not read.
            boolean roaming = telephonyManager.isNetworkRoaming();

            if (roaming != this.roaming) {

                this.roaming = roaming;

                notifyListeners(Command.ROAMING, roaming);
            }
        }
        logger.debug("TelephonyState", "< onReceive()");
    }

}
