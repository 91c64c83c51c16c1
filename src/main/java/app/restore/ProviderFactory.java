package app.restore;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a RestoreFacade per get() call with a logger and a RestoreManager.
 */
public final class ProviderFactory implements d_2 {
    private final a_2<Logger> utilProvider;
    private final a_2<RestoreManager> holderProvider;

    public ProviderFactory(a_2<Logger> utilProvider, a_2<RestoreManager> holderProvider) {
        this.utilProvider = utilProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public Object get() {
        // Whether RestoreManager is shared depends on holderProvider; if it is backed by
        // SingletonFactory, each facade gets its own manager.
        return new RestoreFacade(utilProvider.get(), holderProvider.get());
    }
}
