/*
 * Dagger factory that builds a new ShareDownloadHelper on every get() call. It fetches an
 * AdHocDownloader, a BundleBuilder and a Logger from its three providers and passes them to the
 * constructor in that order.
 */
package com.minonia.android.share.sdk.model;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;

import com.minonia.android.util.Logger;

import app.bundle.BundleBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DownloadInfoFactory implements Factory {
    private final Provider<AdHocDownloader> downloaderProvider;
    private final Provider<BundleBuilder> bundleBuilderProvider;
    private final Provider<Logger> loggerProvider;

    public DownloadInfoFactory(Provider<AdHocDownloader> downloaderProvider, Provider<BundleBuilder> bundleBuilderProvider, Provider<Logger> loggerProvider) {
        this.downloaderProvider = downloaderProvider;
        this.bundleBuilderProvider = bundleBuilderProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Returns Object because the raw Factory interface is implemented, so callers must cast the
     * result to ShareDownloadHelper.
     */
    @Override
    public final Object get() {
        AdHocDownloader downloader = this.downloaderProvider.get();
        BundleBuilder bundleBuilder = this.bundleBuilderProvider.get();
        Logger logger = this.loggerProvider.get();
        return new ShareDownloadHelper(downloader, bundleBuilder, logger);
    }
}
