/*
 * Factory that builds a new MessageSyncController on each get(). It resolves the messages service
 * factory, logger and app settings providers at that moment and passes them in that order. The
 * constructor only stores the providers, so a failing provider shows up on get(), not at
 * construction.
 */
package app.factory.sync;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;

import dagger.internal.Factory;
import javax.inject.Provider;
import settings.AppSettings;

public final class SyncFactoryProvider implements Factory {
    private final Provider<MessagesServiceFactory> messagesServiceFactoryProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<AppSettings> appSettingsProvider;

    public SyncFactoryProvider(Provider<MessagesServiceFactory> messagesServiceFactoryProvider, Provider<Logger> loggerProvider,
            Provider<AppSettings> appSettingsProvider) {
        this.messagesServiceFactoryProvider = messagesServiceFactoryProvider;
        this.loggerProvider = loggerProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    @Override
    public Object get() {
        return new MessageSyncController(
                messagesServiceFactoryProvider.get(),
                loggerProvider.get(),
                appSettingsProvider.get()
        );
    }
}
