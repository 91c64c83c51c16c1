/*
 * Each get call creates a new ClientSyncSessionFactory from the four providers held here. None of
 * those providers is called at that point.
 */
package com.minonia.mobilecomponents.android.clientsync;

import dagger.internal.Factory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import app.dv.config.ClientConfig;
import cyvelia.VaultManager;
import javax.inject.Provider;

/**
 * Provider implementation of the ClientSyncSessionFactory
 */
public final class ClientSyncSessionFactoryProvider implements Factory
{
    private final Provider<VaultDatabase> databaseProvider;
    private final Provider<Logger> logger;
    private final Provider<ClientConfig> configProvider;
    private final Provider<VaultManager> fileProvider;

    public ClientSyncSessionFactoryProvider(final Provider<VaultDatabase> databaseProvider, final Provider<Logger> logger, final Provider<ClientConfig> configProvider, final Provider<VaultManager> fileProvider)
    {
        // The providers are stored without null checks. A null one fails only later, when get
        // builds the factory and its constructor throws NullPointerException naming the index, for
        // example 2 for the logger.
        this.databaseProvider = databaseProvider;
        this.logger = logger;
        this.configProvider = configProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public Object get()
    {
        return new ClientSyncSessionFactory(databaseProvider, logger, configProvider, fileProvider);
    }
}
