/*
 * Dagger factory that builds a new AnalyticsEventMap on each get call, passing it the Logger taken
 * from the provider at that moment.
 */
package app.analytics7;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsEventMapFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    public AnalyticsEventMapFactory(Provider<Logger> provider) {
        this.loggerProvider = provider;
    }

    @Override
    public Object get() {
        Logger logger = this.loggerProvider.get();
        return new AnalyticsEventMap(logger);
    }
}
