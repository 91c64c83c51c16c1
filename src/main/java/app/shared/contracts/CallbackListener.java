package app.shared.contracts;

import app.result.CallbackResult;

/**
 * Receives one CallbackResult per completed operation.
 */
public interface CallbackListener {
    void onResult(CallbackResult result);
}
