/*
 * Dagger factory that builds a new InstallReferrerHandler on each get() call from a logger and a
 * preference store taken from its providers. The constructor only stores the providers.
 */
package app.referrer;

import app.config.PreferenceStore;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationHandlerFactory implements Factory<InstallReferrerHandler> {
    private final Provider<Logger> loggerProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public NotificationHandlerFactory(Provider<Logger> loggerProvider, Provider<PreferenceStore> preferenceStoreProvider) {
        this.loggerProvider = loggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public InstallReferrerHandler get() {
        return new InstallReferrerHandler(loggerProvider.get(), preferenceStoreProvider.get());
    }
}
