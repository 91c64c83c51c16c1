/*
 * Returns a new DefaultNotificationBuilder on each get, created with the Context supplied by the
 * provider.
 */
package app.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationBuilderFactory implements Factory {

    private final Provider<Context> contextProvider;

    public NotificationBuilderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * The Context is fetched on every call, so each builder holds whatever instance the provider
     * returns at that moment.
     */
    @Override
    public Object get() {
        return new DefaultNotificationBuilder(this.contextProvider.get());
    }
}
