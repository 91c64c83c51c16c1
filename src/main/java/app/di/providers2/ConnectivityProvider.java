/*
 * Dagger factory that returns a new ContentUploadClient on each get(), built from the
 * NotificationCenter and Context its providers return at that moment.
 */
package app.di.providers2;

import android.content.Context;

import app.account3.NotificationCenter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityProvider implements Factory {
    private final Provider<NotificationCenter> monitorProvider;
    private final Provider<Context> contextProvider;

    public ConnectivityProvider(Provider<NotificationCenter> monitorProvider, Provider<Context> contextProvider) {
        this.monitorProvider = monitorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ContentUploadClient get() {
        return new ContentUploadClient(monitorProvider.get(), contextProvider.get());
    }
}
