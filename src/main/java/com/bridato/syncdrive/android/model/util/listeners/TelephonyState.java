/*
 * Tracks whether the phone is in a call and whether it is roaming by registering itself for
 * phone-state and service-state broadcasts. startListening seeds both flags from the
 * TelephonyManager and registers. onReceive re-reads only the flag matching the broadcast's action
 * and passes a CALL or ROAMING command to sendCommand when that flag changes. dispatchCommand maps
 * those commands onto the start and end callbacks, while notifyListener reports both stored flags
 * at once.
 */
package com.bridato.syncdrive.android.model.util.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.minonia.android.util.Logger;
import app.intents.IntentFilterFactory;

public class TelephonyState extends ListenableState {

    private final Context context;

    private final IntentFilterFactory intentFilterFactory;

    private final TelephonyManager telephonyManager;

    /**
     * True for any call state other than idle, so a ringing phone counts as in a call.
     */
    private boolean inCall;
    private boolean roaming;

    public interface TelephonyListener extends StateListener {

        void onRoamingStarted();

        void onRoamingEnded();

        void onCallStarted();

        void onCallEnded();

    }

    public enum Command {
        CALL, ROAMING
    }

    public TelephonyState(Context context, Logger logger, TelephonyManager telephonyManager, Looper looper,
            IntentFilterFactory intentFilterFactory){
        super(logger, looper);
        this.logger.d("TelephonyState", "TelephonyState()");
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.intentFilterFactory = intentFilterFactory;
    }

    public void stopListening() {
        logger.d("TelephonyState", "forget()");
        context.unregisterReceiver(this);
    }

    @Override
    protected void notifyListener(StateListener l) {
        // Every notification makes two callbacks, the roaming one first and then the call one.
        if (roaming) {
            ((TelephonyListener) l).onRoamingStarted();
        } else {
            ((TelephonyListener) l).onRoamingEnded();
        }
        if (inCall) {
            ((TelephonyListener) l).onCallStarted();
        } else {
            ((TelephonyListener) l).onCallEnded();
        }
    }

    public void startListening() {
        logger.d("TelephonyState", "listen()");

        // Without a manager both flags keep their previous values, false for a new instance.
        if (telephonyManager != null) {
            inCall = (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        }
        if (telephonyManager != null) {
            roaming = telephonyManager.isNetworkRoaming();
        }

        // One filter covers both actions; onReceive tells them apart by the intent's action.
        final IntentFilter psFilter = intentFilterFactory.create(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        psFilter.addAction("android.intent.action.SERVICE_STATE");
        context.registerReceiver(this, psFilter);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        logger.d("TelephonyState", "> onReceive(%s)", action);

        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            final boolean callState =
                    (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
            // Only a change is sent, so repeated phone-state broadcasts with the same idle or
            // non-idle result stay silent.
            if (callState != inCall) {
                logger.d("TelephonyState", "mCalling = %b-->%b", inCall, callState);
                inCall = callState;
                sendCommand(Command.CALL, Boolean.valueOf(inCall));
            }
        } else if ("android.intent.action.SERVICE_STATE".equals(action)) {
            // Roaming is read from the manager, not from the intent's extras.
            final boolean newRoaming = telephonyManager.isNetworkRoaming();
            if (newRoaming != roaming) {
                roaming = newRoaming;
                sendCommand(Command.ROAMING, Boolean.valueOf(roaming));
            }
        }

        logger.d("TelephonyState", "< onReceive()");
    }

    @Override
    protected void dispatchCommand(StateListener l, Object command, Object value) {
        // A null value produces no callback for either command.
        if (value != null) {
            final boolean v = (Boolean) value;
            switch ((Command) command) {
            case CALL:
                if (v) {
                    ((TelephonyListener) l).onCallStarted();
                } else {
                    ((TelephonyListener) l).onCallEnded();
                }
                break;

            case ROAMING:
                if (v) {
                    ((TelephonyListener) l).onRoamingStarted();
                } else {
                    ((TelephonyListener) l).onRoamingEnded();
                }
                break;
            }
        }
    }

    public boolean isRoaming() {
        return roaming;
    }
}
