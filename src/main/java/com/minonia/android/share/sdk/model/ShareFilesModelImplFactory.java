/*
 * Dagger factory that assembles a ShareFilesModelImpl from seven dependencies, with one provider
 * per constructor argument. Each get() call asks every provider for its value and constructs a
 * fresh model. Whether those dependencies are shared between calls depends on how the providers
 * are scoped, not on this class. Two of the inputs, ShareModelImpl and ShareDownloadHelper, are
 * the types that ShareModelHelperFactory and DownloadInfoFactory produce.
 */
package com.minonia.android.share.sdk.model;

import android.content.Context;

import app.description.MimeTypeHelper;

import com.minonia.android.share.sdk.util.ShareUtil;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareFilesModelImplFactory implements Factory {
    private final Provider<ShareModelImpl> shareModelProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<ShareUtil> shareUtilProvider;
    private final Provider<ShareDownloadHelper> downloadHelperProvider;
    private final Provider<MimeTypeHelper> mimeTypeHelperProvider;
    private final Provider<ContextPool> contextPoolProvider;

    /**
     * Only stores the providers and never calls them here, so constructing the factory creates
     * none of the dependencies; they are resolved only when get() runs.
     */
    public ShareFilesModelImplFactory(Provider<ShareModelImpl> shareModelProvider, Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<ShareUtil> shareUtilProvider, Provider<ShareDownloadHelper> downloadHelperProvider, Provider<MimeTypeHelper> mimeTypeHelperProvider, Provider<ContextPool> contextPoolProvider) {
        this.shareModelProvider = shareModelProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.shareUtilProvider = shareUtilProvider;
        this.downloadHelperProvider = downloadHelperProvider;
        this.mimeTypeHelperProvider = mimeTypeHelperProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    /**
     * Returns a new instance on every call, typed Object because the raw Factory interface is
     * implemented, so callers cast it to ShareFilesModelImpl.
     */
    @Override
    public final Object get() {
        ShareModelImpl shareModel = this.shareModelProvider.get();
        Context context = this.contextProvider.get();
        Logger logger = this.loggerProvider.get();
        ShareUtil shareUtil = this.shareUtilProvider.get();
        ShareDownloadHelper downloadHelper = this.downloadHelperProvider.get();
        MimeTypeHelper mimeTypeHelper = this.mimeTypeHelperProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        return new ShareFilesModelImpl(shareModel, context, logger, shareUtil, downloadHelper, mimeTypeHelper, contextPool);
    }
}
