/*
 * Sets the three injected fields of a CastNotificationService from Dagger providers. injectMembers
 * takes one value from each provider and passes it to a static setter that writes the matching
 * field directly. The setters go by the code, not their names: injectCastManager fills
 * sessionController, injectSyncUtils fills logger and injectNotifier fills notificationBuilder.
 */
package com.bridato.syncdrive.android.ui.cast;

import app.account3.NotificationCenter;
import dagger.MembersInjector;

import javax.inject.Provider;
import com.minonia.android.util.Logger;

public final class CastNotificationService_MembersInjector implements MembersInjector<CastNotificationService> {
    private final Provider<CastSessionController> cmProvider;
    private final Provider<Logger> syncUtilsProvider;
    private final Provider<NotificationCenter> notifierProvider;

    public CastNotificationService_MembersInjector(Provider<CastSessionController> cmProvider, Provider<Logger> syncUtilsProvider, Provider<NotificationCenter> notifierProvider) {
        this.cmProvider = cmProvider;
        this.syncUtilsProvider = syncUtilsProvider;
        this.notifierProvider = notifierProvider;
    }

    @Override
    public void injectMembers(CastNotificationService instance) {
        // Each call takes a fresh value from its provider, so whether instances are shared depends
        // on how the provider is bound.
        injectCastManager(instance, cmProvider.get());
        injectSyncUtils(instance, syncUtilsProvider.get());
        injectNotifier(instance, notifierProvider.get());
    }

  /**
   * The field is written directly, so it must stay visible within this package.
   */
  public static void injectCastManager(CastNotificationService instance, CastSessionController cm)
  {
    instance.sessionController = cm;
  }

  public static void injectSyncUtils(CastNotificationService instance, Logger syncUtils)
  {
    instance.logger = syncUtils;
  }

  public static void injectNotifier(CastNotificationService instance, NotificationCenter notifier)
  {
    instance.notificationBuilder = notifier;
  }
}
