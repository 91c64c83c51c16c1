/*
 * Tracks the type of the active network by registering itself for connectivity broadcasts and
 * storing -1 while disconnected. startListening seeds the type from the currently active network
 * and registers. onReceive re-reads the active network, passes CONNECTED or DISCONNECTED commands
 * to sendCommand, and asks the sync scheduler to run when the type changes. dispatchCommand maps
 * those commands onto listener callbacks, while notifyListener reports the stored type directly.
 */
package com.bridato.syncdrive.android.model.util.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.minonia.android.util.Logger;
import com.minonia.android.scheduler.SyncScheduler;

public class ConnectivityState extends ListenableState {
    private final Context context;

    /**
     * Network connection type: -1 for disconnected, 0 or higher for a valid
     * connection. Type values is defined in {@link android.net.ConnectivityManager}.
     */
    private int connectionType = -1;

    private final ConnectivityManager connectivityManager;
    /**
     * Asked to schedule, with a null argument, each time a newly connected network type is seen.
     */
    private final SyncScheduler syncScheduler;

    public interface ConnectivityListener extends StateListener {

        void onConnected(int type);

        void onDisconnected();

    }

    public enum Command {
        CONNECTED, DISCONNECTED
    }

    public ConnectivityState(Context context, Logger logger, ConnectivityManager connectivityManager, Looper looper,
            SyncScheduler scheduler) {
        super(logger, looper);
        this.logger.d("ConnectivityState", "ConnectivityState()");
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.syncScheduler = scheduler;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if this receiver is not registered, so
     * this must follow startListening.
     */
    public void stopListening() {
        logger.d("ConnectivityState", "forget()");
        context.unregisterReceiver(this);
    }

    @Override
    protected void notifyListener(StateListener l) {
        if (connectionType < 0) {
            ((ConnectivityListener) l).onDisconnected();
        } else {
            ((ConnectivityListener) l).onConnected(connectionType);
        }
    }

    public void startListening() {
        logger.d("ConnectivityState", "listen()");

        // Seeding before registering lets notifyListener report a connection before any broadcast;
        // with no manager, no active network or an unconnected one, the previous value (initially
        // -1) stays.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    connectionType = networkInfo.getType();
                }
            }
        }

        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, connectivityFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        logger.d("ConnectivityState", "> onReceive(%s)", action);

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                logger.d("ConnectivityState", "0, networkInfo==null");
            } else {
                logger.d("ConnectivityState", "0, networkInfo.type=%d, networkInfo.state=%s",
                        networkInfo.getType(), networkInfo.getState());
            }
            // When the first lookup shows no connected network the manager is asked once more, and
            // only that second answer decides the outcome.
            if (networkInfo == null || !networkInfo.isConnected()) {
                // Query once more in case the first answer was stale
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    logger.d("ConnectivityState", "1, networkInfo==null");
                } else {
                    logger.d("ConnectivityState", "1, networkInfo.type=%d, networkInfo.state=%s",
                            networkInfo.getType(), networkInfo.getState());
                }
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                int activeNetworkType = networkInfo.getType();
                logger.d("ConnectivityState", "activeNetworkType=%d", activeNetworkType);
                // Staying on the same type sends nothing and schedules nothing. Example:
                // connectionType -1 and an active connected network of type 1 gives connectionType
                // 1, a CONNECTED command carrying 1, and a scheduled sync.
                if (connectionType != activeNetworkType) {
                    logger.d("ConnectivityState", "network change: %d-->%d",
                            connectionType, activeNetworkType);
                    connectionType = activeNetworkType;
                    sendCommand(Command.CONNECTED, Integer.valueOf(connectionType));
                    syncScheduler.schedule(null);
                }
            } else {
                // Sent on every broadcast without a connected network, even if connectionType was
                // already -1, and no sync is scheduled.
                logger.d("ConnectivityState", "network change: %d--> -1", connectionType);
                connectionType = -1;
                sendCommand(Command.DISCONNECTED, null);
            }
        }

        logger.d("ConnectivityState", "< onReceive()");
    }

    @Override
    protected void dispatchCommand(StateListener l, Object command, Object value) {
        // CONNECTED without a value produces no callback; DISCONNECTED ignores the value.
        switch ((Command) command) {
        case CONNECTED:
            if (value != null) {
                int v = (Integer) value;
                ((ConnectivityListener) l).onConnected(v);
            }
            break;
        case DISCONNECTED:
            ((ConnectivityListener) l).onDisconnected();
            break;
        }
    }

    public int getConnectionType() {
        return connectionType;
    }
}
