/*
 * Dagger factory whose get throws NullPointerException if the analytics module is null, and
 * otherwise returns a new list holding SyncTypeItem(8, 0) then SyncTypeItem(1, 0) on each call.
 */
package app.sync2;

import analytics.AnalyticsModule;

import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.Objects;

import model.SyncTypeItem;

public final class SyncTypeListProvider implements Factory {
  private final AnalyticsModule analyticsModule;

  public SyncTypeListProvider(final AnalyticsModule analyticsModule) {
    this.analyticsModule = analyticsModule;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(this.analyticsModule);
    ArrayList<SyncTypeItem> syncIdsList = new ArrayList<>();
    syncIdsList.add(new SyncTypeItem(8L, 0L));
    syncIdsList.add(new SyncTypeItem(1L, 0L));
    return syncIdsList;
  }
}
