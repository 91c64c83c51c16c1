/*
 * Dagger factory that returns a new LocalDescriptionProviderFactory on each get call, passing its
 * three providers through unresolved. The built factory resolves them later, so nothing is fetched
 * here.
 */
package app.contents;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public final class LocalDescriptionProviderFactory_Factory implements Factory {
    private final Provider<ModelHolder> dispatcherProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PlayNowDatabase> settingsProvider;

    public LocalDescriptionProviderFactory_Factory(Provider<Logger> provider, Provider<ModelHolder> provider2, Provider<PlayNowDatabase> provider3) {
        loggerProvider = provider;
        dispatcherProvider = provider2;
        settingsProvider = provider3;
    }

    @Override
    public LocalDescriptionProviderFactory get() {
        // The provider order is logger, holder, database, matching the target constructor's
        // null-check indices 1 to 3.
        return new LocalDescriptionProviderFactory(loggerProvider, dispatcherProvider, settingsProvider);
    }
}
