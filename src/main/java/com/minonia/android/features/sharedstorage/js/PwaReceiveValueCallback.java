/*
 * Receives a string result and only logs it at debug level, using the owning PwaCallback's logger
 * and its TAG.
 */
package com.minonia.android.features.sharedstorage.js;

import android.webkit.ValueCallback;

public final class PwaReceiveValueCallback implements ValueCallback<String> {
    public final PwaCallback pwaCallback;

    public PwaReceiveValueCallback(PwaCallback pwaCallback) {
        this.pwaCallback = pwaCallback;
    }

    @Override
    public final void onReceiveValue(String value) {
        this.pwaCallback.getLogger().d(PwaCallback.TAG, "onNotifyPwa(), onReceiveValue(%s)", value);
    }
}
