/*
 * Dagger factory that builds a new CornerSettingAnalytics around the AnalyticsTracker its provider
 * returns each time get() is called.
 */
package app.di.session;

import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
  private final Provider<AnalyticsTracker> sourceProvider;

  public SessionFactory(final Provider<AnalyticsTracker> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new CornerSettingAnalytics(this.sourceProvider.get());
  }
}
