/*
 * A Dagger factory that, on every get(), takes a BackUpServiceRegistry from the injected provider
 * and wraps it in a new BackUpManagerFacade.
 */
package app.factories2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WrappedProvider implements Factory {
    private final Provider<BackUpServiceRegistry> provider;

    public WrappedProvider(Provider<BackUpServiceRegistry> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        BackUpServiceRegistry registry = provider.get();
        return new BackUpManagerFacade(registry);
    }
}
