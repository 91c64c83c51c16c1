package app.shared.contracts;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the local broadcast manager once the print service feature is on.
 */
public interface CallbackListener {
    void onResult(LocalBroadcastManager result);
}
