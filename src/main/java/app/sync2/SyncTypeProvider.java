/*
 * Dagger factory whose get throws NullPointerException when the analytics module is null, and
 * otherwise returns a new SyncTypeItem(9, 1) on every call.
 */
package app.sync2;

import analytics.AnalyticsModule;

import dagger.internal.Factory;

import java.util.Objects;

import model.SyncTypeItem;

public final class SyncTypeProvider implements Factory {
  private final AnalyticsModule analyticsModule;

  public SyncTypeProvider(final AnalyticsModule analyticsModule) {
    this.analyticsModule = analyticsModule;
  }

  @Override
  public Object get() {
    final AnalyticsModule module = this.analyticsModule;
    Objects.requireNonNull(module);
    return new SyncTypeItem(9L, 1L);
  }
}
