/*
 * Dagger factory that builds a new SimStateChangedReceiver on each get() call from the Context,
 * Logger, Looper and Base providers, resolved in constructor-argument order.
 */
package app.sync.system;

import android.content.Context;
import android.os.Looper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.network4.Base;

public final class SimStateChangedReceiverFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<Looper> looperProvider;
    private final Provider<Base> baseProvider;

    public SimStateChangedReceiverFactory(final Provider<Context> contextProvider, final Provider<Logger> loggerProvider,
            final Provider<Looper> looperProvider,
            final Provider<Base> baseProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.looperProvider = looperProvider;
        this.baseProvider = baseProvider;
    }

    @Override
    public Object get() {
        // Each call yields a separate receiver with its own listener list, so listeners added to
        // one are not seen by another; the Looper resolved here sets the thread that runs its
        // listener bookkeeping.
        return new SimStateChangedReceiver(this.contextProvider.get(), this.loggerProvider.get(), this.looperProvider.get(), this.baseProvider.get());
    }
}
