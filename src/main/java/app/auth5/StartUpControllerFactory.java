/*
 * Dagger factory that builds a new StartUpController on every get(), using the Logger the provider
 * supplies at that moment.
 */
package app.auth5;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StartUpControllerFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    public StartUpControllerFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new StartUpController(this.loggerProvider.get());
    }
}
