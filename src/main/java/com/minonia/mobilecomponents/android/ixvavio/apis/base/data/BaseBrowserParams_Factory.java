/*
 * Builds BaseBrowserParams, which pairs a DvConnectivity with a Logger, from two providers for
 * dependency injection. Each get() draws both values fresh and calls the constructor through
 * newInstance.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.data;

import app.network.converter.Logger;

import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConnectivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseBrowserParams_Factory implements Factory<BaseBrowserParams> {
  private final Provider<DvConnectivity> connectivityProvider;

  private final Provider<Logger> loggerProvider;

  public BaseBrowserParams_Factory(Provider<DvConnectivity> connectivityProvider,
      Provider<Logger> loggerProvider) {
    this.connectivityProvider = connectivityProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BaseBrowserParams get() {
    // Connectivity is requested before the logger, matching the constructor's parameter order.
    // Nothing is kept between calls.
    return newInstance(connectivityProvider.get(), loggerProvider.get());
  }

  /**
   * Only wraps the two providers, so it is equivalent to calling the constructor.
   */
  public static BaseBrowserParams_Factory create(
      Provider<DvConnectivity> connectivityProvider, Provider<Logger> loggerProvider) {
    return new BaseBrowserParams_Factory(connectivityProvider, loggerProvider);
  }

  public static BaseBrowserParams newInstance(DvConnectivity connectivity, Logger logger) {
    return new BaseBrowserParams(connectivity, logger);
  }
}
