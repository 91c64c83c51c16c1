/*
 * Implements Dagger's Factory by storing three providers and returning a new
 * ObtaZoCleanupTaskFactory built from them on each get call.
 */
package com.minonia.android.features.obtazo;

import app.dv.repo.DvFileService;

import sharing.FamilyShareConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds the three providers and builds a ObtaZoCleanupTaskFactory from them on demand.
 */
public final class ObtaZoCleanupTaskFactoryProvider implements Factory {
    private final Provider<String> nameProvider;
    private final Provider<FamilyShareConfiguration> accountProvider;
    private final Provider<DvFileService> configProvider;


    public ObtaZoCleanupTaskFactoryProvider(
            Provider<String> nameProvider,
            Provider<FamilyShareConfiguration> accountProvider,
            Provider<DvFileService> configProvider) {

        this.nameProvider = nameProvider;
        this.accountProvider = accountProvider;
        this.configProvider = configProvider;

    }

    /**
     * Passes the providers unresolved and without null checks of its own. A null provider is
     * rejected by the ObtaZoCleanupTaskFactory constructor with NullPointerException, so it
     * surfaces at this call rather than when this object is built.
     */
    @Override
    public Object get() {
        return new ObtaZoCleanupTaskFactory(
                nameProvider,
                accountProvider,
                configProvider
        );
    }
}
