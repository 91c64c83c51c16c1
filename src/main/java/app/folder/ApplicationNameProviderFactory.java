/*
 * Dagger factory that builds a new ApplicationNameProvider on every get() call, taking the logger
 * and context from their providers at that moment instead of caching one instance.
 */
package app.folder;

import android.content.Context;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ApplicationNameProviderFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;

    public ApplicationNameProviderFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new ApplicationNameProvider(loggerProvider.get(), contextProvider.get());
    }
}
