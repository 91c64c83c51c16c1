/*
 * Stateless factory reached through a shared instance created on first use; each get() returns a
 * new, empty NotificationActionServices, so callers never share registrations.
 */
package com.minonia.android.notification.actionservice;

import dagger.internal.Factory;

public final class NotificationActionServicesFactory implements Factory {
  @Override
  public Object get() {
    return new NotificationActionServices();
  }

  public static NotificationActionServicesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final NotificationActionServicesFactory INSTANCE = new NotificationActionServicesFactory();
  }
}
