/*
 * Dagger factory that resolves a Logger and a PushActionHandler from their providers and returns a
 * new PushMessageReceiver on each get() call, so no receiver is shared between calls.
 */
package push;

import com.bridato.syncdrive.android.ui.analytics.push.PushActionHandler;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for creating instances of {@link PushMessageReceiver}
 */
public final class PushMessageReceiverFactory implements Factory {

    private final Provider<Logger> loggerProvider;

    private final Provider<PushActionHandler> pushHandlerProvider;

    public PushMessageReceiverFactory(Provider<Logger> logger, Provider<PushActionHandler> handler) {
        this.loggerProvider = logger;
        this.pushHandlerProvider = handler;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        PushActionHandler pushHandler = pushHandlerProvider.get();

        return new PushMessageReceiver(logger, pushHandler);
    }
}
