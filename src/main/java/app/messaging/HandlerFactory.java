/*
 * Dagger factory that creates a new MessagingCallbackDispatcher on every get call, passing it the
 * logger from the injected provider.
 */
package app.messaging;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandlerFactory implements Factory {
    private final Provider<Logger> utilProvider;
    public HandlerFactory(final Provider<Logger> utilProvider) {
        this.utilProvider = utilProvider;
    }

    @Override
    public Object get(){
        final Logger util = utilProvider.get();
        return new MessagingCallbackDispatcher(util);
    }
}
