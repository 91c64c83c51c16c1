package com.minonia.android.features.obtazo;

import app.dv.repo.DvFileService;

import sharing.FamilyShareConfiguration;

/**
 * Holds the three providers and builds a ObtaZoCleanupTaskFactory from them on demand.
 */
public final class ObtaZoCleanupTaskFactoryProvider implements d10.d_2 {
    private final e10.a_2<String> nameProvider;
    private final e10.a_2<FamilyShareConfiguration> accountProvider;
    private final e10.a_2<DvFileService> configProvider;


    public ObtaZoCleanupTaskFactoryProvider(
            e10.a_2<String> nameProvider,
            e10.a_2<FamilyShareConfiguration> accountProvider,
            e10.a_2<DvFileService> configProvider) {

        this.nameProvider = nameProvider;
        this.accountProvider = accountProvider;
        this.configProvider = configProvider;

    }

    /**
     * A new factory is built on every call; null providers are only caught inside the factory
     * constructor.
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
