/*
 * Dagger factory that builds a new UserProfileUxServiceProvider on every get() call. It resolves
 * all six providers each time and passes their values straight to the constructor, so the factory
 * itself holds no instance.
 */
package com.minonia.android.features.userprofile;

import browse.ItemQueryService;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import dialog.api.DialogFactory;

import javax.inject.Provider;

import app.di.placeholder.Placeholder;

import app.offline.AuthStateController;

import app.lazy.SettingsHolder;

public final class UserProfileUxServiceFactory implements Factory {
    private final Provider<ItemQueryService> analyticsProvider;
    private final Provider<DialogFactory> listenerProvider;
    private final Provider<SettingsHolder> presenterProvider;
    private final Provider<Placeholder> serviceProvider;
    private final Provider<AuthStateController> storageProvider;
    private final Provider<Logger> utilProvider;

    /**
     * The constructor takes providers in the order the UxServiceProvider constructor expects its
     * arguments (Placeholder, SettingsHolder, Logger, AuthStateController, DialogFactory,
     * ItemQueryService), which is not the field declaration order.
     */
    public UserProfileUxServiceFactory(Provider<Placeholder> serviceProvider, Provider<SettingsHolder> presenterProvider, Provider<Logger> utilProvider, Provider<AuthStateController> storageProvider, Provider<DialogFactory> listenerProvider, Provider<ItemQueryService> analyticsProvider) {
        this.serviceProvider = serviceProvider;
        this.presenterProvider = presenterProvider;
        this.utilProvider = utilProvider;
        this.storageProvider = storageProvider;
        this.listenerProvider = listenerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Each get() call resolves every provider again.
        return new UserProfileUxServiceProvider(this.serviceProvider.get(), this.presenterProvider.get(), this.utilProvider.get(), this.storageProvider.get(), this.listenerProvider.get(), this.analyticsProvider.get());
    }
}
