/*
 * Callback that, once handed a LocalBroadcastManager, registers a new
 * PrintServiceAnalyticsReceiver for the analytics event action so matching local broadcasts reach
 * it.
 */
package app.analytics7;

import android.content.IntentFilter;

import app.shared.contracts.CallbackListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AnalyticsReceiverRegistrar implements CallbackListener {
    @Override
    public void onResult(LocalBroadcastManager broadcastHelper) {
        broadcastHelper.registerReceiver(new PrintServiceAnalyticsReceiver(), new IntentFilter("com.elsadex.libs.spa.Analytics.Event"));
    }
}
