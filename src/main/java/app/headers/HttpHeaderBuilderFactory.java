/*
 * Dagger factory that creates a new HttpHeaderBuilder on each get(), reading AppSettings from the
 * provider at that call rather than at construction.
 */
package app.headers;

import dagger.internal.Factory;
import javax.inject.Provider;

import settings.AppSettings;

public final class HttpHeaderBuilderFactory implements Factory {
    private final Provider<AppSettings> configProvider;

    public HttpHeaderBuilderFactory(Provider<AppSettings> provider) {
        this.configProvider = provider;
    }

    @Override
    public Object get() {
        return new HttpHeaderBuilder(this.configProvider.get());
    }
}
