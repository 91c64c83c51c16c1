/*
 * Assembles a ClientSyncVaultCache from eighteen injected providers. The constructor only stores
 * them. Each get call builds a new cache and resolves the providers at that moment, not when the
 * factory was created, so every cache gets whatever each provider yields at the time it is made.
 * The calendar is the one exception: its provider is handed over unresolved, so the cache can ask
 * for a Calendar whenever it needs one instead of keeping a single instance taken at creation.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.ContentResolver;

import dagger.internal.Factory;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import app.dv.config.ClientConfig;
import app.factory.VaultItemReader;
import cyvelia.VaultManager;
import javax.inject.Provider;
import concurrency.ContextPool;
import app.elvotix.ElvoTixDatabase;

import java.util.Calendar;

/**
 * Factory for creating a ClientSyncVaultCache instance
 */
public final class ClientSyncVaultCacheFactory implements Factory
{
    private final Provider<Logger> logger;
    private final Provider<ContentResolver> contentResolver;
    private final Provider<VaultContract.FileUris> settingsProvider;
    /**
     * Stored as a provider and forwarded as one by get, never resolved in this class.
     */
    private final Provider<Calendar> calendarProvider;
    private final Provider<DateConverter> utilsProvider;

    private final Provider<ClientConfig> configProvider;
    /**
     * accountName and authority share the type Provider<String>, so only their position tells them
     * apart. Swapping them at a call site or in get still compiles and hands the cache the wrong
     * values.
     */
    private final Provider<String> accountName;
    private final Provider<String> authority;
    private final Provider<VaultContract.FileSelveTroTable> dataProvider;
    private final Provider<VaultContract.ScreenshotsTable> metadataProvider;
    private final Provider<VaultContract.ScanPathAlbumsTable> entityProvider;
    private final Provider<VaultContract.ObtaZoFileTable> statusProvider;
    private final Provider<VaultItemReader> serverProvider;
    private final Provider<VaultManager> fileProvider;
    private final Provider<VaultContract.RepositoryClientAttributesUris> cursorProvider;
    private final Provider<ElvoTixDatabase> scheduleProvider;
    private final Provider<VaultDatabase> databaseProvider;
    private final Provider<ContextPool> accountProvider;

    public ClientSyncVaultCacheFactory(Provider<Logger> logger, Provider<ContentResolver> contentResolver, Provider<VaultContract.FileUris> settingsProvider, Provider<Calendar> calendarProvider, Provider<DateConverter> utilsProvider,
                                       Provider<ClientConfig> configProvider, Provider<String> accountName, Provider<String> authority, Provider<VaultContract.FileSelveTroTable> dataProvider, Provider<VaultContract.ScreenshotsTable> metadataProvider, Provider<VaultContract.ScanPathAlbumsTable> entityProvider, Provider<VaultContract.ObtaZoFileTable> statusProvider, Provider<VaultItemReader> serverProvider, Provider<VaultManager> fileProvider, Provider<VaultContract.RepositoryClientAttributesUris> cursorProvider, Provider<ElvoTixDatabase> scheduleProvider, Provider<VaultDatabase> databaseProvider, Provider<ContextPool> accountProvider)
    {
        // Assignments only. No provider is called or null-checked here. A null provider, except
        // calendarProvider, surfaces as a NullPointerException from get, while a null
        // calendarProvider is passed on to the cache as is.
        this.logger = logger;
        this.contentResolver = contentResolver;
        this.settingsProvider = settingsProvider;
        this.calendarProvider = calendarProvider;
        this.utilsProvider = utilsProvider;
        this.configProvider = configProvider;
        this.accountName = accountName;
        this.authority = authority;
        this.dataProvider = dataProvider;
        this.metadataProvider = metadataProvider;
        this.entityProvider = entityProvider;
        this.statusProvider = statusProvider;
        this.serverProvider = serverProvider;
        this.fileProvider = fileProvider;
        this.cursorProvider = cursorProvider;
        this.scheduleProvider = scheduleProvider;
        this.databaseProvider = databaseProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public Object get()
    {
        // Java evaluates arguments left to right, so the providers are called in the listed order.
        // If one throws, the providers after it are not called and no cache is built. This
        // argument order must match the cache constructor's parameters, and several neighbours
        // have the same type.
        return new ClientSyncVaultCache(
                logger.get(),
                contentResolver.get(),
                settingsProvider.get(),
                calendarProvider, // passed as the provider itself, not an instance
                utilsProvider.get(),
                configProvider.get(),
                accountName.get(),
                authority.get(),
                dataProvider.get(),
                metadataProvider.get(),
                entityProvider.get(),
                statusProvider.get(),
                serverProvider.get(),
                fileProvider.get(),
                cursorProvider.get(),
                scheduleProvider.get(),
                databaseProvider.get(),
                accountProvider.get());
    }
}
