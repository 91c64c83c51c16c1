/*
 * Wraps the AndroidX local broadcast manager around one stored context, so callers can register,
 * unregister and send in-process broadcasts without passing a context each time. Every accessor
 * and forwarding method goes through getInstance, which asks AndroidX for the manager of the
 * stored context on each call. The stored context is the only state kept here.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's handle on in-process broadcasts: holds the application context and hands out the
 * AndroidX local broadcast manager bound to it, or registers, unregisters and sends through it.
 */
public class LocalBroadcastManager {

    private final Context context;

    public LocalBroadcastManager(Context context) {
        // The application context is preferred so the wrapper does not keep a short-lived context
        // such as an activity; when getApplicationContext gives null, the given context is used
        // instead.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager getInstance() {
        return androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager getBroadcastManager() {
        return getInstance();
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager getManager() {
        return getInstance();
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager getLocalBroadcastManager() {
        return getInstance();
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager get() {
        return getInstance();
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager create() {
        return getInstance();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getInstance().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getInstance().unregisterReceiver(receiver);
    }

    /**
     * Returns true only when at least one registered receiver's filter matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return getInstance().sendBroadcast(intent);
    }
}
