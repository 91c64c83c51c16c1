/*
 * Dagger factory that returns a new WakeLockHelper on each get() call, built with the logger
 * resolved from its provider at that time.
 */
package app.folder;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class LoggingHelperFactory implements Factory {

    private final Provider<Logger> loggerProvider;

    public LoggingHelperFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new WakeLockHelper(loggerProvider.get());
    }
}
