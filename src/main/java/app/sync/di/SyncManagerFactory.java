/*
 * Builds a StoryDescriptionMapper for Dagger from seven providers. The constructor just records
 * the providers. Each get() call then resolves all seven in field order and passes the values, in
 * that same order, to a new StoryDescriptionMapper, so every call produces a separate mapper.
 */
package app.sync.di;

import android.content.Context;

import app.clientsync.query.ClientSyncQueryService;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import app.factory.helper.FolderItemMapper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Uses the raw Factory type, so get() is typed as Object and consumers cast the result to
 * StoryDescriptionMapper.
 */
public final class SyncManagerFactory implements Factory {
    private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;
    private final Provider<RemoteDescriptionFactory> syncRepositoryProvider;
    private final Provider<ClientSyncQueryService> clientSettingsProvider;
    private final Provider<FolderItemMapper> sessionManagerProvider;
    private final Provider<LocalFileDao> deviceInfoProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;

    /**
     * No provider is called here, so a failing or null provider only shows up on the first get()
     * call.
     */
    public SyncManagerFactory(final Provider<ClientSyncManagerFactory> clientSyncManager,
                              final Provider<RemoteDescriptionFactory> syncRepository,
                              final Provider<ClientSyncQueryService> clientSettings, final Provider<FolderItemMapper> sessionManager,
                              final Provider<LocalFileDao> deviceInfo, final Provider<Context> context, final Provider<Logger> logger) {
        clientSyncManagerProvider = clientSyncManager;
        syncRepositoryProvider = syncRepository;
        clientSettingsProvider = clientSettings;
        sessionManagerProvider = sessionManager;
        deviceInfoProvider = deviceInfo;
        contextProvider = context;
        loggerProvider = logger;
    }

    @Override
    public Object get() {
        ClientSyncManagerFactory clientSyncManager = clientSyncManagerProvider.get();
        RemoteDescriptionFactory syncRepository = syncRepositoryProvider.get();
        ClientSyncQueryService clientSettings = clientSettingsProvider.get();
        FolderItemMapper sessionManager = sessionManagerProvider.get();
        LocalFileDao deviceInfo = deviceInfoProvider.get();
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        // Arguments follow declaration order. Names such as sessionManager and deviceInfo hold a
        // FolderItemMapper and a LocalFileDao, so match each value by its type when editing this
        // call.
        return new StoryDescriptionMapper(clientSyncManager, syncRepository, clientSettings, sessionManager, deviceInfo, context, logger);
    }
}
