package app.cleanup;

import app.analytics.AnalyticsTracker;

import app.callback3.Factory;

import inject.Provider;

/**
 * Each call wraps the tracker from the provider in a new SelteVexAnalytics.
 */
public final class WrapperProviderFactory implements Factory {

  private final Provider<AnalyticsTracker> wrappedProvider;

  public WrapperProviderFactory(
      final Provider<AnalyticsTracker> wrappedProvider) {
    this.wrappedProvider = wrappedProvider;
  }

  @Override
  public Object get() {
    return new SelteVexAnalytics(
      wrappedProvider.get());
  }
}
