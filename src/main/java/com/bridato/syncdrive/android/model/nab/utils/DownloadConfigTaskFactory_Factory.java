/*
 * Dagger factory for DownloadConfigTaskFactory. Unlike LcidUserInfo_Factory, it does not resolve
 * its providers. It passes the Provider objects themselves to the new DownloadConfigTaskFactory,
 * which resolves them later, once per create(handler) call. get() builds a new
 * DownloadConfigTaskFactory each time and does not cache it.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.ApiConfigUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadConfigTaskFactory_Factory implements Factory<DownloadConfigTaskFactory> {
  /**
   * Kept only to be passed on; this class never resolves it.
   */
  private final Provider<Logger> logProvider;

  private final Provider<ModelHolder> looperUtilsProvider;

  private final Provider<ApiConfigUpdater> apiConfigUpdaterProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  public DownloadConfigTaskFactory_Factory(
      Provider<Logger> logProvider,
      Provider<ModelHolder> looperUtilsProvider,
      Provider<ApiConfigUpdater> apiConfigUpdaterProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider) {
    this.logProvider = logProvider;
    this.looperUtilsProvider = looperUtilsProvider;
    this.apiConfigUpdaterProvider = apiConfigUpdaterProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
  }

  @Override
  public DownloadConfigTaskFactory get() {
    // Forwards the stored providers unchanged, so nothing is resolved here.
    return provideInstance(
        logProvider, looperUtilsProvider, apiConfigUpdaterProvider, apiConfigManagerProvider);
  }

  /**
   * Only stores the four providers; no DownloadConfigTaskFactory is built until get() is called.
   */
  public static DownloadConfigTaskFactory_Factory create(
      Provider<Logger> logProvider,
      Provider<ModelHolder> looperUtilsProvider,
      Provider<ApiConfigUpdater> apiConfigUpdaterProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider) {
    return new DownloadConfigTaskFactory_Factory(
        logProvider, looperUtilsProvider, apiConfigUpdaterProvider, apiConfigManagerProvider);
  }

  /**
   * Used by get(); it has the same effect as newDownloadConfigTaskFactory below.
   */
  public static DownloadConfigTaskFactory provideInstance(
      Provider<Logger> logProvider,
      Provider<ModelHolder> looperUtilsProvider,
      Provider<ApiConfigUpdater> apiConfigUpdaterProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider) {
    return new DownloadConfigTaskFactory(
        logProvider, looperUtilsProvider, apiConfigUpdaterProvider, apiConfigManagerProvider);
  }

  /**
   * Builds exactly as provideInstance does; both return a separate instance on each call.
   */
  public static DownloadConfigTaskFactory newDownloadConfigTaskFactory(
      Provider<Logger> logProvider,
      Provider<ModelHolder> looperUtilsProvider,
      Provider<ApiConfigUpdater> apiConfigUpdaterProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider) {
    return new DownloadConfigTaskFactory(
        logProvider, looperUtilsProvider, apiConfigUpdaterProvider, apiConfigManagerProvider);
  }
}
