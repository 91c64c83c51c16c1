/*
 * Dagger factory that resolves a Logger from its provider on each get() call and returns a new
 * Id3Authenticator built with it.
 */
package injection;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to create services instances in a DI way.
 */
public final class ServiceFactory implements Factory {

    private final Provider<Logger> loggerProvider;

    public ServiceFactory(Provider<Logger> provider) {
        this.loggerProvider = provider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        return new Id3Authenticator(logger);
    }
}
