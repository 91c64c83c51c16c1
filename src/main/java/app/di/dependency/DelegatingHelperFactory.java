/*
 * Each get() call builds a new UiPreferencesDeepLinkHandler around a DeepLinkHelper fetched from
 * the provider at that moment, so the helper is resolved lazily.
 */
package app.di.dependency;

import app.network4.DeepLinkHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DelegatingHelperFactory implements Factory {
    private final Provider<DeepLinkHelper> helperProvider;

    public DelegatingHelperFactory(Provider<DeepLinkHelper> helperProvider) {
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        return new UiPreferencesDeepLinkHandler(helperProvider.get());
    }
}
