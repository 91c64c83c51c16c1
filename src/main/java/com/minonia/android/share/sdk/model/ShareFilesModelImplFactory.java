package com.minonia.android.share.sdk.model;

import android.content.Context;

import app.description.MimeTypeHelper;

import com.minonia.android.share.sdk.util.ShareUtil;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;

/**
 * Builds a new ShareFilesModelImpl on every get(), pulling all seven dependencies fresh from their
 * providers.
 */
public final class ShareFilesModelImplFactory implements d10.d_2 {
    private final e10.a_2<ShareModelImpl> shareModelProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<ShareUtil> shareUtilProvider;
    private final e10.a_2<ShareDownloadHelper> downloadHelperProvider;
    private final e10.a_2<MimeTypeHelper> mimeTypeHelperProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;

    public ShareFilesModelImplFactory(e10.a_2<ShareModelImpl> shareModelProvider, e10.a_2<Context> contextProvider, e10.a_2<Logger> loggerProvider, e10.a_2<ShareUtil> shareUtilProvider, e10.a_2<ShareDownloadHelper> downloadHelperProvider, e10.a_2<MimeTypeHelper> mimeTypeHelperProvider, e10.a_2<ContextPool> contextPoolProvider) {
        this.shareModelProvider = shareModelProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.shareUtilProvider = shareUtilProvider;
        this.downloadHelperProvider = downloadHelperProvider;
        this.mimeTypeHelperProvider = mimeTypeHelperProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    @Override
    public final Object get() {
        // The argument order below must match the ShareFilesModelImpl constructor exactly; several
        // parameters could be swapped silently if their types were assignable.
        ShareModelImpl shareModel = this.shareModelProvider.get();
        Context context = this.contextProvider.get();
        Logger logger = this.loggerProvider.get();
        ShareUtil shareUtil = this.shareUtilProvider.get();
        ShareDownloadHelper downloadHelper = this.downloadHelperProvider.get();
        MimeTypeHelper mimeTypeHelper = this.mimeTypeHelperProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        // Each call returns a distinct instance, so callers sharing state must hold on to one
        // result rather than calling get() again.
        return new ShareFilesModelImpl(shareModel, context, logger, shareUtil, downloadHelper, mimeTypeHelper, contextPool);
    }
}
