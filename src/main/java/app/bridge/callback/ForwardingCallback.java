/*
 * Adapts three listener interfaces onto one CallbackDispatcher. Each incoming message bundle,
 * breadcrumb Result and Result2 payload is passed unchanged to the matching static publish method,
 * together with the held dispatcher. The adapter keeps no state other than that dispatcher
 * reference.
 */
package app.bridge.callback;

import android.os.Bundle;

import app.breadcrumbs.BreadcrumbsHandler;
import app.breadcrumbs.Result;
import messaging.Callback;
import app.printing.Result2;
import app.callback2.ResultCallback2;

public final class ForwardingCallback implements BreadcrumbsHandler, Callback,
        ResultCallback2.ResultObserver {

    /**
     * Fixed at construction; every callback routes through this one dispatcher.
     */
    public final CallbackDispatcher delegate;

    public ForwardingCallback(CallbackDispatcher options, int typeHint) {
        this.delegate = options;
    }

    @Override
    public void onMessage(String key, Bundle data) {
        CallbackDispatcher.publishBundle(delegate, key, data);
    }

    @Override
    public void onResult(Result result) {
        CallbackDispatcher.publishResult(delegate, result);
    }

    @Override
    public void onReceive(Result2 payload) {
        CallbackDispatcher.publishResult2(delegate, payload);
    }
}
