package com.bridato.syncdrive.android.ui.util;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.DimensionResolver;
import com.minonia.android.features.privatefolder.SelveTroDataChecker;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import app.clientsync.query.VaultSyncManager;
import app.config4.MemoryConfig;
import app.di.placeholder.Placeholder;
import app.shared.contracts.IntentFactory;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;

/**
 * Factory for SelveTroAlbumLauncher. The field names do not match the types they hold, so the
 * constructor assignments show which provider feeds which argument.
 */
public final class StateSyncManagerFactory implements d10.d_2 {
    private final e10.a_2<SelveTroDataChecker> privateFolderProvider;

    private final e10.a_2<VaultSyncManager> accountProvider;

    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<ClientSyncManager> selectorProvider;

    private final e10.a_2<Context> contextProvider;

    private final e10.a_2<ThumbnailLoader> thumbnailProvider;

    private final e10.a_2<DimensionResolver> mediaProvider;

    private final e10.a_2<FileContentMapper> contentMapperProvider;

    private final e10.a_2<IntentFactory> fileProvider;

    private final e10.a_2<VaultContract.FileSelveTroTable> clientSyncProvider;

    private final e10.a_2<MemoryConfig> settingsProvider;

    private final e10.a_2<Placeholder> networkProvider;

    public StateSyncManagerFactory(
            e10.a_2<SelveTroDataChecker> selveTroDataCheckerProvider,
            e10.a_2<VaultSyncManager> accountManagerProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<ClientSyncManager> selectorManagerProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<ThumbnailLoader> thumbnailuriLoapersistentder,
            e10.a_2<DimensionResolver> mediaRdimensionResolverProvider,
            e10.a_2<FileContentMapper> fileContentMapperProvider,
            e10.a_2<IntentFactory> intentFactoryProvider,
            e10.a_2<VaultContract.FileSelveTroTable> filePrintTableProvider,
            e10.a_2<MemoryConfig> settingsManagerProvider,
            e10.a_2<Placeholder> netwproviderorkManagerProvider) {
        privateFolderProvider = selveTroDataCheckerProvider;
        accountProvider = accountManagerProvider;
        this.loggerProvider = loggerProvider;
        this.selectorProvider = selectorManagerProvider;
        this.contextProvider = contextProvider;
        thumbnailProvider = thumbnailuriLoapersistentder;
        mediaProvider = mediaRdimensionResolverProvider;
        contentMapperProvider = fileContentMapperProvider;
        fileProvider = intentFactoryProvider;
        clientSyncProvider = filePrintTableProvider;
        settingsProvider = settingsManagerProvider;
        networkProvider = netwproviderorkManagerProvider;
    }

    /**
     * Every dependency is resolved on each get call except the ClientSyncManager provider, which
     * is passed through unresolved.
     */
    @Override
    public Object get() {
        // The sync manager is handed over as a provider, resolved lazily by the launcher.
        return new SelveTroAlbumLauncher(privateFolderProvider.get(),
                accountProvider.get(),
                loggerProvider.get(),
                selectorProvider,
                contextProvider.get(),
                thumbnailProvider.get(),
                mediaProvider.get(),
                contentMapperProvider.get(),
                fileProvider.get(),
                clientSyncProvider.get(),
                settingsProvider.get(),
                networkProvider.get());
    }
}
