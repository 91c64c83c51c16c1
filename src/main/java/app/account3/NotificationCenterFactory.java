/*
 * Builds a new NotificationCenter on each get call, pulling one instance from each of five
 * providers in constructor order: manager, component factory, build services, action services and
 * default builder.
 */
package app.account3;

import android.app.NotificationManager;

import com.minonia.android.notification.actionservice.NotificationActionServices;
import com.minonia.android.notification.buildservice.NotificationBuildServices;

import app.notification.DefaultNotificationBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.notification4.NotificationComponentFactory;

public final class NotificationCenterFactory implements Factory {

    private final Provider<NotificationManager> notificationManager;

    private final Provider<NotificationComponentFactory> channelFactory;

    private final Provider<NotificationBuildServices> buildServices;

    private final Provider<NotificationActionServices> actionServices;

    private final Provider<DefaultNotificationBuilder> defaultBuilder;

    /**
     * Only stores the providers; none is resolved until get is called.
     */
    public NotificationCenterFactory(Provider<NotificationManager> notificationManagerProvider,
                                     Provider<NotificationComponentFactory> channelFactoryProvider,
                                     Provider<NotificationBuildServices> buildServicesProvider,
                                     Provider<NotificationActionServices> actionServicesProvider,
                                     Provider<DefaultNotificationBuilder> defaultBuilderProvider) {
        this.notificationManager = notificationManagerProvider;
        this.channelFactory = channelFactoryProvider;
        this.buildServices = buildServicesProvider;
        this.actionServices = actionServicesProvider;
        this.defaultBuilder = defaultBuilderProvider;
    }

    @Override // dagger.internal.Factory
    public Object get() {
        return new NotificationCenter(
                this.notificationManager.get(),
                this.channelFactory.get(),
                this.buildServices.get(),
                this.actionServices.get(),
                this.defaultBuilder.get());
    }
}
