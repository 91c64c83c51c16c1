package com.minonia.android.share.sdk.model;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;

import com.minonia.android.util.Logger;

import app.bundle.BundleBuilder;

/**
 * Each get() builds a new ShareDownloadHelper from whatever the three providers return at that
 * moment; nothing is cached here.
 */
public final class DownloadInfoFactory implements d10.d_2 {
    private final e10.a_2<AdHocDownloader> downloaderProvider;
    private final e10.a_2<BundleBuilder> bundleBuilderProvider;
    private final e10.a_2<Logger> loggerProvider;

    public DownloadInfoFactory(e10.a_2<AdHocDownloader> downloaderProvider, e10.a_2<BundleBuilder> bundleBuilderProvider, e10.a_2<Logger> loggerProvider) {
        this.downloaderProvider = downloaderProvider;
        this.bundleBuilderProvider = bundleBuilderProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        // Dependencies are fetched in constructor-argument order and passed on unchanged.
        AdHocDownloader downloader = this.downloaderProvider.get();
        BundleBuilder bundleBuilder = this.bundleBuilderProvider.get();
        Logger logger = this.loggerProvider.get();
        return new ShareDownloadHelper(downloader, bundleBuilder, logger);
    }
}
