/*
 * Factory that builds a new BackUpLogListener on each get(), taking a Logger from the injected
 * provider at that moment rather than at construction.
 */
package app.factory.backup;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackUpLogListenerProvider implements Factory {

    private final Provider<Logger> loggerProvider;

    public BackUpLogListenerProvider(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new BackUpLogListener(
                loggerProvider.get()
        );
    }
}
