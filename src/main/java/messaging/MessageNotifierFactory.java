/*
 * Dagger factory that builds a new MessageNotifier on every get() call, taking the context, logger
 * and notification center from its providers at that moment. The constructor only stores the
 * providers.
 */
package messaging;

import android.content.Context;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.account3.NotificationCenter;

public final class MessageNotifierFactory implements Factory<MessageNotifier> {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<NotificationCenter> notificationCenterProvider;

    public MessageNotifierFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<NotificationCenter> notificationCenterProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.notificationCenterProvider = notificationCenterProvider;
    }

    @Override
    public MessageNotifier get() {
        // Passes the three values in the order the MessageNotifier constructor expects.
        return new MessageNotifier(contextProvider.get(), loggerProvider.get(), notificationCenterProvider.get());
    }
}
