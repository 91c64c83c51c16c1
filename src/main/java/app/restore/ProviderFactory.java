/*
 * Builds a new RestoreFacade on every get() call, asking the Logger and RestoreManager providers
 * for instances at that moment, not when the factory is constructed.
 */
package app.restore;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<RestoreManager> holderProvider;

    public ProviderFactory(Provider<Logger> utilProvider, Provider<RestoreManager> holderProvider) {
        this.utilProvider = utilProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public Object get() {
        return new RestoreFacade(utilProvider.get(), holderProvider.get());
    }
}
