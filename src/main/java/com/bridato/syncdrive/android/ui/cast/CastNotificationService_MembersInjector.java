package com.bridato.syncdrive.android.ui.cast;

import app.account3.NotificationCenter;
import dagger.MembersInjector;
import com.minonia.android.util.Logger;

/**
 * Sets injected fields directly on a CastNotificationService instance; the fields must stay
 * non-private for this to work.
 */
public final class CastNotificationService_MembersInjector implements MembersInjector<CastNotificationService> {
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
