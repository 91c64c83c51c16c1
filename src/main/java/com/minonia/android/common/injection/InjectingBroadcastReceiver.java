package com.minonia.android.common.injection;

import android.content.BroadcastReceiver;
import android.content.Context;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

/**
 * Base of the receivers whose fields the application's injector fills. Receivers call
 * injectIfAvailable first in onReceive and skip their work when it returns false.
 */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Injects this receiver when the application has an injector that knows it.
     *
     * @return true when the fields were injected
     */
    protected boolean injectIfAvailable(Context context) {
        if (context == null || !(context.getApplicationContext() instanceof HasAndroidInjector)) {
            return false;
        }
        try {
            AndroidInjection.inject(this, context);
            return true;
        } catch (IllegalArgumentException e) {
            // No injector factory is bound for this receiver class.
            return false;
        }
    }
}
