/*
 * Dagger factory that builds a new MainMenuDeeplinkDispatcher on each get() from a
 * DeeplinkDelegator and the set of DeeplinkHandler entries supplied by its two providers.
 */
package com.bridato.syncdrive.android.ui.util;

import app.deeplink.DeeplinkDelegator;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Set;

public final class TaskSetProviderFactory implements Factory {
    private final Provider<DeeplinkDelegator> dependencyProvider;
    private final Provider<Set<DeeplinkDelegator.DeeplinkHandler>> setProvider;

    public TaskSetProviderFactory(Provider<DeeplinkDelegator> dependencyProvider,
                                  Provider<Set<DeeplinkDelegator.DeeplinkHandler>> setProvider) {
        this.dependencyProvider = dependencyProvider;
        this.setProvider = setProvider;
    }

    @Override
    public Object get() {
        DeeplinkDelegator delegator = this.dependencyProvider.get();
        Set<DeeplinkDelegator.DeeplinkHandler> handlers = this.setProvider.get();
        // Both providers are queried on every call, so each dispatcher gets whatever set the
        // provider returns at that moment.
        return new MainMenuDeeplinkDispatcher(delegator, handlers);
    }
}
