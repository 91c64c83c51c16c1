/*
 * Stateless factory, accessed through one lazily created shared instance, that returns a new
 * NotificationBuildServices object on every get call.
 */
package app.notification;

import com.minonia.android.notification.buildservice.NotificationBuildServices;

import dagger.internal.Factory;

public final class NotificationServicesFactory implements Factory {

    /**
     * The holder is loaded only on the first getInstance call, so INSTANCE is created exactly once
     * even when several threads call it first.
     */
    private static final class InstanceHolder {

        private static final NotificationServicesFactory INSTANCE = new NotificationServicesFactory();
    }

    public static NotificationServicesFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NotificationBuildServices();
    }
}
