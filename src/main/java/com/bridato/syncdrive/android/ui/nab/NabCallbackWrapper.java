/*
 * Makes NabCallback results arrive on the looper of an injected Handler. Each call that is already
 * on that looper goes straight to the wrapped callback, and each call from another thread is
 * posted to the handler and runs later.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.os.Handler;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import java.util.Map;

import looper.LooperUtils;

/**
 * Handler and LooperUtils are injected, while the callback is given to each create call of
 * NabCallbackWrapperFactory.
 */
@AutoFactory
public class NabCallbackWrapper implements NabCallback {

    private final Handler handler;

    private final NabCallback callback;

    private final LooperUtils looperUtils;

    public NabCallbackWrapper(@Provided Handler handler, @Provided LooperUtils looperUtils, NabCallback callback) {
        this.handler = handler;
        this.callback = callback;
        this.looperUtils = looperUtils;
    }

    @Override
    public void onNabCallFail(final NabException exception) {
        // Compares the handler's looper with the current thread's. A direct call finishes before
        // this method returns, while a posted call runs after it returns, in the handler's queue
        // order.
        if (!handler.getLooper().equals(looperUtils.getCurrentThreadLooper())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNabCallFail(exception);
                }
            });
        } else {
            callback.onNabCallFail(exception);
        }
    }

    @Override
    public void onNabCallSuccess(final int code, final Map<String, Object> data) {
        if (!handler.getLooper().equals(looperUtils.getCurrentThreadLooper())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNabCallSuccess(code, data);
                }
            });
        } else {
            callback.onNabCallSuccess(code, data);
        }
    }
}
