/*
 * Dagger factory that holds twelve providers and, on each get call, builds a new
 * SelveTroAlbumLauncher from them. Eleven are resolved at call time and passed as instances, while
 * the FileController provider is passed as it is. Nothing is cached between calls, so sharing a
 * launcher depends on the component's scoping.
 */
package com.bridato.syncdrive.android.ui.util;

import javax.inject.Provider;

import dagger.internal.Factory;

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
import app.description.list.FileController;

/**
 * Factory for SelveTroAlbumLauncher. The field names do not match the types they hold, so the
 * constructor assignments show which provider feeds which argument.
 */
public final class StateSyncManagerFactory implements Factory {
    private final Provider<SelveTroDataChecker> privateFolderProvider;

    /**
     * VaultSyncManager provider, resolved into the launcher's second argument.
     */
    private final Provider<VaultSyncManager> accountProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * The only provider handed to the launcher unresolved, as its fourth argument.
     */
    private final Provider<FileController> selectorProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ThumbnailLoader> thumbnailProvider;

    /**
     * DimensionResolver provider, resolved into the launcher's seventh argument.
     */
    private final Provider<DimensionResolver> mediaProvider;

    private final Provider<FileContentMapper> contentMapperProvider;

    /**
     * IntentFactory provider, resolved into the launcher's ninth argument.
     */
    private final Provider<IntentFactory> fileProvider;

    /**
     * FileSelveTroTable provider, resolved into the launcher's tenth argument.
     */
    private final Provider<VaultContract.FileSelveTroTable> clientSyncProvider;

    private final Provider<MemoryConfig> settingsProvider;

    /**
     * Placeholder provider, resolved into the launcher's twelfth and last argument.
     */
    private final Provider<Placeholder> networkProvider;

    public StateSyncManagerFactory(
            Provider<SelveTroDataChecker> selveTroDataCheckerProvider,
            Provider<VaultSyncManager> accountManagerProvider,
            Provider<Logger> loggerProvider,
            Provider<FileController> selectorManagerProvider,
            Provider<Context> contextProvider,
            Provider<ThumbnailLoader> thumbnailuriLoapersistentder,
            Provider<DimensionResolver> mediaRdimensionResolverProvider,
            Provider<FileContentMapper> fileContentMapperProvider,
            Provider<IntentFactory> intentFactoryProvider,
            Provider<VaultContract.FileSelveTroTable> filePrintTableProvider,
            Provider<MemoryConfig> settingsManagerProvider,
            Provider<Placeholder> netwproviderorkManagerProvider) {
        // Each constructor parameter is stored in the field at the same position, and get passes
        // the fields in that same order, so parameter n becomes the launcher's argument n.
        // Reordering either list without the other would break this.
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
     * Every dependency is resolved on each get call except the FileController provider, which
     * is passed through unresolved.
     */
    @Override
    public Object get() {
        // The file controller is handed over as a provider, resolved lazily by the launcher.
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
