/*
 * After each error, calls Service.getByUri again for the same uri with timeout 30000 and a fresh
 * RetryCallback while Service.retrying is set; once the flag is cleared, e.g. by SearchResetTask,
 * the error reaches the wrapped callback instead. Success clears the flag and forwards the
 * Service.
 */
package com.samsung.multiscreen;

import android.net.Uri;

final class RetryCallback implements ResponseCallback {
    final Uri uri;
    final ResponseCallback callback;

    RetryCallback(Uri uri, ResponseCallback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void onError(ChannelException exception) {
        if (Service.retrying) {
            Service.getByUri(
                    uri,
                    30000,
                    new RetryCallback(uri, callback));
        } else {
            Service.retrying = false;
            callback.onError(exception);
        }
    }

    @Override
    public void onSuccess(Object data) {
        Service service = (Service) data;
        Service.retrying = false;
        callback.onSuccess(service);
    }
}
