package app.cleanup;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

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
