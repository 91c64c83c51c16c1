/*
 * Builds DefaultAssistantCommandPolicyProvider objects for Dagger. It holds two providers, one for
 * the AssistantCommandPolicy and one for the AssistantCommandSettings, and combines their values
 * only when get() is called.
 */
package com.minonia.android.features.assistantlink.actions.account.provider.impl;

import app.injection3.AssistantCommandPolicy;
import app.injection3.AssistantCommandSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates {@link DefaultAssistantCommandPolicyProvider} instances from the injected providers.
 *
 */
public final class DefaultAssistantCommandPolicyProviderFactory implements Factory {
    private final Provider<AssistantCommandPolicy> policyProvider;
    private final Provider<AssistantCommandSettings> settingsProvider;

    public DefaultAssistantCommandPolicyProviderFactory(Provider<AssistantCommandPolicy> policyProvider,
            Provider<AssistantCommandSettings> settingsProvider) {
        this.policyProvider = policyProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved on every call, so each get() returns a new object built from
        // the instances the bindings supply at that moment.
        return new DefaultAssistantCommandPolicyProvider(this.policyProvider.get(),
                this.settingsProvider.get());
    }
}
