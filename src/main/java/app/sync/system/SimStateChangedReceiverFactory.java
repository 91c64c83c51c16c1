package app.sync.system;

import android.content.Context;
import android.os.Looper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.network4.Base;

/**
 * Each get() builds a new receiver. The providers are read in constructor order: context, logger,
 * looper, base.
 */
public final class SimStateChangedReceiverFactory implements d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<Logger> loggerProvider;
    private final a_2<Looper> looperProvider;
    private final a_2<Base> baseProvider;

    public SimStateChangedReceiverFactory(final a_2<Context> contextProvider, final a_2<Logger> loggerProvider,
            final a_2<Looper> looperProvider,
            final a_2<Base> baseProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.looperProvider = looperProvider;
        this.baseProvider = baseProvider;
    }

    @Override
    public Object get() {
        return new SimStateChangedReceiver(this.contextProvider.get(), this.loggerProvider.get(), this.looperProvider.get(), this.baseProvider.get());
    }
}
