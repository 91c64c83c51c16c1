/*
 * Dagger factory that creates a NetworkService from the Placeholder that its single provider
 * yields.
 */
package app.services;

import app.di.placeholder.Placeholder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<NetworkService> {
    private final Provider<Placeholder> provider;

    public ServiceFactory(Provider<Placeholder> provider) {
        this.provider = provider;
    }

    @Override
    public NetworkService get() {
        // Requested on each call, and no NetworkService is kept here.
        Placeholder placeholder = provider.get();
        return new NetworkService(placeholder);
    }
}
