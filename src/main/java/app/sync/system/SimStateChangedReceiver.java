/*
 * Broadcast receiver for android.intent.action.SIM_STATE_CHANGED: listen5 registers it with the
 * stored Context, and each received intent is forwarded through the base class's looper-bound
 * notification to every listening SimStateChangedListener. The intent travels as the second
 * notification argument with the first left null, and callListener casts it back to an Intent.
 */
package app.sync.system;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.minonia.android.util.Logger;

import java.util.Objects;

import app.network4.Base;

public class SimStateChangedReceiver extends AbstractStateReceiver {

    private Context context;
    private final Base dependency;

    public interface SimStateChangedListener extends AbstractStateReceiver.Listener {
        void onSimStateChanged2(android.content.Intent intent);
    }

    public SimStateChangedReceiver(Context context, Logger logger,Looper looper, Base dependency) {
        super(logger, looper);
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    protected void callListener(AbstractStateReceiver.Listener listener, Object arg1, Object arg2) {
        logger.error("SimStateChangedReceiver", "calling onSimStateChanged");
        ((SimStateChangedListener)listener).onSimStateChanged2((Intent) arg2);
    }

    public void listen5() {
        logger.error("SimStateChangedReceiver", "SimStateChangedReceiver - listen()");
        Context context = this.context;
        // Throws NullPointerException before registering when no Base dependency was supplied.
        Objects.requireNonNull(this.dependency);
        context.registerReceiver(this, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.error("SimStateChangedReceiver", "SimStateChangedReceiver - onReceive");
        notifyListeners(null, intent);
    }

    @Override
    protected void onListenerAdded(AbstractStateReceiver.Listener listener) {
    }

}
