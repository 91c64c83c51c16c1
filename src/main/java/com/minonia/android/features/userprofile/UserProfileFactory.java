/*
 * Dagger factory that builds a new UserProfileApiRepository on every get() call. It resolves four
 * of its five providers at that moment and hands the UserProfileApi provider over unresolved.
 */
package com.minonia.android.features.userprofile;

import app.auth6.AuthSession;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import app.network.headers2.RequestHeaderBuilder;

import javax.inject.Provider;

import userprofile.network.UserProfileApi;

import app.config5.SelectionController;

public final class UserProfileFactory implements Factory {
    private final Provider<RequestHeaderBuilder> accountProvider;
    private final Provider<UserProfileApi> dataProvider;
    private final Provider<SelectionController> eventsProvider;
    private final Provider<AuthSession> sdkProvider;
    private final Provider<ConfigManager> settingsProvider;

    /**
     * The parameter order (session, config, header builder, api, selection controller) is the
     * order the repository constructor takes them, which differs from the field declaration order.
     */
    public UserProfileFactory(Provider<AuthSession> sdkProvider, Provider<ConfigManager> settingsProvider, Provider<RequestHeaderBuilder> accountProvider, Provider<UserProfileApi> dataProvider, Provider<SelectionController> eventsProvider) {
        this.sdkProvider = sdkProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        this.dataProvider = dataProvider;
        this.eventsProvider = eventsProvider;
    }

    @Override
    public Object get() {
        // dataProvider is passed as a Provider without calling get(), so the repository obtains
        // the UserProfileApi itself, whenever it needs it.
        return new UserProfileApiRepository(this.sdkProvider.get(), this.settingsProvider.get(), this.accountProvider.get(), this.dataProvider, this.eventsProvider.get());
    }
}
