package app.messaging;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Builds a new dispatcher on every get(), fetching the logger from its provider each time.
 */
public final class HandlerFactory implements d_2 {
    private final e10.a_2<Logger> utilProvider;
    public HandlerFactory(final e10.a_2<Logger> utilProvider) {
        this.utilProvider = utilProvider;
    }

    @Override
    public Object get(){
        final Logger util = utilProvider.get();
        return new MessagingCallbackDispatcher(util);
    }
}
