package com.minonia.android.share.sdk.util;

import android.content.Context;

import app.description.list.FileControllerImpl;
import app.description.list.PlaylistQueryController;
import app.device.LocalFileDao;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.ItemRepository;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;

/**
 * Creates a new ShareUtil per get() from eight providers, each queried once per call.
 */
public final class ShareUtilFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<PlaylistQueryController> playlistQueryControllerProvider;
    private final e10.a_2<FileControllerImpl> fileControllerProvider;
    private final e10.a_2<LocalFileDao> localFileDaoProvider;
    private final e10.a_2<DateAndUrlConverter> dateAndUrlConverterProvider;
    private final e10.a_2<ItemRepository> itemRepositoryProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;

    public ShareUtilFactory(e10.a_2<Logger> loggerProvider, e10.a_2<Context> contextProvider, e10.a_2<PlaylistQueryController> playlistQueryControllerProvider, e10.a_2<FileControllerImpl> fileControllerProvider, e10.a_2<LocalFileDao> localFileDaoProvider, e10.a_2<DateAndUrlConverter> dateAndUrlConverterProvider, e10.a_2<ItemRepository> itemRepositoryProvider, e10.a_2<ContextPool> contextPoolProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.playlistQueryControllerProvider = playlistQueryControllerProvider;
        this.fileControllerProvider = fileControllerProvider;
        this.localFileDaoProvider = localFileDaoProvider;
        this.dateAndUrlConverterProvider = dateAndUrlConverterProvider;
        this.itemRepositoryProvider = itemRepositoryProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    @Override
    public final Object get() {
        // Providers are read in the same order as the ShareUtil constructor takes them; keep the
        // two orders aligned when adding or removing a dependency.
        Logger logger = this.loggerProvider.get();
        Context context = this.contextProvider.get();
        PlaylistQueryController playlistQueryController = this.playlistQueryControllerProvider.get();
        FileControllerImpl fileControllerImpl = this.fileControllerProvider.get();
        LocalFileDao localFileDao = this.localFileDaoProvider.get();
        DateAndUrlConverter dateAndUrlConverter = this.dateAndUrlConverterProvider.get();
        ItemRepository itemRepository = this.itemRepositoryProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        // No provider result is checked here, so a null from any provider reaches ShareUtil as is.
        return new ShareUtil(logger, context, playlistQueryController, fileControllerImpl, localFileDao, dateAndUrlConverter, itemRepository, contextPool);
    }
}
