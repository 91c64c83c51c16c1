/*
 * Builds a VaultRepositoryWriter for one user email from four injected providers. Each provider is
 * checked for null once, when the factory is constructed. Each createSession call then asks every
 * provider for a fresh value and checks that value too. Whether sessions share a database, logger,
 * config or manager is decided by how those providers are scoped, not by this class.
 */
package com.minonia.mobilecomponents.android.clientsync;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import app.dv.config.ClientConfig;
import cyvelia.VaultManager;
import javax.inject.Provider;

public final class ClientSyncSessionFactory
{

    private final Provider<VaultDatabase> databaseProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ClientConfig> configProvider;
    private final Provider<VaultManager> fileProvider;

    public ClientSyncSessionFactory(Provider<VaultDatabase> databaseProvider, Provider<Logger> loggerProvider, Provider<ClientConfig> configProvider, Provider<VaultManager> fileProvider)
    {
        this.databaseProvider = checkNotNull(databaseProvider, 1);
        this.loggerProvider = checkNotNull(loggerProvider, 2);
        this.configProvider = checkNotNull(configProvider, 3);
        this.fileProvider = checkNotNull(fileProvider, 4);
    }

    public VaultRepositoryWriter createSession(String userEmail)
    {
        // Argument indexes 1 to 4 match the constructor's, so a null instance reports the same
        // position as a null provider would. userEmail is not checked and reaches the writer even
        // when null.
        return new VaultRepositoryWriter(checkNotNull(databaseProvider.get(), 1), checkNotNull(loggerProvider.get(), 2), checkNotNull(configProvider.get(), 3), checkNotNull(fileProvider.get(), 4), userEmail);
    }

    private static <T> T checkNotNull(T reference, int argumentIndex)
    {
        if (reference == null)
        {
            // The message carries only the index, so 3 means the config provider or its value was
            // null.
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
}
