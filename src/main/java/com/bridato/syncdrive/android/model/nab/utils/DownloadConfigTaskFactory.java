/*
 * Builds DownloadConfigTask instances. It holds Providers rather than values, so each create call
 * asks every provider again for the logger, looper helper, config updater and config manager. Only
 * the Handler is supplied per call.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.os.Handler;

import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.ApiConfigUpdater;

import javax.inject.Provider;

public class DownloadConfigTaskFactory {

    private final Provider<Logger> logProvider;
    private final Provider<ModelHolder> looperUtilsProvider;
    private final Provider<ApiConfigUpdater> apiConfigUpdaterProvider;
    private final Provider<ApiConfigManager> apiConfigManagerProvider;

    public DownloadConfigTaskFactory(Provider<Logger> logProvider, Provider<ModelHolder> looperUtilsProvider,
                                     Provider<ApiConfigUpdater> apiConfigUpdaterProvider,
                                     Provider<ApiConfigManager> apiConfigManagerProvider) {
        this.logProvider = logProvider;
        this.looperUtilsProvider = looperUtilsProvider;
        this.apiConfigUpdaterProvider = apiConfigUpdaterProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
    }

    /**
     * Returns a new task for each call; running it is left to the caller. handler may be null, in
     * which case the task reports its result to no one.
     */
    public DownloadConfigTask create(Handler handler) {
        return new DownloadConfigTask(logProvider.get(), looperUtilsProvider.get(), apiConfigUpdaterProvider.get(),
                apiConfigManagerProvider.get(), handler);
    }
}
