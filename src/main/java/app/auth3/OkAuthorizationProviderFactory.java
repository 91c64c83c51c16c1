/*
 * Dagger factory that builds a new OkAuthorizationProvider from the resolved logger on each get(),
 * calling its package-private constructor.
 */
package app.auth3;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkAuthorizationProviderFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    public OkAuthorizationProviderFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new OkAuthorizationProvider(this.loggerProvider.get());
    }
}
