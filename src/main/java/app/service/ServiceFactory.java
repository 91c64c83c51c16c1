/*
 * Builds a new SsoManager around a SignOnValidator fetched from the provider on each get() call.
 * Nothing is cached here, so every call yields a fresh manager.
 */
package app.service;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.signon.SignOnValidator;

public final class ServiceFactory implements Factory {
    private final Provider<SignOnValidator> serviceProvider;


    public ServiceFactory(Provider<SignOnValidator> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        SignOnValidator signOnValidator = this.serviceProvider.get();
        return new SsoManager(signOnValidator);
    }
}
