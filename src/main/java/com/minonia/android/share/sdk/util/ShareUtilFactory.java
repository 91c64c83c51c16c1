/*
 * Dagger factory that builds a new ShareUtil from eight dependencies. Each dependency is fetched
 * from its own provider on every get() call and passed to the constructor in the order the fields
 * are declared. The factory holds no state besides the providers, so repeated calls each yield a
 * separate ShareUtil. Whether those objects share a Context, a ContextPool or a DAO depends on how
 * the providers are scoped.
 */
package com.minonia.android.share.sdk.util;

import android.content.Context;

import app.description.list.FileControllerImpl;
import app.description.list.PlaylistQueryController;
import app.device.LocalFileDao;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareUtilFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PlaylistQueryController> playlistQueryControllerProvider;
    private final Provider<FileControllerImpl> fileControllerProvider;
    private final Provider<LocalFileDao> localFileDaoProvider;
    private final Provider<DateAndUrlConverter> dateAndUrlConverterProvider;
    /**
     * Holds a FileIntentFactory provider; its value becomes the seventh ShareUtil constructor
     * argument.
     */
    private final Provider<FileIntentFactory> itemRepositoryProvider;
    private final Provider<ContextPool> contextPoolProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get() runs.
     */
    public ShareUtilFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<PlaylistQueryController> playlistQueryControllerProvider, Provider<FileControllerImpl> fileControllerProvider, Provider<LocalFileDao> localFileDaoProvider, Provider<DateAndUrlConverter> dateAndUrlConverterProvider, Provider<FileIntentFactory> itemRepositoryProvider, Provider<ContextPool> contextPoolProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.playlistQueryControllerProvider = playlistQueryControllerProvider;
        this.fileControllerProvider = fileControllerProvider;
        this.localFileDaoProvider = localFileDaoProvider;
        this.dateAndUrlConverterProvider = dateAndUrlConverterProvider;
        this.itemRepositoryProvider = itemRepositoryProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    /**
     * Returns the fresh ShareUtil as Object, because the raw Factory interface is implemented, so
     * callers must cast it.
     */
    @Override
    public final Object get() {
        Logger logger = this.loggerProvider.get();
        Context context = this.contextProvider.get();
        PlaylistQueryController playlistQueryController = this.playlistQueryControllerProvider.get();
        FileControllerImpl fileControllerImpl = this.fileControllerProvider.get();
        LocalFileDao localFileDao = this.localFileDaoProvider.get();
        DateAndUrlConverter dateAndUrlConverter = this.dateAndUrlConverterProvider.get();
        FileIntentFactory itemRepository = this.itemRepositoryProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        return new ShareUtil(logger, context, playlistQueryController, fileControllerImpl, localFileDao, dateAndUrlConverter, itemRepository, contextPool);
    }
}
