/*
 * Dagger factory that, on each get() call, resolves the Logger and NotificationUpdater providers
 * and builds a new FlashbacksNotifier from them.
 */
package app.flashback;

import app.account3.NotificationUpdater;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FlashbackNotificationBuilderFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<NotificationUpdater> notificationProvider;

    public FlashbackNotificationBuilderFactory(Provider<Logger> provider, Provider<NotificationUpdater> provider2) {
        this.loggerProvider = provider;
        this.notificationProvider = provider2;
    }

    @Override
    public Object get() {
        return new FlashbacksNotifier(loggerProvider.get(), notificationProvider.get());
    }
}
