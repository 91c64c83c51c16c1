/*
 * Provides the system NotificationManager. On each get it resolves a Context from its provider and
 * asks that Context for the notification service.
 */
package app.notification3;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Objects;

public final class NotificationManagerProvider implements Factory<NotificationManager> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public NotificationManagerProvider(NotificationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    Context context = contextProvider.get();
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // A null service fails here with a NullPointerException carrying this message, so null is
    // never handed out as the manager.
    return Objects.requireNonNull(
        manager,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
