/*
 * Dagger factory that builds a PrepayOfferSelectionRouter from a Provider of ActivityLauncher; get
 * and provideInstance resolve the launcher at call time, so each get call produces a new router.
 */
package com.bridato.syncdrive.android.ui.nab.prepay;

import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrepayOfferSelectionRouter_Factory implements Factory<PrepayOfferSelectionRouter> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  public PrepayOfferSelectionRouter_Factory(Provider<ActivityLauncher> activityLauncherProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public PrepayOfferSelectionRouter get() {
    return provideInstance(activityLauncherProvider);
  }

  public static PrepayOfferSelectionRouter provideInstance(
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new PrepayOfferSelectionRouter(activityLauncherProvider.get());
  }

  /**
   * Wraps the provider without calling it, so no launcher is resolved until get runs.
   */
  public static PrepayOfferSelectionRouter_Factory create(
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new PrepayOfferSelectionRouter_Factory(activityLauncherProvider);
  }

  /**
   * Builds a router from a launcher already in hand, without going through any provider.
   */
  public static PrepayOfferSelectionRouter newPrepayOfferSelectionRouter(
      ActivityLauncher activityLauncher) {
    return new PrepayOfferSelectionRouter(activityLauncher);
  }
}
